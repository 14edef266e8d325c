// Stand-in for the Tencent IM SDK's inner message model (com.tencent.imsdk.message): a location element.
package com.tencent.imsdk.message;

public class LocationElement extends MessageBaseElement {
    private String desc;
    private double longitude;
    private double latitude;

    public LocationElement(String desc, double longitude, double latitude) {
        this.desc = desc;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getDesc() {
        return desc;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public int getElementType() {
        return 7;
    }
}
