/*
 * Millisecond durations, each computed once at class load from the ones above; reassigning second
 * later changes none of the others.
 */
package com.wellaria.zenverex.location.utils;

public class TimeConstants {
    public static volatile long second = 1000;
    public static volatile long minute = 60 * second;
    public static volatile long tenMinutes = 10 * minute;
    public static volatile long thirtyMinutes = 30 * minute;
    public static volatile long hour = 60 * minute;

}
