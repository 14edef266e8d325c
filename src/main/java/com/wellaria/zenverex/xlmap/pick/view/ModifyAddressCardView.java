/*
 * A bottom card for confirming an address: it inflates its layout into itself, shows a status or
 * place name in tvConfirmPoiName, and holds a gradient-text confirm button. startLoading disables
 * the button and shows a loading or no-network message. updateCard then either shows the place's
 * name and enables the button, or shows why it cannot be used and keeps it disabled. Clicks on the
 * button are forwarded to the listener set with setConfirmListener.
 */
package com.wellaria.zenverex.xlmap.pick.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.common.util.NetworkUtil;
import com.wellaria.zenverex.xlmap.pick.R;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;

/**
 * 地址操作
 */
public class ModifyAddressCardView extends RelativeLayout {

    private static final String TAG = "AddressCardView";
    private View.OnClickListener clickListenerConfirm;
    private TextView tvConfirmPoiName;
    private MapGradientTextView btConfirm;

    public ModifyAddressCardView(Context context) {
        super(context);
        init(context);
    }

    public ModifyAddressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModifyAddressCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.mbsp_modify_address_bottom_bg);
        // Inflated with this view as parent, so the layout's children become its own and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.mbsp_modify_address_bottom_view, this);
        tvConfirmPoiName = findViewById(R.id.tv_confirm_poi_name);
        btConfirm = findViewById(R.id.bt_confirm);
        // The stored listener is read at click time, so setConfirmListener may be called at any
        // point, and while it is null clicks are ignored.
        btConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (null != clickListenerConfirm) {
                    clickListenerConfirm.onClick(v);
                }
            }
        });
    }

    public void setConfirmBtnEnabled(boolean enabled) {
        // Colors and state change only when the state actually flips, so repeated calls with the
        // same value do nothing. Enabled gives green-to-cyan gradient text; disabled gives solid
        // white.
        if (btConfirm.isEnabled() != enabled) {
            if (enabled) {
                btConfirm.setStartColor(Color.parseColor("#96FFC0"));
                btConfirm.setEndColor(Color.parseColor("#58F5FF"));
            } else {
                btConfirm.setColor(0xFFFFFFFF);
            }
            btConfirm.setEnabled(enabled);
        }
    }

    //设置确认按钮监听
    public void setConfirmListener(View.OnClickListener listener) {
        clickListenerConfirm = listener;
    }

    //开始加载
    public void startLoading(AddressOperateType addressOperateType) {
        // Disabled first, so the button stays off whatever message follows.
        setConfirmBtnEnabled(false);
        //无网络
        if (!NetworkUtil.isNetworkAvailable()) {
            tvConfirmPoiName.setText("当前无网络，请检查网络");
            return;
        }
        if (addressOperateType == AddressOperateType.REST) {
            tvConfirmPoiName.setText("正在获取当前位置...");
        }
        else {
            tvConfirmPoiName.setText("正在获取上车点...");
        }
    }

    //更新
    public void updateCard(MapStop bean) {
        //无网络
        if (!NetworkUtil.isNetworkAvailable()) {
            tvConfirmPoiName.setText("当前无网络，请检查网络");
            setConfirmBtnEnabled(false);
            return;
        }
        //判定合法点
        if (bean != null &&
                PickAddressLocationUtils.isLocationValid(bean.latLonGcj)) {
            if (!PickAddressLocationUtils.isCityOpen(bean.cityId, 0)) {
                tvConfirmPoiName.setText("当前城市未开通服务");
                setConfirmBtnEnabled(false);
                return;
            }
            tvConfirmPoiName.setText(bean.name);
            setConfirmBtnEnabled(true);
        }
        else {
            tvConfirmPoiName.setText("当前位置无法下单");
            setConfirmBtnEnabled(false);
        }
    }
}
