/*
 * Builds map marker icons by inflating a layout, filling its views and turning the whole view into
 * a descriptor with fromView. The first two builders return AMap descriptors; the rest return the
 * project's own map-model descriptors. Every builder returns null when the context is null. The
 * two-label layouts put the same text in both labels and use isLeftShow to pick which one is
 * VISIBLE. The other label is made INVISIBLE rather than GONE, so it keeps its space in the
 * layout.
 */
package com.wellaria.zenverex.xlsctx.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.view.AddressPointBubbleView;
import com.wellaria.zenverex.xluser.view.AddressWaitingPointBubbleView;

public class MarkerUtils {

    /**
     * 获取地址Marker
     */
    public static BitmapDescriptor getConfirmStartDescriptor(Context ctx, String title, String subTitle) {
        // Calls setStyle(1) and passes null as the middle data argument. The end marker differs by
        // using style 2 and passing a spannable there.
        if (ctx == null) {
            return null;
        }

        View layout = LayoutInflater.from(ctx).inflate(R.layout.mbsp_layout_marker_start, null);
        AddressPointBubbleView tvMarker = (AddressPointBubbleView) layout.findViewById(R.id.addressContainer);
        tvMarker.setStyle(1);
        tvMarker.setData(title, null, subTitle);

        return BitmapDescriptorFactory.fromView(layout);
    }

    /**
     * The spannable, for example text from formatDisFontSize or formatTimeFontSize, goes in as the
     * middle data argument between title and subTitle.
     */
    public static BitmapDescriptor getConfirmEndDescriptor(Context ctx, String title, String subTitle, SpannableStringBuilder spannableStringBuilder) {
        if (ctx == null) {
            return null;
        }

        View layout = LayoutInflater.from(ctx).inflate(R.layout.mbsp_layout_marker_end, null);
        AddressPointBubbleView tvMarker = (AddressPointBubbleView) layout.findViewById(R.id.addressContainer);
        tvMarker.setStyle(2);
        tvMarker.setData(title, spannableStringBuilder, subTitle);

        return BitmapDescriptorFactory.fromView(layout);
    }

    /**
     * Uses the waiting bubble view, which takes only a title and a subtitle and has no style
     * setting.
     */
    public static com.wellaria.zenverex.map.model.BitmapDescriptor getWaitingDescriptor(Context ctx, String title, String subTitle) {
        if (ctx == null) {
            return null;
        }

        View layout = LayoutInflater.from(ctx).inflate(R.layout.layout_marker_latlng_waiting, null);
        AddressWaitingPointBubbleView tvMarker = layout.findViewById(R.id.addressContainer);
        tvMarker.setData(title, subTitle);

        return com.wellaria.zenverex.map.model.BitmapDescriptorFactory.fromView(layout);
    }

    /**
     * When the title is empty, both labels become GONE, so only the icon is measured. Otherwise
     * isLeftShow chooses which label shows the title, for example left when true.
     */
    public static com.wellaria.zenverex.map.model.BitmapDescriptor getKmpAddressDescriptor(Context ctx, int iconRes, String title, boolean isLeftShow) {
        if (ctx == null) {
            return null;
        }

        View layout = LayoutInflater.from(ctx).inflate(R.layout.mbsp_layout_icon, null);
        AppCompatImageView iv_icon = layout.findViewById(R.id.iv_icon);
        AppCompatTextView name_one = layout.findViewById(R.id.name_one);
        AppCompatTextView name_two = layout.findViewById(R.id.name_two);
        iv_icon.setImageResource(iconRes);
        if (isLeftShow) {
            name_one.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            name_two.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.INVISIBLE);
        } else {
            name_one.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.INVISIBLE);
            name_two.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        name_one.setText(title);
        name_two.setText(title);
        return com.wellaria.zenverex.map.model.BitmapDescriptorFactory.fromView(layout);
    }

    /**
     * Shows the same title labels as getKmpAddressDescriptor. It also puts receiver into tv_title,
     * which isLeftShow does not affect.
     */
    public static com.wellaria.zenverex.map.model.BitmapDescriptor getKmpPayAddressDescriptor(Context ctx, int iconRes, String title, String receiver, boolean isLeftShow) {
        if (ctx == null) {
            return null;
        }

        View layout = LayoutInflater.from(ctx).inflate(R.layout.mbsp_layout_icon_kmp_pay, null);
        AppCompatImageView iv_icon = layout.findViewById(R.id.iv_icon);
        AppCompatTextView name_one = layout.findViewById(R.id.name_one);
        AppCompatTextView name_two = layout.findViewById(R.id.name_two);
        iv_icon.setImageResource(iconRes);

        if (isLeftShow) {
            name_one.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            name_two.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.INVISIBLE);
        } else {
            name_one.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.INVISIBLE);
            name_two.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        name_one.setText(title);
        name_two.setText(title);

        TextView tvTitle = layout.findViewById(R.id.tv_title);
        tvTitle.setText(receiver);

        return com.wellaria.zenverex.map.model.BitmapDescriptorFactory.fromView(layout);
    }

    /**
     * 甩货
     */
    public static com.wellaria.zenverex.map.model.BitmapDescriptor getRelayDescriptor(Context context, String content, boolean isLeftShow) {
        // Unlike the Kmp builders, empty content does not collapse the labels. Only isLeftShow
        // decides which side is visible.
        if (context == null) return null;
        View markerLayout = LayoutInflater.from(context).inflate(R.layout.mbsp_kmp_layout_marker_latlng_relay_order, null);
        TextView leftText = markerLayout.findViewById(R.id.leftText);
        TextView rightText = markerLayout.findViewById(R.id.rightText);
        leftText.setText(content);
        rightText.setText(content);
        leftText.setVisibility(isLeftShow ? View.VISIBLE : View.INVISIBLE);
        rightText.setVisibility(isLeftShow ? View.INVISIBLE : View.VISIBLE);
        return com.wellaria.zenverex.map.model.BitmapDescriptorFactory.fromView(markerLayout);
    }
}
