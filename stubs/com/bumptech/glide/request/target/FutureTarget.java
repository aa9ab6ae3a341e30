// Stand-in for Glide 4's FutureTarget (com.bumptech.glide.request.target.FutureTarget): a target
// whose result can be waited for with get().
package com.bumptech.glide.request.target;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
