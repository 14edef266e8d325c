// Stand-in for Glide (com.bumptech.glide, AAR only): a change applied to a loaded resource.
package com.bumptech.glide.load;

public interface Transformation<T> {
}
