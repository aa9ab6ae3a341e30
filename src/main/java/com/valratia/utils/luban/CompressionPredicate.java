/*
 * Luban passes it the file path, or a content Uri's string form.
 */
package com.valratia.utils.luban;

/**
 * Decides per source path whether a picture is compressed; the others are handed back as they are.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
