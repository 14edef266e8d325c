/*
 * Set of lifecycle calls a host forwards to a business module: creation with a container and
 * toolbar, resume, pause, destroy, state save and restore, permission results and activity
 * results.
 */
package com.wellaria.zenverex.xlmap.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public interface IBusinessLifecycle {

    void onCreate(ViewGroup container, Toolbar mToolbar, Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
