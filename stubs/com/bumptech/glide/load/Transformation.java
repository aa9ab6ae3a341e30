// Stand-in for Glide 4's Transformation (com.bumptech.glide.load.Transformation): a change applied
// to a decoded resource.
package com.bumptech.glide.load;

public interface Transformation<T> {
    T transform(T resource);
}
