package com.calbedor.mainlib.common.location;

/**
 * Stand-in for the host's location service (a device): the current city's id comes from the system property
 * garage.location.cityid; unset means no location.
 */
public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentCityId() {
        return System.getProperty("garage.location.cityid", "");
    }
}
