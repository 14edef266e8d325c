/*
 * Describes a vehicle by type code, id, plate and power type. Type, id and plate are final and
 * fixed by the constructor. Power type has no setter, so the three-argument constructor leaves it
 * at 0, which equals PowerType.TYPE_OIL; only the four-argument constructor sets another value.
 */
package com.wellaria.zenverex.xlsctx.model;

public class HllVehicleInfo {

    private final int mVehicleType;

    private final String mVehicleId;

    private final String mVehiclePlate;

    private int mPowerType;

    public HllVehicleInfo(
            int vehicleType,
            String vehicleId, String vehiclePlate) {
        mVehicleType = vehicleType;
        mVehicleId = vehicleId;
        mVehiclePlate = vehiclePlate;
    }

    public HllVehicleInfo(
            int vehicleType,
            String vehicleId, String vehiclePlate, int powerType) {
        this(vehicleType, vehicleId, vehiclePlate);
        mPowerType = powerType;
    }

    public int getPowerType() {
        return mPowerType;
    }

    public String getVehicleId() {
        return mVehicleId;
    }

    public String getVehiclePlate() {
        return mVehiclePlate;
    }

    public int getVehicleType() {
        return mVehicleType;
    }

    /**
     * Named codes, running from 1 to 6, that can be passed as vehicleType; the constructors accept
     * any int.
     */
    public interface VehicleType {

        int VEHICLE_TYPE_TAXI = 1;

        int VEHICLE_TYPE_ELECTRIC = 2;

        int VEHICLE_TYPE_COMFORT = 3;

        int VEHICLE_TYPE_LUXURY = 4;

        int VEHICLE_TYPE_BUSINESS = 5;

        int VEHICLE_TYPE_OTHER = 6;
    }

    public interface PowerType {
        int TYPE_OIL = 0;
        int TYPE_ELECTRIC = 1;
        int TYPE_MIX = 2;
    }
}
