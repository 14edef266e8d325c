package com.wellaria.zenverex.hllpaykit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.hllpaykit.HllPayHelper;
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity;
import com.wellaria.zenverex.hllpaykit.entity.PayOptions;
import com.wellaria.zenverex.hllpaykit.kit.DataServer;
import com.wellaria.zenverex.hllpaykit.ui.adapter.HalfMultiplePayAdapter;
import com.wellaria.zenverex.hllpaykit.ui.adapter.HalfSinglePayAdapter;
import com.wellaria.zenverex.hllpaykit.ui.adapter.MultiplePayAdapter;
import com.wellaria.zenverex.hllpaykit.ui.adapter.SinglePayAdapter;
import com.wellaria.zenverex.hllpaykit.utils.PayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's channel list. Without combined payment one channel is chosen at a time; with it a
 * balance channel and one third-party channel may be chosen together. Every change is told to the
 * select listener.
 */
public class HllPayRecyclerView extends RecyclerView {

    public interface ISelectListener {
        /** Combined mode; a channel id is -1 (and its bean null) when that side is not chosen. */
        void multipleUpdate(PayOptions.DataBean.PayCashierBean balanceChannel, PayOptions.DataBean.PayCashierBean thirdChannel,
                            int balanceChannelId, int thirdChannelId);

        /** Single mode: the chosen channel, its id and its description text. */
        void singleUpdate(PayOptions.DataBean.PayCashierBean channel, int channelId, String content);
    }

    private final List<PayMultipleEntity> data = new ArrayList<>();
    private BaseMultiItemQuickAdapter<PayMultipleEntity, BaseViewHolder> adapter;
    private ISelectListener selectListener;

    public HllPayRecyclerView(Context context) {
        this(context, null);
    }

    public HllPayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setSelectListener(ISelectListener listener) {
        selectListener = listener;
    }

    public void setData(List<PayMultipleEntity> list) {
        setData(list, -1);
    }

    /** Shows list; lastChannel (when in it and usable) is chosen first. */
    public void setData(List<PayMultipleEntity> list, int lastChannel) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        boolean combine = DataServer.isAllowCombinePay();
        if (HllPayHelper.mHalf) {
            adapter = combine ? new HalfMultiplePayAdapter(getContext(), data) : new HalfSinglePayAdapter(getContext(), data);
        } else {
            adapter = combine ? new MultiplePayAdapter(getContext(), data) : new SinglePayAdapter(getContext(), data);
        }
        adapter.setOnItemChildClickListener((a, view, position) -> select(position));
        setAdapter(adapter);
        if (lastChannel != -1) {
            for (int i = 0; i < data.size(); i++) {
                PayOptions.DataBean.PayCashierBean bean = data.get(i).getPayTypeInfo();
                if (bean != null && bean.getPay_channel_id() == lastChannel && PayUtils.isUsablePayType(bean)) {
                    select(i);
                    return;
                }
            }
        }
    }

    public void clear() {
        data.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Chooses the row at position (combined mode: toggles a balance row). */
    public void select(int position) {
        if (position < 0 || position >= data.size()) return;
        PayMultipleEntity entity = data.get(position);
        PayOptions.DataBean.PayCashierBean bean = entity.getPayTypeInfo();
        if (bean == null || !PayUtils.isUsablePayType(bean)) return;
        if (!DataServer.isAllowCombinePay()) {
            for (PayMultipleEntity e : data) {
                if (e.getPayTypeInfo() != null) e.getPayTypeInfo().setSelected(e == entity);
            }
            notifyChanged();
            if (selectListener != null) {
                selectListener.singleUpdate(bean, bean.getPay_channel_id(), bean.getPay_text() == null ? "" : bean.getPay_text());
            }
            return;
        }
        boolean balance = PayUtils.isBalancePayType(bean);
        if (balance) {
            boolean chosen = !bean.isSelected();
            for (PayMultipleEntity e : data) {
                if (e.getPayTypeInfo() != null && PayUtils.isBalancePayType(e.getPayTypeInfo())) e.getPayTypeInfo().setSelected(false);
            }
            bean.setSelected(chosen);
        } else {
            for (PayMultipleEntity e : data) {
                if (e.getPayTypeInfo() != null && !PayUtils.isBalancePayType(e.getPayTypeInfo())) e.getPayTypeInfo().setSelected(e == entity);
            }
        }
        notifyChanged();
        PayOptions.DataBean.PayCashierBean balanceBean = null;
        PayOptions.DataBean.PayCashierBean thirdBean = null;
        for (PayMultipleEntity e : data) {
            PayOptions.DataBean.PayCashierBean b = e.getPayTypeInfo();
            if (b == null || !b.isSelected()) continue;
            if (PayUtils.isBalancePayType(b)) balanceBean = b;
            else thirdBean = b;
        }
        if (selectListener != null) {
            selectListener.multipleUpdate(balanceBean, thirdBean,
                    balanceBean == null ? -1 : balanceBean.getPay_channel_id(),
                    thirdBean == null ? -1 : thirdBean.getPay_channel_id());
        }
    }

    private void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
