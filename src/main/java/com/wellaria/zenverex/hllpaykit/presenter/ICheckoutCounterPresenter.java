package com.wellaria.zenverex.hllpaykit.presenter;

public interface ICheckoutCounterPresenter {
    void fetchData(boolean cache, String payToken);

    /**
     * feeOwner is the single chosen channel; payMode and payType the balance and third-party
     * channels of a combined payment (-1 when not combined).
     */
    void getPayInfo(String payToken, int feeOwner, int payMode, int payType, String payName);

    void release();
}
