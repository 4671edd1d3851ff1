/*
 * Draws a movable text sticker and turns touches into moves, resizes, rotations and handle
 * actions. drawText rebuilds contentRect from the text bounds, padding and scale on each draw.
 * drawContent then places the three handle rects on its corners and turns them with rotateAngle,
 * so onTouchEvent hit-tests against the geometry of the last draw. A down picks a touchMode; later
 * moves either shift centerX and centerY or pass the finger delta to scaleAndRotate, and each step
 * calls invalidate so the next draw refreshes the rects. The first measure centers the text
 * through resetTransform.
 */
package com.ixvato.photopiclens.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.piclary.photopiclary.R;

/**
 * Draws one line of text centered at (centerX, centerY), scaled by scale and rotated by
 * rotateAngle. In edit mode it also draws a rounded frame with a delete handle on the top-left
 * corner, a bring-to-front handle on the top-right corner and a resize handle on the bottom-right
 * corner; the handles act only in edit mode.
 */
public class TextStickerView extends View {

    private Paint outlinePaint;
    public TextPaint textPaint;
    public String text;
    private Paint highlightPaint;
    private Paint framePaint;
    private Bitmap deleteIcon;
    private Bitmap resizeIcon;
    private Bitmap topIcon;


    /**
     * drawText rebuilds both on each draw; contentRect, scaled but not rotated, is the drag hit
     * area and the anchor for the handles.
     */
    private Rect textBounds = new Rect();
    private RectF contentRect = new RectF();

    private Rect deleteIconSrc = new Rect();
    private Rect resizeIconSrc = new Rect();
    private Rect topIconSrc = new Rect();
    /**
     * init replaces these with 50 by 50 rects and drawContent only moves them, so their size stays
     * 50 by 50.
     */
    private RectF deleteIconRect = new RectF();
    private RectF resizeIconRect = new RectF();
    private RectF topIconRect = new RectF();

    /**
     * 0x0002 is the resting value, set after up, cancel, delete and bring-to-front. A down sets
     * 0x0003 over the content box or 0x0004 over the resize handle, and only those two make moves
     * change the transform.
     */
    private int touchMode = 0x0002;

    public int centerX = 0;
    public int centerY = 0;

    private float lastX = 0;
    private float lastY = 0;

    public boolean inEdit = true;
    /**
     * drawContent sets this to match inEdit as of the last draw with text.
     */
    public boolean controlsShown = false;

    public float rotateAngle = 0;
    public float scale = 1;

    /**
     * Cleared on the first measure, so later measures keep the position the user dragged to.
     */
    private boolean needsReset = true;
    private OperationListener listener;
    private boolean showBorder = false;
    public int borderWidth = 0;

    public TextStickerView(Context context) {
        super(context);
        textPaint = new TextPaint();
        outlinePaint = new Paint();
        highlightPaint = new Paint();
        framePaint = new Paint();
        init(context);
    }

