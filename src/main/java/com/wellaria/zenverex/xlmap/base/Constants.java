/*
 * Holds the app ids and release keys for the user and driver sides as plain string constants.
 */
package com.wellaria.zenverex.xlmap.base;

public class Constants {
    public static final String APP_ID_USER = "<USER_APP_ID>";
    public static final String APP_ID_DRIVER = "<DRIVER_APP_ID>";
    public static final String KEY_USER_RELEASE = "<USER_RELEASE_KEY>";
    public static final String KEY_DRIVER_RELEASE = "<DRIVER_RELEASE_KEY>";

}
