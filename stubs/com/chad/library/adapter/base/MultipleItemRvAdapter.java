// Stand-in for BRVAH MultipleItemRvAdapter: one item provider per view type lays out, binds and handles clicks.
package com.chad.library.adapter.base;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Registers the providers; subclasses call it at the end of their constructor. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers || position >= headers + mData.size()) {
            return super.getItemViewType(position);
        }
        return getViewType(mData.get(position - headers));
    }

    @Override
    protected int getLayoutId(int viewType) {
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        return provider == null ? 0 : provider.layout();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(final V helper, final T item) {
        final BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(helper.getItemViewType());
        if (provider == null) return;
        provider.mContext = mContext;
        provider.mData = mData;
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        helper.itemView.setOnClickListener(v -> provider.onClick(helper, item, position));
        helper.itemView.setOnLongClickListener(v -> provider.onLongClick(helper, item, position));
    }

    /** Builds the holder as the holder class the subclass names in its type arguments. */
    @Override
    @SuppressWarnings("unchecked")
    protected V createBaseViewHolder(View view) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Class<?> raw = arg instanceof Class ? (Class<?>) arg
                        : arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : null;
                if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                    try {
                        return (V) raw.getConstructor(View.class).newInstance(view);
                    } catch (ReflectiveOperationException e) {
                        break;
                    }
                }
            }
        }
        return super.createBaseViewHolder(view);
    }
}
