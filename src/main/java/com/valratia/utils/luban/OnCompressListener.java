package com.valratia.utils.luban;

import java.io.File;

/**
 * Progress of a Luban compression, on the main thread.
 */
public interface OnCompressListener {
    /** Before the first picture is compressed. */
    void onStart();

    /** Once per picture, with the compressed file (or the source when it was not compressed). */
    void onSuccess(File file);

    /** A picture could not be read or written. */
    void onError(Throwable e);
}
