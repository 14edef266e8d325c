// Stand-in for AMap sctx SDK CarInfo: keeps the vehicle data an order carries.
package com.amap.sctx;

public class CarInfo {
    private String vehicleID;
    private String plateNumber;
    private int vehicleType;
    private int powerType;

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }
}
