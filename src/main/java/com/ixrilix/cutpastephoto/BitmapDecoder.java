/*
 * Wraps BitmapFactory.decodeFile so MainActivity decodes the path saved in preferences with one
 * call.
 */
package com.ixrilix.cutpastephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads an image file into a Bitmap. */
public class BitmapDecoder {
    /** Returns the image at path, or null when it is missing or not an image. */
    public Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
