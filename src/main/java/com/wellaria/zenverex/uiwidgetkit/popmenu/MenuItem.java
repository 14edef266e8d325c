/*
 * A menu entry that holds the title text shown for its row.
 */
package com.wellaria.zenverex.uiwidgetkit.popmenu;

public class MenuItem {
    private String title;

    public String getTitle() {
        return title;
    }
}
