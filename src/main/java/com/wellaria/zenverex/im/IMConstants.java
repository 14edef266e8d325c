package com.wellaria.zenverex.im;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Constants shared by the chat library.
 */
public class IMConstants {
    /**
     * Environments accepted by IMConfig.withEveType.
     */
    public static final int ENV_PRE = 1;
    public static final int ENV_STG = 2;
    public static final int ENV_PRD = 3;

    /**
     * Biz types an account may have: user, driver, enterprise and the la user/driver apps.
     */
    public static final Set<String> bizTypeSet = new HashSet<>(Arrays.asList("u", "d", "e", "la_u", "la_d"));

    /**
     * Title of the group chat now open; empty when none is.
     */
    public static String currentGroupName = "";
}
