// Stand-in for Glide 4's RequestBuilder (com.bumptech.glide.RequestBuilder). It loads at once, on
// the calling thread: a resource id, a local file (path, file:// or content:// URI, File) is
// decoded and shown; anything else (a web address, null) cannot be had here, so the target gets
// the error picture, or the placeholder when no error picture is set.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.FutureTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;

    RequestBuilder(Context context, Class<TranscodeType> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(String string) {
        model = string;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Uri uri) {
        model = uri;
        return this;
    }

    public RequestBuilder<TranscodeType> load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public Target<TranscodeType> into(final ImageView view) {
        return into(new ImageViewTarget<TranscodeType>(view) {
            @Override
            protected void setResource(TranscodeType resource) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }
        });
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        target.onLoadStarted(drawable(placeholderId));
        Bitmap bitmap = decode();
        if (bitmap == null) {
            Drawable error = drawable(errorId);
            target.onLoadFailed(error != null ? error : drawable(placeholderId));
            return target;
        }
        for (Transformation<Bitmap> t : transformations) {
            bitmap = t.transform(bitmap);
        }
        target.onResourceReady(transcode(bitmap), (Transition<? super TranscodeType>) null);
        return target;
    }

    /** The model as a local file, once it is found to be one; a web address fails. */
    public FutureTarget<File> downloadOnly(int width, int height) {
        return new Done<>(localFile());
    }

    /** Loads the resource now; get() hands it back, or fails when it cannot be had here. */
    public FutureTarget<TranscodeType> submit(int width, int height) {
        Bitmap bitmap = decode();
        if (bitmap == null) {
            return new Done<>(null);
        }
        for (Transformation<Bitmap> t : transformations) {
            bitmap = t.transform(bitmap);
        }
        return new Done<>(transcode(bitmap));
    }

    /** A finished load: its resource, or null when it failed. */
    private final class Done<R> implements FutureTarget<R> {
        private final R resource;

        Done(R resource) {
            this.resource = resource;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public R get() throws ExecutionException {
            if (resource == null) {
                throw new ExecutionException(new IOException("Failed to load " + model));
            }
            return resource;
        }

        @Override
        public R get(long timeout, TimeUnit unit) throws ExecutionException {
            return get();
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
        }

        @Override
        public void onResourceReady(R resource, Transition<? super R> transition) {
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }

    private Drawable drawable(int id) {
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private TranscodeType transcode(Bitmap bitmap) {
        if (transcodeClass == Bitmap.class) {
            return (TranscodeType) bitmap;
        }
        return (TranscodeType) new BitmapDrawable(context.getResources(), bitmap);
    }

    private File localFile() {
        if (model instanceof File) {
            return ((File) model).isFile() ? (File) model : null;
        }
        String path = null;
        if (model instanceof Uri && "file".equals(((Uri) model).getScheme())) {
            path = ((Uri) model).getPath();
        } else if (model instanceof String) {
            String s = (String) model;
            path = s.startsWith("file://") ? Uri.parse(s).getPath() : s;
        }
        if (path == null || path.isEmpty()) {
            return null;
        }
        File f = new File(path);
        return f.isFile() ? f : null;
    }

    private Bitmap decode() {
        try {
            if (model instanceof Integer) {
                int id = (Integer) model;
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), id);
                if (b == null) {
                    Drawable d = drawable(id);
                    if (d instanceof BitmapDrawable) {
                        b = ((BitmapDrawable) d).getBitmap();
                    }
                }
                return b;
            }
            Uri uri = model instanceof Uri ? (Uri) model
                    : model instanceof String && ((String) model).startsWith("content://") ? Uri.parse((String) model)
                    : null;
            if (uri != null && "content".equals(uri.getScheme())) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
            File f = localFile();
            return f == null ? null : BitmapFactory.decodeFile(f.getAbsolutePath());
        } catch (Exception e) {
            return null;
        }
    }
}
