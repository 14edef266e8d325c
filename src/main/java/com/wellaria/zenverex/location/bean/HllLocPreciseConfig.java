/*
 * Holds the four integers that configure precise location and compares two configs by them.
 */
package com.wellaria.zenverex.location.bean;

import com.wellaria.zenverex.location.HLLLocationClientOption.LocationMode;

/**
 * <p>Desc: 精准定位配置</>
 */
public class HllLocPreciseConfig {
    private int preciseControllerType;
    private int locSource;
    private int gnssSource;
    private int locMode;

    /**
     * Parameter order differs from field order: locMode comes before gnssSource.
     */
    public HllLocPreciseConfig(int preciseControllerType, int locSource, int locMode, int gnssSource) {
        this.preciseControllerType = preciseControllerType;
        this.locSource = locSource;
        this.locMode = locMode;
        this.gnssSource = gnssSource;
    }

    public int getGnssSource() {
        return gnssSource;
    }

    /**
     * Maps the stored integer: 0 to BATTERY_SAVING, 1 to DEVICE_SENSORS, and any other value to
     * HIGH_ACCURACY.
     */
    public LocationMode getLocMode() {
        switch (locMode) {
            case 0:
                return LocationMode.BATTERY_SAVING;
            case 1:
                return LocationMode.DEVICE_SENSORS;
            default:
                return LocationMode.HIGH_ACCURACY;
        }
    }

    public int getLocSource() {
        return locSource;
    }

    public int getPreciseControllerType() {
        return preciseControllerType;
    }


    /**
     * Compares the mapped mode, not the raw integer. Configs whose locMode is 2 and 7 therefore
     * count as the same when the other three fields match. A null config never counts as the same.
     */
    public boolean isSame(HllLocPreciseConfig response) {
        if (response == null) {
            return false;
        }
        return this.locSource == response.getLocSource() && this.getLocMode() == response.getLocMode() && this.gnssSource == response.getGnssSource() && this.preciseControllerType == response.getPreciseControllerType();
    }

    @Override
    public String toString() {
        return "HllLocPreciseConfig{" +
                "preciseControllerType=" + preciseControllerType +
                ", locSource=" + locSource +
                ", gnssSource=" + gnssSource +
                ", locMode=" + locMode +
                '}';
    }
}