    private void init(Context context) {
        this.highlightPaint.setColor(Color.parseColor("#66ff0000"));

        this.deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_delete);
        this.resizeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_resize);
        this.topIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_top_enable);

        this.deleteIconSrc.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        this.resizeIconSrc.set(0, 0, resizeIcon.getWidth(), resizeIcon.getHeight());
        this.topIconSrc.set(0, 0, resizeIcon.getWidth(), resizeIcon.getHeight());
        // Handles are drawn 50 by 50 whatever the bitmap size; each src rect scales its bitmap
        // into that square.
        this.deleteIconRect = new RectF(0, 0, 50, 50);
        this.resizeIconRect = new RectF(0, 0, 50, 50);
        this.topIconRect = new RectF(0, 0, 50, 50);


        // The outline shares size and alignment with the fill, so drawing both at the same point
        // lines them up.
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        outlinePaint.setTextSize(70);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(70);
        textPaint.setAntiAlias(true);

        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(2);
        framePaint.setDither(true);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * resetTransform reads the measured size, so it must run after super.onMeasure; before any
     * measure that size is 0 and the text would sit at 0,0.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (needsReset){
            needsReset = false;
            resetTransform();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With null or empty text nothing is drawn, and contentRect and the handle rects keep
        // their last values, which touches still test against.
        if (!TextUtils.isEmpty(this.text)) {
            this.drawContent(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        this.drawCenteredText(canvas);

        // Half the handle size, 25 for a 50 pixel handle, centers each handle on a corner: with
        // contentRect left 100 and top 200 the delete handle spans 75,175 to 125,225.
        int offsetX = (int) deleteIconRect.width() >> 1;
        int offsetY = (int) deleteIconRect.height() >> 1;
        deleteIconRect.offsetTo(contentRect.left - offsetX, contentRect.top - offsetY);
        resizeIconRect.offsetTo(contentRect.right - offsetX, contentRect.bottom - offsetY);
        topIconRect.offsetTo(contentRect.right - offsetX, contentRect.top - offsetY);

        // The rects are first reset to the unrotated corners and then turned about the box center,
        // so rotations never build up across draws. Only their centers move, and they stay
        // axis-aligned squares.
        rotateRect(deleteIconRect, contentRect.centerX(), contentRect.centerY(), rotateAngle);
        rotateRect(resizeIconRect, contentRect.centerX(), contentRect.centerY(), rotateAngle);
        rotateRect(topIconRect, contentRect.centerX(), contentRect.centerY(), rotateAngle);

        if (!inEdit) {
            controlsShown = false;
        } else {
            controlsShown = true;

            // restore undoes the rotation before the bitmaps are drawn, because the handle rects
            // already sit at rotated positions; only the frame is turned on the canvas.
            canvas.save();
            canvas.rotate(rotateAngle, contentRect.centerX(), contentRect.centerY());
            canvas.drawRoundRect(contentRect, 10, 10, framePaint);
            canvas.restore();

            canvas.drawBitmap(deleteIcon, deleteIconSrc, deleteIconRect, null);
            canvas.drawBitmap(resizeIcon, resizeIconSrc, resizeIconRect, null);
            canvas.drawBitmap(topIcon, topIconSrc, topIconRect, null);
        }
    }


    private void drawCenteredText(Canvas canvas) {
        this.drawText(canvas, centerX, centerY, scale, rotateAngle);
    }

    /**
     * This also sets contentRect, so a call with another canvas changes the area that touches and
     * handles use. getTextBounds measures from a baseline at 0 with a negative top; the offset
     * centers that box on x with its baseline on y, matching centered text drawn at x,y. Example:
     * bounds 0,-50,200,10 at 300,400 become 200,350,400,410, and the 32 pixel padding gives
     * contentRect 168,318,432,442.
     */
    public void drawText(Canvas canvas, int x, int y, float scale, float rotateAngle) {
        if (!TextUtils.isEmpty(this.text)) {
            textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
            textBounds.offset(x - (textBounds.width() >> 1), y);
            contentRect.set(textBounds.left - 32, textBounds.top - 32, textBounds.right + 32, textBounds.bottom + 32);

            // The box grows about its own center, the same pivot canvas.scale uses, so the frame
            // tracks the drawn text; at scale 2 the example becomes 36,256,564,504.
            this.scaleRect(contentRect, scale);
            canvas.save();
            canvas.scale(scale, scale, contentRect.centerX(), contentRect.centerY());
            canvas.rotate(rotateAngle, contentRect.centerX(), contentRect.centerY());

            /* draw text */
            if (showBorder)
                canvas.drawText(this.text, x, y, this.outlinePaint);
            // The fill is drawn after the outline so it covers the inner half of the stroke.
            canvas.drawText(this.text, x, y, this.textPaint);
            canvas.restore();
        }
    }


    /**
     * Handles are tested only in edit mode, where they are drawn, and before the content box
     * because they overlap its corners. A down outside everything leaves edit mode. Returning true
     * during a drag or resize keeps the rest of the gesture coming to this view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // processed starts from the View's own handling and is overwritten for drags, resizes,
        // moves and the end of the gesture.
        boolean processed = super.onTouchEvent(event);

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Handles are tested in the order delete, resize, top, so where two overlap the
                // first one wins.
                if (inEdit && this.deleteIconRect.contains(x, y)) {
                    this.inEdit = true;
                    touchMode = 0x0005;
                } else if (inEdit && this.resizeIconRect.contains(x, y)) {
                    this.inEdit = true;
                    touchMode = 0x0004;
                    // Starting from the handle center makes resizeX plus dx in scaleAndRotate land
                    // on the finger at the first move; after that each delta is from the previous
                    // finger point.
                    lastX = resizeIconRect.centerX();
                    lastY = resizeIconRect.centerY();
                    processed = true;
                } else if (inEdit && this.topIconRect.contains(x, y)) {
                    this.inEdit = true;
                    touchMode = 0x0006;
                } else if (this.contentRect.contains(x, y)) {
                    if (this.listener != null) {
                        listener.onStickerSelected(this);
                    }

                    this.inEdit = true;
                    touchMode = 0x0003;
                    lastX = x;
                    lastY = y;
                    processed = true;
                } else {
                    // A redraw is needed to remove the frame and handles.
                    this.inEdit = false;

                    this.invalidate();
                }

                // Delete and bring-to-front finish within this down and go back to 0x0002, so the
                // moves that follow change nothing.
                if (touchMode == 0x0005) {
                    touchMode = 0x0002;
                    if (this.listener != null)
                        this.listener.onDelete();
                }else if(touchMode == 0x0006){
                    touchMode = 0x0002;
                    // bringToFront moves this view to the top of its parent's drawing order.
                    bringToFront();
                    if (this.listener != null)
                        listener.onStickerFocused(this);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Sent on every move, whatever touchMode is.
                if (this.listener != null) {
                    this.listener.onStickerSelected(this);
                }

                if (touchMode == 0x0003) {
                    touchMode = 0x0003;
                    // Whole pixels move the text; lastX and lastY keep the fraction for the next
                    // move.
                    int moveX = (int) (x - lastX);
                    int moveY = (int) (y - lastY);

                    this.centerX += moveX;
                    this.centerY += moveY;

                    this.invalidate();

                    lastX += moveX;
                    lastY += moveY;

                    processed = true;
                } else if (touchMode == 0x0004) {
                    touchMode = 0x0004;
                    this.scaleAndRotate(x - lastX, y - lastY);
                    this.invalidate();

                    lastX = x;
                    lastY = y;

                    processed = true;
                } else {
                    // Moves in the resting mode are still consumed.
                    processed = true;
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchMode = 0x0002;
                processed = false;
                break;
            }
        }

        // Runs after every event while in edit mode, including right after onDelete, since a
        // delete leaves inEdit true.
        if (this.inEdit && this.listener != null) {
            this.listener.onStickerUpdated(this);
        }

        return processed;
    }


    /**
     * (a,b) runs from the box center to the resize handle and (c,d) to the handle moved by dx,dy.
     * Their length ratio is the scale step, and their dot and cross products give the turn.
     * Example: a=100, b=0, dx=0, dy=100 gives c=100, d=100, a step of about 1.414, cosine about
     * 0.707 and 45 degrees, positive since tb=10000.
     */
    public void scaleAndRotate(float dx, float dy) {

        float CenterX = contentRect.centerX();
        float CenterY = contentRect.centerY();
        float resizeX = resizeIconRect.centerX();
        float resizeY = resizeIconRect.centerY();

        float a = (resizeX - CenterX);
        float b = (resizeY - CenterY);
        float c = (resizeX + dx - CenterX);
        float d = (resizeY + dy - CenterY);

        float length1 = (float) Math.sqrt(a * a + b * b);
        float length2 = (float) Math.sqrt(c * c + d * d);

        float scale = length2 / length1;

        this.scale = this.scale * scale;
        // The step is undone, and no rotation is applied, when the new width, contentRect.width()
        // (already scaled) times the step, drops below 70.
        if (this.contentRect.width() * scale < 70) {
            this.scale = this.scale / scale;
            return;
        }

        float ta = a * c + b * d;
        float tb = a * d - b * c;

        double cosine = ta / (length1 * length2);

        // Rounding can push cosine just outside -1..1, where acos would give NaN; that step then
        // keeps its scale but adds no rotation.
        if (cosine > 1 || cosine < -1)
            return;

        double angle = Math.toDegrees(Math.acos(cosine));

        // With y pointing down, a positive cross product is a clockwise turn, the same direction
        // as a positive canvas.rotate.
        if (!(tb > 0)) {
            angle = -1 * angle;
        }

        this.rotateAngle += (float) angle;

    }

    /**
     * Called from the first onMeasure and open to callers; it centers the text in the measured
     * size and clears scale and rotation.
     */
    public void resetTransform() {
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        rotateAngle = 0;
        scale = 1;
    }

    public float getScale() {
        return scale;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.listener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Zero hides the outline and leaves the old stroke width on the paint; any other value sets
     * the stroke width and shows the outline.
     */
    public void setBorderValue(int borderWidth) {
        if (borderWidth == 0) {
            this.borderWidth = borderWidth;
            showBorder = false;
        } else {
            showBorder = true;
            this.borderWidth = borderWidth;
            outlinePaint.setStrokeWidth(borderWidth);
        }
        invalidate();
    }

    public void setBorderColor(int color) {
        outlinePaint.setColor(color);
        invalidate();
    }

    /**
     * Unlike setTextFont, this also sets the outline's typeface, so the stroke follows the same
     * glyphs.
     */
    public void setFont(Typeface fontFamily) {
        textPaint.setTypeface(fontFamily);
        outlinePaint.setTypeface(fontFamily);
        invalidate();
    }

    /**
     * onDelete and onStickerFocused come from a down on the delete or top handle.
     * onStickerSelected comes from a down in the box and from every move, and onStickerUpdated
     * after each touch event while in edit mode.
     */
    public interface OperationListener {
        void onDelete();
        void onStickerFocused(TextStickerView textStickerView);
        void onStickerUpdated(TextStickerView textStickerView);
        void onStickerSelected(TextStickerView textStickerView);
    }

    /**
     * Each side moves out by half the size change, so the center stays put: width 100 at s=1.5
     * gives hw=25 and a width of 150.
     */
    private void scaleRect(RectF rect, float s) {
        float width = rect.width();
        float height = rect.height();
        float hw = (s * width - width) / 2;
        float hh = (s * height - height) / 2;

        rect.left -= hw;
        rect.top -= hh;
        rect.right += hw;
        rect.bottom += hh;
    }

    /**
     * Turns only the rect's center about cx,cy by angle degrees, leaving size and orientation as
     * they were. A center 100 pixels right of the pivot at 90 degrees ends 100 pixels below it.
     */
    private void rotateRect(RectF rect, float cx, float cy, float angle) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();

        float newCenterX = cx + (centerX - cx) * (float) Math.cos(Math.toRadians(angle)) - (centerY - cy) * (float) Math.sin(Math.toRadians(angle));
        float newCenterY = cy + (centerX - cx) * (float) Math.sin(Math.toRadians(angle)) + (centerY - cy) * (float) Math.cos(Math.toRadians(angle));

        rect.offset(newCenterX - centerX, newCenterY - centerY);
    }
}
