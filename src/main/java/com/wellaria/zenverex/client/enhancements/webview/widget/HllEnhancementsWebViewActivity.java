/*
 * An activity that adds nothing to HllWebViewActivity and inherits all of its behaviour.
 */
package com.wellaria.zenverex.client.enhancements.webview.widget;

import com.wellaria.zenverex.hllwebkit.view.HllWebViewActivity;

public class HllEnhancementsWebViewActivity extends HllWebViewActivity {
}
