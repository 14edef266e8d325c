// Stand-in for MultiType (me.drakeet.multitype): a RecyclerView adapter that picks each item's binder by its class.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();

    public MultiTypeAdapter() {
    }

    public MultiTypeAdapter(List<?> items) {
        setItems(items);
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : (List<Object>) items;
    }

    public List<Object> getItems() {
        return items;
    }

    /** A class registered again gets the new binder. */
    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
        binder.adapter = this;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = classes.indexOf(item.getClass());
        if (index < 0) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(item.getClass())) {
                    return i;
                }
            }
            throw new IllegalStateException("No binder registered for " + item.getClass().getName());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position), new ArrayList<>());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
