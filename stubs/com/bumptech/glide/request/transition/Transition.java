// Stand-in for Glide 4's Transition (com.bumptech.glide.request.transition.Transition): the
// stand-in runs no animations, so targets are always handed null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
