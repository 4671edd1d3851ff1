package com.ixvato.photopiclens.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

import com.ixvato.photopiclens.IxvatoApplication;
import com.shape.ParsedShape;
import com.shape.ShapeParser;

import java.io.File;
import java.io.IOException;

/**
 * Bitmap helpers, and the static bitmaps that screens hand to each other instead of sending them
 * in intents.
 */
public class BitmapUtils {

    /** The photo being edited: Gallery -> Crop -> Edit, and Main -> Edit -> Main. */
    public static Bitmap sourceBitmap;
    /** The background picked in BackgroundActivity, read by MainActivity. */
    public static Bitmap backgroundBitmap;
    /** The text rendered by AddTextActivity. */
    public static Bitmap textBitmap;
    public static Bitmap stickerBitmap;
    public static Bitmap blurredBitmap;

    /**
     * Decodes with the largest power-of-two sample that keeps the image at least as big as its
     * fit inside maxWidth x maxHeight, then scales it down to that fit. Null when the file can't
     * be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : fitInside(bitmap, maxWidth, maxHeight);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The bitmap itself when it already fits, else a copy scaled down to fit, keeping the aspect.
     */
    private static Bitmap fitInside(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    /**
     * A mutable ARGB_8888 copy, no bigger than the screen, for stickers and results that are
     * drawn on later. Null stays null.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        IxvatoApplication app = IxvatoApplication.getInstance();
        return fitInside(bitmap, app.screenWidth, app.screenHeight).copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A new bitmap blurred on the CPU: three box passes each way, close to a Gaussian blur.
     * The context is not needed for this.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius);
            boxBlur(buffer, pixels, height, width, radius);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each row over 2 * radius + 1 pixels, edges repeated, and writes the rows out as
     * columns, so a second call with width and height swapped blurs the columns.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius) {
        int size = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                int next = in[row + Math.min(x + radius + 1, width - 1)];
                int last = in[row + Math.max(x - radius, 0)];
                a += (next >>> 24) - (last >>> 24);
                r += ((next >> 16) & 0xff) - ((last >> 16) & 0xff);
                g += ((next >> 8) & 0xff) - ((last >> 8) & 0xff);
                b += (next & 0xff) - (last & 0xff);
            }
        }
    }

    /**
     * The bitmap over a soft half-black shadow cast down and to the right, on a canvas grown by a
     * margin on every side to hold it.
     */
    public static Bitmap addShadow(Bitmap bitmap) {
        int radius = Math.max(2, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 50);
        int margin = radius * 2;
        Bitmap shadow = Bitmap.createBitmap(bitmap.getWidth() + margin * 2, bitmap.getHeight() + margin * 2,
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(0x80000000, PorterDuff.Mode.SRC_IN));
        new Canvas(shadow).drawBitmap(bitmap, margin + radius, margin + radius, paint);
        Bitmap result = blur(null, shadow, radius);
        new Canvas(result).drawBitmap(bitmap, margin, margin, null);
        return result;
    }

    /**
     * The photo inside a frame size pixels wide: the pattern asset tiled, or the colour when
     * patternName is empty.
     */
    public static Bitmap addBorder(Context context, Bitmap bitmap, int size, int color, String patternName) {
        Bitmap pattern = patternName.isEmpty() ? null : DeviceUtils.loadAssetBitmap(context, patternName);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + size * 2, bitmap.getHeight() + size * 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawPaint(fillPaint(pattern, color));
        canvas.drawBitmap(bitmap, size, size, null);
        return result;
    }

    /**
     * Paints with fill tiled when there is one, else with color.
     */
    private static Paint fillPaint(Bitmap fill, int color) {
        Paint paint = new Paint();
        if (fill != null) {
            paint.setShader(new BitmapShader(fill, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setColor(color);
        }
        return paint;
    }

    /**
     * The asset SVG whose outline frames the shape: shapePath itself when it is an asset, else
     * the file of that name among the shape masks.
     */
    public static String getOriginalPath(Context context, String shapePath) {
        try {
            context.getAssets().open(shapePath).close();
            return shapePath;
        } catch (IOException e) {
            return "shape/mask/" + new File(shapePath).getName();
        }
    }

    /**
     * A width x height bitmap holding the outline of the shape at originalPath, scaled to that
     * size and stroked borderWidth wide with fill tiled, or with color when fill is null. Null
     * (nothing to draw) for a width of 0 or a shape that can't be read.
     */
    public static Bitmap composeBitmap(Context context, int width, int height, String originalPath,
                                       int borderWidth, boolean antiAlias, Bitmap fill, int color) {
        if (borderWidth <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            ParsedShape shape = ShapeParser.parse(context.getAssets(), originalPath, width, height, 0f, 0f);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = fillPaint(fill, color);
            paint.setAntiAlias(antiAlias);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            for (Path path : shape.getPaths()) {
                canvas.drawPath(path, paint);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
