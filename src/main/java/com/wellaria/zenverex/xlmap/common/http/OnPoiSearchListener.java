package com.wellaria.zenverex.xlmap.common.http;

/**
 * requestBefore comes before the outcome. PoiMapService passes status 1 for sug failures and 0 for
 * rec failures.
 */
public interface OnPoiSearchListener<T> {

    /**
     * 请求开始
     */
    void requestBefore();

    /**
     * 请求失败
     * @param sugStatusCode 状态码
     * @param txt 搜索关键字
     * @param msg 错误信息，接口返回
     */
    void requestFail(int sugStatusCode, String txt, String msg);

    /**
     * @param txt 搜索关键字，只有 sug 搜索才有这个字段
     * @param data 返回数据
     * @param requestId 请求 id
     */
    void requestSuccess(String txt, T data,String requestId);
}
