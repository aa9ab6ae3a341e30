/*
 * Deletes one regular file; a null, a missing path or a directory gives false without touching
 * anything.
 */
package com.valratia.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file when it is an existing plain file; true when it was deleted. */
    public static boolean deleteSingleFile(File file) {
        return file != null && file.exists() && file.isFile() && file.delete();
    }
}
