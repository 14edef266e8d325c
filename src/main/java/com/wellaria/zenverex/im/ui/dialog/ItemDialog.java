/*
 * Shows a bottom dialog with a divided vertical list of items and a cancel button, reporting taps
 * to one DialogItemListener. The list is wired in the constructor from the caller's data. Item
 * taps report position and item without closing the dialog. Every dismiss() reports the static
 * clickType through cancel, then drops the listener and resets clickType.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.ui.adapter.DialogItemAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 弹窗选项
 */
public class ItemDialog extends BaseBottomDialog {
    /**
     * This is static, so it is shared by every ItemDialog; the cancel button sets it and dismiss() resets it.
     */
    public static int clickType = 0;
    private RecyclerView mRecyclerView;
    private DialogItemListener listener;
    private final Context context;
    public ItemDialog(Context context, List<Item> dataList) {
        super(context);
        setCanceledOnTouchOutside(true);
        // Must be assigned before initData, which reads it for the layout manager, divider and
        // resources; swapping the two lines would hand null to them.
        this.context = context;
        initData(dataList);
    }
    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.cancel).setOnClickListener(view -> {
            ArgusHookContractOwner.hookOnClickView(view);
            // Marks the dismissal as coming from the cancel button, so the dismiss() below reports
            // 1 instead of the default 0.
            clickType = 1;
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.im_item_dialog;
    }
    /**
     * Expects mRecyclerView to be non-null already, so initView must have run before the
     * constructor reaches this call.
     */
    private void initData(List<Item> dataList) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        //添加分割线
        DividerItemDecoration itemDecorationFour = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawableFour = context.getResources().getDrawable(R.drawable.im_item_divider);
        itemDecorationFour.setDrawable(drawableFour);
        mRecyclerView.addItemDecoration(itemDecorationFour);
        DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(dataList);
        mRecyclerView.setAdapter(dialogItemAdapter);
        dialogItemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Item item = (Item) adapter.getData().get(position);
            // Taps only notify and the dialog stays open; once dismiss() has cleared the listener,
            // taps are ignored.
            if (item != null && listener != null) {
                listener.itemClick(position, item);
            }
        });
    }
    @Override
    public void dismiss() {
        // Example: a cancel tap sets clickType to 1, so the listener gets cancel(1), while any
        // other path into dismiss() reports 0. Nulling the listener afterwards means a second
        // dismiss() reports nothing.
        if (listener != null) {
            listener.cancel(clickType);
        }
        listener = null;
        // Reset after reporting so the next ItemDialog, which shares this static, starts from 0.
        clickType = 0;
        super.dismiss();
    }
    @Override
    protected void onStart() {
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }
    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }
    public static class Item {
        private String itemName;
        public void setItemName(String itemName) {
            this.itemName = itemName;
        }
        public String getItemName() {
            return itemName;
        }
    }
    public void setDialogClickListener(DialogItemListener listener) {
        this.listener = listener;
    }
    public interface DialogItemListener {
        void itemClick(int pos, Item tag);
        void cancel(int clickType);
    }

}
