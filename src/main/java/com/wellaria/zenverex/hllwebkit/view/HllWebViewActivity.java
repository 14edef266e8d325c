package com.wellaria.zenverex.hllwebkit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wellaria.zenverex.uniweb.UniWebActivity;
import com.wellaria.zenverex.uniweb.UniWebFragment;

/**
 * A plain web page for a url (e.g. the wallet recharge page opened from the cashier).
 */
public class HllWebViewActivity extends UniWebActivity {

    public static void jumpWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, HllWebViewActivity.class);
        intent.putExtra(UniWebFragment.ARG_URL, url);
        intent.putExtra(UniWebFragment.ARG_TITLE, title == null || title.isEmpty() ? null : title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
