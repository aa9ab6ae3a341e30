/*
 * A builder collects sources and options; launch then copies the source list, posts onStart, and
 * compresses the pictures one after another on a single background thread. Each picture ends in
 * exactly one onSuccess or onError, posted through a main-thread Handler that runs posts in order,
 * so onStart comes first and the results follow the list's order. An empty list yields a single
 * onError and no onStart. compress decides for each picture whether to return the source, reject
 * it, or decode it at a reduced sample size and write a new file.
 */
package com.valratia.utils.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses pictures before upload, off the main thread: each picture is scaled down by a power
 * of two until its longer side is at most 1280 px and written as a JPEG of quality 60 (PNG when
 * focusAlpha keeps transparency) into the target folder. Pictures smaller than ignoreBy KB, and
 * those the filter refuses, are handed back unchanged.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    /**
     * Plain paths, Files and Uris may be mixed in one list; any other type fails in compress with
     * an IOException.
     */
    private final List<Object> mSources = new ArrayList<>();
    /**
     * Files at or below this many KB are returned as they are; the default is 100, and the limit
     * never applies to content Uris, whose size is not checked.
     */
    private int mIgnoreKb = 100;
    private String mTargetDir;
    private boolean mFocusAlpha;
    private CompressionPredicate mPredicate;
    /**
     * Read on the main thread as each result is delivered, so a listener set after launch still
     * receives the later results.
     */
    private OnCompressListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /** Sources: String paths, Files or Uris. */
    public <T> Luban load(List<T> list) {
        if (list != null) {
            mSources.addAll(list);
        }
        return this;
    }

    public Luban ignoreBy(int kb) {
        mIgnoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setFocusAlpha(boolean focusAlpha) {
        mFocusAlpha = focusAlpha;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        mPredicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    /** Starts compressing; the listener hears each result on the main thread. */
    public void launch() {
        if (mSources.isEmpty()) {
            postError(new NullPointerException("image file cannot be null"));
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStart();
                }
            }
        });
        // A copy, so sources added after launch do not change this run.
        final List<Object> sources = new ArrayList<>(mSources);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When one picture fails, onError is posted and the loop goes on with the next.
                for (Object source : sources) {
                    try {
                        final File result = compress(source);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onSuccess(result);
                                }
                            }
                        });
                    } catch (Exception e) {
                        postError(e);
                    }
                }
            }
        }, "Luban").start();
    }

    private void postError(final Throwable e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(e);
                }
            }
        });
    }

    private File compress(Object source) throws IOException {
        String path = pathOf(source);
        // A source counts as readable only when its path names an existing regular file; a Uri is
        // the only other kind let through.
        File sourceFile = path == null ? null : new File(path);
        boolean readableFile = sourceFile != null && sourceFile.isFile();
        if (!readableFile && !(source instanceof Uri)) {
            throw new IOException("Cannot read " + source);
        }
        String predicatePath = path != null ? path : String.valueOf(source);
        // A refused file is returned as it is; a refused content Uri has no file to hand back, so
        // it fails.
        if (mPredicate != null && !mPredicate.apply(predicatePath)) {
            if (readableFile) {
                return sourceFile;
            }
            throw new IOException("Not compressed and not a file: " + source);
        }
        // Example: with the default 100, a 102400-byte file is returned unchanged and a
        // 102401-byte file is compressed.
        if (readableFile && sourceFile.length() <= mIgnoreKb * 1024L) {
            return sourceFile;
        }

        // A bounds-only decode reads the size without loading pixels, so the sample size can be
        // chosen before the real decode.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, sourceFile, bounds);
        int sampleSize = 1;
        // Halves until the longer side fits, using integer division: 4000 by 3000 gives 4000, 2000
        // and then 1000, so sampleSize ends at 4 and the bitmap decodes at about 1000 by 750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(source, sourceFile, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        // PNG is used only when focusAlpha was asked for and the decoded bitmap has an alpha
        // channel; otherwise JPEG drops the transparency.
        boolean png = mFocusAlpha && bitmap.hasAlpha();
        // Without a target folder the output goes to the app's cache directory; a missing folder
        // is created.
        File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name adds a random number below 1000 to the current milliseconds as a single number,
        // then appends the extension.
        File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
        // The bitmap is recycled even when writing fails, so it cannot be used after this method.
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private Bitmap decode(Object source, File file, BitmapFactory.Options options) throws IOException {
        // File sources are decoded by path; compress lets a non-file through only when it is a
        // Uri, so the cast to Uri holds and the stream comes from the ContentResolver.
        if (file != null && file.isFile()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }
        try (InputStream in = mContext.getContentResolver().openInputStream((Uri) source)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The file path of a source, or null for a content Uri. */
    private static String pathOf(Object source) {
        // Strings are taken as paths without checks; compress then tests whether they name a file.
        if (source instanceof String) {
            return (String) source;
        }
        if (source instanceof File) {
            return ((File) source).getAbsolutePath();
        }
        if (source instanceof Uri) {
            Uri uri = (Uri) source;
            // Uris with no scheme or the file scheme map to their path; content and other schemes
            // give null and are read as streams.
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }
}
