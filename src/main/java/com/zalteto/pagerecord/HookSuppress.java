package com.zalteto.pagerecord;

public final class HookSuppress {
    public static boolean skipNextActivity = false;
}
