/*
 * Blurs a bitmap with a stack blur, an approximation of a Gaussian whose cost per pixel does not
 * grow with the radius. doBlur reads the pixels once. A horizontal pass writes each pixel's
 * weighted red, green and blue averages into three row-major buffers. A vertical pass over those
 * buffers then writes the result back into the pixel array, keeping each pixel's alpha. Both
 * passes share the lookup table dv, the ring buffer stack and the edge-index cache vmin, and the
 * bitmap is only written at the end.
 */
package com.cyrera.hdcemerablur.other;

import android.graphics.Bitmap;

public class FastBlur {
    // Stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels.
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap the caller's bitmap is blurred in place and returned; otherwise a
        // mutable copy in the same config is blurred, so the source stays untouched.
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        // A radius below 1 returns null instead of a bitmap, so callers must check the result.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the window length: radius pixels on each side plus the centre, e.g. 5 for radius
        // 2.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] vmin = new int[Math.max(width, height)];
        // divSum is radius + 1, and the window's weights rise from 1 to radius + 1 and fall again,
        // so they add up to divSum squared; for radius 2 the weights 1,2,3,2,1 sum to 9. A
        // weighted channel sum is then at most 255 * 9, so a table of 256 * 9 = 2304 entries with
        // dv[i] = i / 9 turns any sum into the average without a division in the loops. The table
        // grows with the square of the radius.
        int divSum = (div + 1) >> 1;
        int divSumSquared = divSum * divSum;
        int dvLength = divSumSquared * 256;
        int[] dv = new int[dvLength];
        for (int index = 0; index < dvLength; index++) {
            dv[index] = index / divSumSquared;
        }
        // Ring buffer of the div channel samples currently in the window, one r, g, b row per
        // slot.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            // The in-sums hold samples right of the centre, which gain weight as the window
            // slides; the out-sums hold the centre and those left of it, which lose weight.
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int rsum = 0;
            for (int offset = -radius; offset <= radius; offset++) {
                // Negative offsets read column 0 and offsets past the end read widthMax, so edge
                // pixels are repeated rather than read outside the row.
                int pixel = pixels[yi + Math.min(widthMax, Math.max(offset, 0))];
                int[] sir = stack[offset + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                rsum += sir[0] * weight;
                gsum += sir[1] * weight;
                bsum += sir[2] * weight;
                if (offset > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            // stackPointer marks the centre sample's slot; slot 0 holds the leftmost sample.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[yi] = dv[rsum];
                greens[yi] = dv[gsum];
                blues[yi] = dv[bsum];
                // Sliding right by one lowers every left-side weight by 1, which is what
                // subtracting the out-sum does.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // The slot radius before the centre holds the sample leaving the window; it is
                // taken out of the out-sum and reused for the incoming pixel.
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // The clamped column entering the window, x + radius + 1 capped at widthMax, is
                // the same on every row, so it is cached while y is 0 and reused after.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[yw + vmin[x]];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                // Adding the in-sum raises every right-side weight by 1, the new sample entering
                // at weight 1.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // The next slot becomes the centre, so its sample moves from the in-sums to the
                // out-sums.
                stackPointer++;
                stackPointer %= div;
                int[] stackOut = stack[stackPointer % div];
                routsum += stackOut[0];
                goutsum += stackOut[1];
                boutsum += stackOut[2];
                rinsum -= stackOut[0];
                ginsum -= stackOut[1];
                binsum -= stackOut[2];
                yi++;
            }
            yw += width;
        }
        for (int x = 0; x < width; x++) {
            int offset = -radius;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // yp starts radius rows above the top; max(0, yp) clamps to row 0, and yp stops
            // growing at the last row, so for height 2 and radius 3 the offsets 1 to 3 all read
            // row 1.
            int yp = offset * width;
            int rsum = 0;
            int gsum = 0;
            for (; offset <= radius; offset++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[offset + radius];
                sir[0] = reds[index];
                sir[1] = greens[index];
                sir[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(offset);
                rsum += reds[index] * weight;
                gsum += greens[index] * weight;
                bsum += blues[index] * weight;
                if (offset > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (offset < heightMax) {
                    yp += width;
                }
            }
            int stackPointer = radius;
            int pos = x;
            // pixels still holds the source values, since the horizontal pass wrote only to the
            // colour buffers, so the alpha kept below is the source alpha.
            for (int y = 0; y < height; y++) {
                // Keep the original alpha, replace the colour channels
                pixels[pos] = pixels[pos] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // vmin is refilled here per row, already multiplied by width, which is why it was
                // sized to the larger of width and height.
                if (x == 0) {
                    vmin[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int index = vmin[y] + x;
                sir[0] = reds[index];
                sir[1] = greens[index];
                sir[2] = blues[index];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackPointer++;
                stackPointer %= div;
                int[] stackOut = stack[stackPointer];
                routsum += stackOut[0];
                goutsum += stackOut[1];
                boutsum += stackOut[2];
                rinsum -= stackOut[0];
                ginsum -= stackOut[1];
                binsum -= stackOut[2];
                pos += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
