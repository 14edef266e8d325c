/*
 * Holds one process-wide switch, canSelectPhone, which starts true and is read or written
 * directly.
 */
package com.wellaria.zenverex.im.net;

public class LibSwitchStore {
    private static LibSwitchStore instance;

    public boolean canSelectPhone = true;


    private LibSwitchStore() {}

    public static LibSwitchStore getInstance() {
        if (instance == null) {
            instance = new LibSwitchStore();
        }
        return instance;
    }

}
