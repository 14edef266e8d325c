package com.wp.apmCommon.utils;

import java.util.UUID;

public class IdUtil {
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
