/*
 * Opens the system dialer for a phone number through a lazily created single instance that holds
 * the application context.
 */
package com.wellaria.zenverex.im.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneManager {

    private Context appContext;
    private static PhoneManager instance;

    public static PhoneManager getInstance() {
        if (instance == null) {
            instance = new PhoneManager();
        }
        return instance;
    }

    private PhoneManager() {
        // The application context avoids holding an activity; because it is not an activity,
        // startActivity needs FLAG_ACTIVITY_NEW_TASK.
        appContext = Utils.getContext().getApplicationContext();
    }

    /**
     * Returns false for null or blank input or when starting the dialer throws, e.g. when no app
     * handles tel: URIs; " 123 " becomes tel:123. ACTION_DIAL only fills in the number and does
     * not place the call.
     */
    public boolean dial(String number) {
        if (number == null) {
            return false;
        }
        number = number.trim();
        if (number.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean isSimAvailable() {
        // Reports false in every case.
        return false;
    }


}
