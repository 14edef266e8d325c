// Stand-in for androidx.recyclerview.widget.ConcatAdapter (recyclerview): shows several adapters one after another.
package androidx.recyclerview.widget;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ConcatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<RecyclerView.Adapter> mAdapters = new ArrayList<>();
    // global view type -> {adapter index, local view type}
    private final ArrayList<int[]> mTypes = new ArrayList<>();

    public ConcatAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        this(Arrays.asList(adapters));
    }

    public ConcatAdapter(List<? extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters) {
        for (RecyclerView.Adapter a : adapters) addAdapter(a);
    }

    public boolean addAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        mAdapters.add(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(offsetOf(adapter) + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
        return true;
    }

    public List<? extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> getAdapters() {
        return new ArrayList(mAdapters);
    }

    private int offsetOf(RecyclerView.Adapter adapter) {
        int offset = 0;
        for (RecyclerView.Adapter a : mAdapters) {
            if (a == adapter) return offset;
            offset += a.getItemCount();
        }
        return offset;
    }

    private int[] locate(int position) {
        int offset = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            if (position < offset + count) return new int[]{i, position - offset};
            offset += count;
        }
        throw new IndexOutOfBoundsException("Cannot find adapter for position " + position);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (RecyclerView.Adapter a : mAdapters) total += a.getItemCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int local = mAdapters.get(at[0]).getItemViewType(at[1]);
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypes.get(i)[0] == at[0] && mTypes.get(i)[1] == local) return i;
        }
        mTypes.add(new int[]{at[0], local});
        return mTypes.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] type = mTypes.get(viewType);
        return mAdapters.get(type[0]).onCreateViewHolder(parent, type[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        mAdapters.get(at[0]).onBindViewHolder(holder, at[1], java.util.Collections.emptyList());
    }
}
