/*
 * Validates a JSON response body and throws PickupException for service errors or unparsable text.
 */
package com.amap.pickupspot.utils;

import com.amap.pickupspot.core.PickupException;

import org.json.JSONException;
import org.json.JSONObject;

final public class ResponseChecker {
    /**
     * Handles two shapes: errcode with errmsg, or status with infocode and info. Status "1"
     * passes, and status "0" throws unless infocode is 0 or 10000. Any other status, or a body
     * with neither shape, passes silently. Missing keys such as errmsg raise JSONException and
     * become the protocol error.
     */
    public static void checkResponse(String reqString) throws PickupException {
        try {
            JSONObject respObject = new JSONObject(reqString);
            if (respObject.has("errcode")) {
                throwIfError(respObject.getInt("errcode"), respObject.getString("errmsg"));
            } else if (respObject.has("status") && respObject.has("infocode")) {
                String status = respObject.getString("status");
                int infoCode = respObject.getInt("infocode");
                if ("1".equals(status)) {
                    return;
                }

                String answerInfo = respObject.getString("info");
                if ("0".equals(status)) {
                    throwIfError(infoCode, answerInfo);
                }
            }
        } catch (JSONException e) {
            throw new PickupException("协议解析错误 - ProtocolException");
        }
    }

    private static void throwIfError(int errCode, String errMsg) throws PickupException {
        switch (errCode) {
            case 0:
            case 10000:
                break;
            default:
                throw new PickupException(errCode, errMsg);
        }
    }
}
