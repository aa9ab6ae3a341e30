// Stand-in for Fresco's ImagePipeline (com.facebook.imagepipeline.core.ImagePipeline). The
// stand-in SimpleDraweeView decodes on every call and caches nothing, so there is nothing to evict.
package com.facebook.imagepipeline.core;

import android.net.Uri;

public class ImagePipeline {

    public void evictFromCache(Uri uri) {
    }
}
