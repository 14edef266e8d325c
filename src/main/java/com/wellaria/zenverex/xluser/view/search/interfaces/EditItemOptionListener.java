/*
 * Declares callbacks, keyed mostly by item index, for text changes, pastes, focus, dragging, item
 * addition and removal, city-name clicks and keyword clearing, plus a query of whether the list is
 * computing or scrolling.
 */
package com.wellaria.zenverex.xluser.view.search.interfaces;

import com.wellaria.zenverex.xluser.view.search.entity.EditItemData;

public interface EditItemOptionListener {

    void afterTextChanged(int index, final String str);

    boolean isRecycleComputingOrScrolling();

    void onCityNameClicked(int index);

    void onDragEnd();

    void onDragStart();

    void onEditFocusChanged(int index, boolean isFocus);

    void onFirstAdd();

    void onInputTouched(boolean show);

    void onItemAdded(int index);

    void onItemBeforeRemove();

    void onItemRemoved(EditItemData editData, int index, int code);

    void onKeywordCleared(EditItemData data);

    void onPasted(int index, CharSequence charSequence);

    void setFocusIndex(final int focusIndex);

}
