// Stand-in for Glide (com.bumptech.glide, AAR only): how a target shows a new resource; this loader shows it at once.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
