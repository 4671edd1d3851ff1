package com.ixvato.photopiclens.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * One cell of a shape: the bitmap cropped to fill the view, seen only inside the clip path. The
 * path is filled with fillColor under the bitmap and outlined strokeWidth wide in strokeColor
 * (0 for none). A tap reports onClicked.
 */
public class ClipView extends View {
    private Bitmap bitmap;
    private Path clip;
    private final int fillColor;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipView(Context context, int fillColor, int strokeWidth, int strokeColor, final ClipListener listener) {
        super(context);
        this.fillColor = fillColor;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked();
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The path in this view's coordinates. */
    public void setClip(Path clip) {
        this.clip = clip;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clip != null) canvas.clipPath(clip);
        if (fillColor != 0) canvas.drawColor(fillColor);
        if (bitmap != null) {
            // Scaled by the larger ratio and centred, so the bitmap covers the view.
            float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            canvas.drawBitmap(bitmap, m, bitmapPaint);
        }
        if (clip != null && strokePaint.getStrokeWidth() > 0) canvas.drawPath(clip, strokePaint);
    }

    public interface ClipListener {
        void onClicked();
    }
}
