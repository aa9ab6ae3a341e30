// Stand-in for Glide 4's request options base (com.bumptech.glide.request.BaseRequestOptions):
// keeps the placeholder, error picture, cache choices and transformations it is given.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {

    protected int placeholderId;
    protected int errorId;
    protected DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    protected boolean skipMemoryCache;
    protected final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return (T) this;
    }

    public T error(int resourceId) {
        errorId = resourceId;
        return (T) this;
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return (T) this;
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return (T) this;
    }

    @SafeVarargs
    public final T transforms(Transformation<Bitmap>... list) {
        transformations.clear();
        transformations.addAll(Arrays.asList(list));
        return (T) this;
    }

    public T apply(BaseRequestOptions<?> o) {
        if (o.placeholderId != 0) {
            placeholderId = o.placeholderId;
        }
        if (o.errorId != 0) {
            errorId = o.errorId;
        }
        if (o.diskCacheStrategy != DiskCacheStrategy.AUTOMATIC) {
            diskCacheStrategy = o.diskCacheStrategy;
        }
        skipMemoryCache |= o.skipMemoryCache;
        if (!o.transformations.isEmpty()) {
            transformations.clear();
            transformations.addAll(o.transformations);
        }
        return (T) this;
    }
}
