package com.bramenix.wordpad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Helpers for sharing a saved work.
 */
public class ShareUtil {

    /**
     * The image file at path, or null when it can't be read.
     */
    public static Bitmap openImage(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
