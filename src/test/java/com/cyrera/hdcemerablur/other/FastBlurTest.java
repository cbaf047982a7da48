/*
 * Tests FastBlur.doBlur on small ARGB_8888 bitmaps. Radius 0 returns null. With reuse false,
 * doBlur returns a new bitmap and leaves the input untouched. With reuse true, it writes into the
 * input and returns it. A single-colour image keeps its colour and its alpha.
 */
package com.cyrera.hdcemerablur.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastBlurTest {

    /** A black image with one white pixel at (4, 4). */
    private static Bitmap dot() {
        // A nine-by-nine image around the centre dot leaves room to show that, at radius 1, pixels
        // two steps away stay black.
        Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000);
        bitmap.setPixel(4, 4, 0xFFFFFFFF);
        return bitmap;
    }

    @Test
    public void radiusBelowOneGivesNull() {
        assertNull(FastBlur.doBlur(dot(), 0, false));
    }

    @Test
    public void copyLeavesTheGivenBitmapAndReuseWritesIntoIt() {
        Bitmap given = dot();
        Bitmap copy = FastBlur.doBlur(given, 1, false);
        assertNotSame(given, copy);
        assertEquals(0xFFFFFFFF, given.getPixel(4, 4));
        // Radius 1: weights 1,2,1 each way, so the centre keeps 255 * 4 / 16 = 63 and its
        // neighbours 255 * 2 / 16 = 31; pixels two away stay black.
        assertEquals(0xFF3F3F3F, copy.getPixel(4, 4));
        assertEquals(0xFF1F1F1F, copy.getPixel(3, 4));
        assertEquals(0xFF000000, copy.getPixel(4, 6));

        Bitmap reused = FastBlur.doBlur(given, 1, true);
        assertSame(given, reused);
        // The in-place result must match the copy, since both are blurred from the same unchanged
        // input.
        assertEquals(copy.getPixel(4, 4), given.getPixel(4, 4));
    }

    @Test
    public void oneColourStaysThatColourAndAlphaIsKept() {
        Bitmap plain = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        plain.eraseColor(0x80336699);
        // Radius 4 is wider than the 3-pixel height, so the window runs past the edges. Averaging
        // equal channel values (alpha 0x80, 0x33, 0x66, 0x99) still gives back each value
        // unchanged.
        Bitmap blurred = FastBlur.doBlur(plain, 4, false);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 3; y++) {
                assertEquals(0x80336699, blurred.getPixel(x, y));
            }
        }
    }
}
