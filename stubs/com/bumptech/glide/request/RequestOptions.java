// Stand-in for Glide 4's RequestOptions (com.bumptech.glide.request.RequestOptions).
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    public static RequestOptions circleCropTransform() {
        return new RequestOptions().transforms(new CircleCrop());
    }
}
