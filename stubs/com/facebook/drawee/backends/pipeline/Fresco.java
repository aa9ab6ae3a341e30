// Stand-in for Fresco's entry point (com.facebook.drawee.backends.pipeline.Fresco). SimpleDraweeView
// keeps no cache here, so the pipeline has nothing to hold.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {

    private static final ImagePipeline sPipeline = new ImagePipeline();

    /**
     * Empty; Fresco sets up its image pipeline here.
     */
    public static void initialize(Context context) {
    }

    public static ImagePipeline getImagePipeline() {
        return sPipeline;
    }
}
