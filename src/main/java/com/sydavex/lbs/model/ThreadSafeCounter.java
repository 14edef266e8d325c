/*
 * Static int total; both methods lock the class, so an add and a read never interleave.
 */
package com.sydavex.lbs.model;

public class ThreadSafeCounter {
    private static int counter=0;

    public synchronized static void add(int i){
        counter +=i;
    }

    public synchronized static int getcounter(){
        return counter;
    }
}
