// Stand-in for an X5 web core internal class (com.tencent.smtt.sdk.c_2) whose static field "e" the app clears by reflection to free memory.
package com.tencent.smtt.sdk;

public class c_2 {
    private static Object e;
}
