// Stand-in for Glide (com.bumptech.glide, AAR only): request priority.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
