package com.wellaria.zenverex.hllpaykit.presenter;

public interface IQueryPayResultPresenter {
    void queryResult(String payToken);

    void loopQueryResult(String payToken, int interval, int times);

    void release();
}
