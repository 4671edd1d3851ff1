// Stand-in for GPUImage's GPUImageMultiplyBlendFilter: multiplies the image by an overlay bitmap
// stretched to the image size, on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageMultiplyBlendFilter extends GPUImageFilter {
    private Bitmap overlay;

    public void setBitmap(Bitmap bitmap) {
        overlay = bitmap;
    }

    /**
     * Per channel (alpha too): overlay * base + overlay * (1 - base alpha) + base * (1 - overlay
     * alpha), in 0..1; for opaque pixels this is base * overlay / 255.
     */
    @Override
    void apply(int[] pixels, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(overlay, width, height, true);
        int[] top = new int[width * height];
        scaled.getPixels(top, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int base = pixels[i], over = top[i];
            int baseAlpha = base >>> 24, overAlpha = over >>> 24, result = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int b = (base >>> shift) & 0xff, o = (over >>> shift) & 0xff;
                int value = (o * b + o * (255 - baseAlpha) + b * (255 - overAlpha)) / 255;
                result |= Math.min(value, 255) << shift;
            }
            pixels[i] = result;
        }
    }
}
