package com.bellarix.permissionx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SupportPermissionBuilderTest {

    private final List<String> explained = new ArrayList<>();
    private final List<List<String>> deniedResults = new ArrayList<>();

    private void request(FragmentActivity activity) {
        SupportPermissionX.forActivity(activity)
                .permissions(Manifest.permission.CAMERA)
                .ignorePreviouslyDeniedPermissions("scan", 1, TimeUnit.HOURS,
                        Collections.singletonList(Manifest.permission.CAMERA))
                .onSupportExplainRequestReason((scope, deniedList, beforeRequest, finish) -> {
                    explained.addAll(deniedList);
                    finish.invoke();
                })
                .request((allGranted, grantedList, deniedList) -> {
                    assertFalse(allGranted);
                    deniedResults.add(deniedList);
                });
    }

    @Test
    public void permissionDeniedWithinTheScopeIsNotAskedAgainButStillReportedDenied() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        request(activity);
        request(activity);

        // Only the first request asks (explains); the second drops the recently denied permission.
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), explained);
        assertEquals(2, deniedResults.size());
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), deniedResults.get(1));
    }
}
