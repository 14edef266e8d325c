/*
 * Forwards the given names to DatabaseHelper as the tables it creates.
 */
package com.wellaria.map.base.upload.dao;

import com.wellaria.map.base.upload.db.DatabaseHelper;

public class CacheInfoManager {


    public static void registerTables(String[] tables) {
        DatabaseHelper.setTableNames(tables);
    }
}
