// Stand-in for androidx.fragment.app.FragmentActivity (fragment): hosts a FragmentManager that follows the activity's lifecycle.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.util.HashMap;

public class FragmentActivity extends ComponentActivity {
    private final FragmentManager mFragments = new FragmentManager(this);
    private final HashMap<Integer, Fragment> mRequests = new HashMap<>();
    private int mNextRequestIndex = 1;

    public FragmentActivity() {
        super();
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFragments.mCurState < Fragment.ACTIVITY_CREATED) mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.dispatchState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.dispatchSaveInstanceState();
    }

    @Override
    protected void onStop() {
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatchState(Fragment.INITIALIZING);
        super.onDestroy();
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivity(intent);
            return;
        }
        int index = mNextRequestIndex++;
        mRequests.put(index, fragment);
        startActivityForResult(intent, ((index & 0xffff) << 16) + (requestCode & 0xffff));
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        int index = mNextRequestIndex++;
        mRequests.put(index, fragment);
        final int code = ((index & 0xffff) << 16) + (requestCode & 0xffff);
        // Permissions already held are answered at once without asking the system, as the library
        // does (the system takes one request at a time and would cancel the next one meanwhile).
        final int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (checkSelfPermission(permissions[i]) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, code);
                return;
            }
            results[i] = android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onRequestPermissionsResult(code, permissions, results));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >>> 16;
        if (index != 0) {
            Fragment f = mRequests.remove(index);
            if (f != null) f.onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = (requestCode >> 16) & 0xffff;
        if (index != 0) {
            Fragment f = mRequests.remove(index);
            if (f != null) f.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
