/*
 * Process-wide static slots that hand bitmaps, a file and a path between screens; ShareActivity
 * reads finalBitmap, file and url.
 */
package com.cyrera.hdcemerablur.other;

import android.graphics.Bitmap;

import java.io.File;

public class Glob {
    public static final String APP_NAME = "DSLR Camera";
    public static Bitmap finalBitmap;
    public static Bitmap selectedBitmap;
    public static File file;
    public static String url;
}
