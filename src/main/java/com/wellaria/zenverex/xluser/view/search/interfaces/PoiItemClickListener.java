package com.wellaria.zenverex.xluser.view.search.interfaces;

import com.wellaria.zenverex.xlmap.common.model.Stop;

/**
 * Receives the tapped row position together with its Stop.
 */
public interface PoiItemClickListener {

    /**
     * @param position position of the current item
     */
    void onPoiClicked(final int position, Stop stop);
}
