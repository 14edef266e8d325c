/*
 * Shows a bottom card with the name of the map point the user picked, or a status message, next to
 * a confirm button. Each construction registers the view with the shared EventCenter for the codes
 * in mList. onEvent then rewrites the label and turns the button on or off for each code, and code
 * 2 unregisters the view. Button taps go to the listener passed to setConfirmListener.
 * setConfirmBtnEnabled repaints the button only when its enabled state really changes.
 */
package com.bellarix.map.xluser.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaria.zenverex.businesss.helper.PickStatusHelper;
import com.wellaria.zenverex.map.xlcommon.event.EventCenter;
import com.wellaria.zenverex.map.xlcommon.event.IEvent;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogFilter;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.pick.view.MapGradientTextView;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.utils.PickAddressUtils;

import java.util.Arrays;
import java.util.List;

public class AddressCardView extends RelativeLayout implements IEvent {
    private static final String TAG = "AddressCardView";

    private TextView tvConfirmPoiName;
    private MapGradientTextView btConfirm;
    private OnClickListener clickListenerConfirm;
    /**
     * The same list instance is passed to EventCenter for both register and unregister.
     */
    private final List<Integer> mList = Arrays.asList(10, 9, 6, 2, 8, 0, 7);

    public AddressCardView(Context context) {
        super(context);
        init(context);
    }

    public AddressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so each new view registers with EventCenter before its
     * layout is inflated.
     */
    private void init(Context context) {
        EventCenter.getInstance().register(mList, this);
        setBackgroundResource(R.drawable.mbsp_modify_poi_bottom_bg);
        LayoutInflater.from(getContext()).inflate(R.layout.mbsp_layout_modify_poi_bottom_view, this);
        tvConfirmPoiName = (TextView) findViewById(R.id.tv_confirm_poi_name);
        btConfirm = (MapGradientTextView) findViewById(R.id.bt_confirm);
        // The listener field is read at tap time, so setConfirmListener may be called before or
        // after init; while it is null, taps do nothing.
        btConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (clickListenerConfirm != null) {
                    clickListenerConfirm.onClick(v);
                }
            }
        });
    }

    @Override
    public void onEvent(int event, Object... params) {
        LogFilter.logError(TAG, "onEvent = " + PickStatusHelper.getEventName(event));
        switch (event) {
            case 0:
                tvConfirmPoiName.setText(PickAddressUtils.getCardTipsText(0));
                setConfirmBtnEnabled(false);
                break;
            case 2:
                // Unregistering leaves the label and button as the last event set them.
                EventCenter.getInstance().unregister(mList, this);
                break;
            case 6:
                // The network check comes before params is read, so with no network the Stop
                // argument is never looked at.
                if (TextUtils.isEmpty(DeviceUtils.getNetworkType())) {
                    tvConfirmPoiName.setText("当前无网络，请检查网络");
                    setConfirmBtnEnabled(false);
                    break;
                }
                // This expects params[0] to be a Stop or null; calling it with no arguments would
                // throw ArrayIndexOutOfBoundsException.
                Stop stop = (Stop) params[0];
                // A missing stop or stop name disables the button but leaves the label text
                // unchanged.
                if(null == stop || stop.getName() == null){
                    setConfirmBtnEnabled(false);
                    break;
                }
                String text = "当前城市未开通服务";
                // Example: service is not available but the stop is inside a service area, so the
                // label shows the stop name and the button is enabled; if both checks are false,
                // the label shows the city-not-open message and the button is disabled.
                if (PickStatusHelper.isServiceAvailable() || PickStatusHelper.isInServiceArea(stop)) {
                    text = stop.getName();
                    setConfirmBtnEnabled(true);
                } else {
                    setConfirmBtnEnabled(false);
                }
                tvConfirmPoiName.setText(text);
                break;
            case 7:
                tvConfirmPoiName.setText("当前无网络，请检查网络");
                setConfirmBtnEnabled(false);
                break;
            case 8:
                // Both branches disable the button; only the message differs, no-network versus
                // locating.
                if (TextUtils.isEmpty(DeviceUtils.getNetworkType())) {
                    tvConfirmPoiName.setText("当前无网络，请检查网络");
                    setConfirmBtnEnabled(false);
                } else {
                    tvConfirmPoiName.setText("正在获取当前位置...");
                    setConfirmBtnEnabled(false);
                }
                break;
            case 9:
                tvConfirmPoiName.setText("当前城市未开通服务");
                setConfirmBtnEnabled(false);
                break;
            case 10:
                tvConfirmPoiName.setText("当前位置无法下单");
                setConfirmBtnEnabled(false);
                break;
            default:
                break;
        }
    }

    public void setConfirmListener(OnClickListener clickListener) {
        this.clickListenerConfirm = clickListener;
    }

    public void setConfirmBtnEnabled(boolean enabled) {
        // The guard compares with the current state. Calling with the same value twice does
        // nothing, and the first call's effect depends on the enabled state the layout inflated.
        if (btConfirm.isEnabled() != enabled) {
            if (enabled) {
                // Enabled uses a two-colour gradient; disabled falls back to plain white.
                btConfirm.setStartColor(Color.parseColor("#96FFC0"));
                btConfirm.setEndColor(Color.parseColor("#58F5FF"));
            } else {
                btConfirm.setColor(Color.WHITE);
            }
            btConfirm.setEnabled(enabled);
        }
    }
}
