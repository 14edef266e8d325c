package com.ellenia.wp.lib.mqtt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public final class IntentUtil {
    /** An intent from its URI form ("intent:..."), or a VIEW intent for any other URI. */
    public static Intent buildIntent(String clickData) throws URISyntaxException {
        if (clickData.startsWith("intent:") || clickData.contains("#Intent;")) {
            return Intent.parseUri(clickData, Intent.URI_INTENT_SCHEME);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(clickData));
    }

    public static boolean isIntentExist(Intent intent, Context context) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void launchMainActivity(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
