package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.client.enhancements.webview.R;
import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig;
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.manager.EnhWebPaintedEggshellManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintedEggshellSettingDialogTest {

    @Test
    public void showsModeConfigAndPageRows() {
        EnhWebMarsGlobalConfig.INSTANCE.setMarsOffwebpackConfigJson("{\"switch\":\"0\"}");
        EnhWebPaintedEggshellManager.Companion.getInstance().setCurPageUrl("https://h5.example/help");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        PaintedEggshellSettingDialog.Companion.showDialog(activity.getSupportFragmentManager());

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Enh_PaintedEggshellSettingDialog");
        TextView mode = dialog.getView().findViewById(R.id.tv_mode);
        assertEquals("当前模式：在线模式", mode.getText().toString());
        RecyclerView rows = dialog.getView().findViewById(R.id.rv_content);
        // offline not initialised, the config row, the page url row
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(dialog.isAdded());
    }
}
