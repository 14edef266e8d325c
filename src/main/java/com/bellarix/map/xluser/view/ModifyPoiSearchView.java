/*
 * A search bar with a city selector, a POI search field and a cancel button, which inflates its
 * own layout into itself and forwards taps to a single IModifyPoiSearchView listener. Taps do
 * nothing until setIModifyPoiSearchView attaches the handlers, so callers set the listener after
 * construction.
 */
package com.bellarix.map.xluser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.view.BoldTextView;

public class ModifyPoiSearchView extends ConstraintLayout {
    private BoldTextView tvCity;
    private LinearLayoutCompat llCity;
    private TextView tvPoiSearch;
    private TextView tvCancel;

    public ModifyPoiSearchView(Context context) {
        this(context, null);
    }

    public ModifyPoiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as the root attaches the layout's views to this view, so the
     * findViewById lookups below only find them after that inflate call.
     */
    public ModifyPoiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.mbsp_layout_modify_poi_search_view,this);
        llCity = findViewById(R.id.group_city);
        tvPoiSearch = findViewById(R.id.tv_poi_search);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCity = findViewById(R.id.tv_city);

    }

    /**
     * Each call replaces all three click handlers. A null listener is allowed and turns every tap
     * into a no-op, because each handler checks for null before calling it.
     */
    public void setIModifyPoiSearchView(IModifyPoiSearchView listener) {
        llCity.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (listener != null)
                    listener.onClickListenerCity();
            }
        });
        tvPoiSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (listener != null)
                    listener.onClickListenerPoiSearch();
            }
        });
        tvCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (listener != null)
                    listener.onClickListenerCancel();
            }
        });
    }

    /**
     * Null or empty names are ignored, so the city text already shown stays rather than being
     * blanked.
     */
    public void setTvCityName(String cityName){
        if(!TextUtils.isEmpty(cityName))
            tvCity.setText(cityName);
    }

    /**
     * Host callbacks for taps on the city group, the search text and the cancel text.
     */
    public interface IModifyPoiSearchView {

        void onClickListenerCity();

        void onClickListenerPoiSearch();

        void onClickListenerCancel();

    }

}
