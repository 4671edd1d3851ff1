// Stand-in for the sticker view of the unavailable com.chinhnguyen sticker library, written from
// its callers (customview/StickerView and MainActivity), in the manner of customview/TextStickerView.
package com.chinhnguyen.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one bitmap under a matrix. In edit mode it draws a frame round the bitmap with a delete
 * handle (top-left), a resize/rotate handle (bottom-right) and the optional bring-to-top
 * (top-right) and flip (bottom-left) handles. Dragging the bitmap moves it; dragging the resize
 * handle scales and rotates it about its centre.
 */
public class StickerBase extends View {
    private static final float HANDLE_RADIUS = 25;
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    public boolean isPhoto;
    protected Bitmap bitmap;
    protected Matrix matrix = new Matrix();
    protected boolean inEdit;
    private boolean topVisible = true;
    private boolean flipVisible = true;
    private boolean flipped;
    private int touchMode = NONE;
    private float lastX, lastY;
    private OperationListener listener;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Bitmap corners in view coordinates: top-left, top-right, bottom-right, bottom-left (x, y).
    private final float[] corners = new float[8];

    public StickerBase(Context context) {
        super(context);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        glyphPaint.setColor(Color.WHITE);
        glyphPaint.setTextAlign(Paint.Align.CENTER);
        glyphPaint.setTextSize(HANDLE_RADIUS);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.listener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setVisibleTop(boolean visible) {
        topVisible = visible;
        invalidate();
    }

    public void setVisibleFlip(boolean visible) {
        flipVisible = visible;
        invalidate();
    }

    private void mapCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (!inEdit) return;
        mapCorners();
        Path frame = new Path();
        frame.moveTo(corners[0], corners[1]);
        for (int i = 2; i < 8; i += 2) frame.lineTo(corners[i], corners[i + 1]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        drawHandle(canvas, 0, 0xFFE53935, "\u00D7");
        drawHandle(canvas, 4, 0xFF1E88E5, "\u21BB");
        if (topVisible) drawHandle(canvas, 2, 0xFF43A047, "\u25B2");
        if (flipVisible) drawHandle(canvas, 6, 0xFFFB8C00, "\u21C4");
    }

    private void drawHandle(Canvas canvas, int corner, int color, String glyph) {
        handlePaint.setColor(color);
        canvas.drawCircle(corners[corner], corners[corner + 1], HANDLE_RADIUS, handlePaint);
        canvas.drawText(glyph, corners[corner], corners[corner + 1] + HANDLE_RADIUS / 3, glyphPaint);
    }

    /** Whether (x, y) is on the handle at the given corner index (0, 2, 4 or 6). */
    private boolean onHandle(int corner, float x, float y) {
        return Math.hypot(x - corners[corner], y - corners[corner + 1]) <= HANDLE_RADIUS;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    /**
     * Handles answer only in edit mode. A down that misses the sticker leaves edit mode and is not
     * taken, so it reaches the views below. As in TextStickerView, every move of a taken gesture
     * reports onStickerSelected, and any event that ends in edit mode reports onStickerUpdated.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX();
        float y = event.getY();
        boolean processed = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = NONE;
                mapCorners();
                if (inEdit && onHandle(0, x, y)) {
                    if (listener != null) listener.onDelete();
                } else if (inEdit && onHandle(4, x, y)) {
                    touchMode = RESIZE;
                    lastX = corners[4];
                    lastY = corners[5];
                } else if (inEdit && topVisible && onHandle(2, x, y)) {
                    bringToFront();
                    if (listener != null) listener.onStickerFocused(this);
                } else if (inEdit && flipVisible && onHandle(6, x, y)) {
                    flipped = !flipped;
                    invalidate();
                } else if (onBitmap(x, y)) {
                    if (listener != null) listener.onStickerSelected(this);
                    inEdit = true;
                    touchMode = DRAG;
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else {
                    inEdit = false;
                    processed = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) listener.onStickerSelected(this);
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == RESIZE) {
                    scaleAndRotate(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
        }
        if (inEdit && listener != null) listener.onStickerUpdated(this);
        return processed;
    }

    /**
     * Turns and scales about the bitmap's centre so that the handle follows the finger from
     * (lastX, lastY) to (x, y). A step that would make the bitmap narrower than 70 pixels on screen
     * is not scaled.
     */
    private void scaleAndRotate(float x, float y) {
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(center);
        float cx = center[0], cy = center[1];
        double before = Math.hypot(lastX - cx, lastY - cy);
        double after = Math.hypot(x - cx, y - cy);
        if (before == 0 || after == 0) return;
        float scale = (float) (after / before);
        if (matrix.mapRadius(bitmap.getWidth()) * scale >= 70) matrix.postScale(scale, scale, cx, cy);
        double angle = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
        matrix.postRotate((float) Math.toDegrees(angle), cx, cy);
    }

    public interface OperationListener {
        void onDelete();
        void onStickerFocused(StickerBase sticker);
        void onStickerUpdated(StickerBase sticker);
        void onStickerSelected(StickerBase sticker);
    }
}
