package com.ellenia.wp.lib.mqtt.utils;

import java.util.LinkedList;

/** A list that drops its oldest entries beyond maxSize. */
public class MaxSizeLinkedList<E> extends LinkedList<E> {
    private final int maxSize;

    public MaxSizeLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }
}
