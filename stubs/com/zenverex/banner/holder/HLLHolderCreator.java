// Stand-in for the HLL banner library (com.zenverex.banner.holder.HLLHolderCreator): makes one view holder per banner page.
package com.zenverex.banner.holder;

public interface HLLHolderCreator<VH extends HLLViewHolder<?>> {
    VH createViewHolder();
}
