// Stand-in for AMap map SDK AMapException: thrown by SDK calls given an unusable argument.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
