package com.wp.apmCommon.upload;

/**
 * Transport for one JSON batch. Its size limit is compared against the JSON byte length.
 */
public interface IUpload {

    /**
     * 上报数据到后台
     * @param uploadData 上报数据
     */
    void upload(String uploadData);

    /**
     * 返回允许上报 payload 的最大的数组空间
     */
     int getMaxPayloadSize();
}
