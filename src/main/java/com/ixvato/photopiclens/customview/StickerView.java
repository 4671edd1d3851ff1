package com.ixvato.photopiclens.customview;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinhnguyen.sticker.view.StickerBase;
import com.ixvato.photopiclens.model.Sticker;

/**
 * A photo or clip-art sticker of MainActivity. It spans the root, and its bitmap is placed by
 * setPhoto. The Sticker detail carries the photo's edit settings to and from EditActivity.
 */
public class StickerView extends StickerBase {
    private int rootWidth;
    private int rootHeight;
    private int total;
    private int column;
    private boolean placed;
    private String pathPhoto;
    private Sticker stickerViewDetail = new Sticker();
    private boolean shadowPhoto;
    private Bitmap bmProcessNoShadow;

    public StickerView(Context context, int rootWidth, int rootHeight) {
        super(context);
        this.rootWidth = rootWidth;
        this.rootHeight = rootHeight;
    }

    /**
     * isSticker is true for clip-art (no path). A root not yet measured is taken from this view's
     * size once it has one.
     */
    public void setPhoto(int total, int column, String path, Bitmap bitmap, boolean isSticker) {
        this.total = total;
        this.column = column;
        this.pathPhoto = path;
        this.bitmap = bitmap;
        this.bmProcessNoShadow = bitmap;
        this.isPhoto = isSticker;
        if (rootWidth > 0 && rootHeight > 0) place();
        invalidate();
    }

    /**
     * Centres are spread evenly across the root and each bitmap is fitted into a box twice that
     * spacing wide, so neighbours overlap: 3 photos on a 1080 px root centre at 270, 540 and 810 in
     * 540 px boxes; one photo fills the root's width. Photos use 90% of the box, clip-art half.
     */
    private void place() {
        float step = rootWidth / (total + 1f);
        float fit = Math.min(2 * step / bitmap.getWidth(), (float) rootHeight / bitmap.getHeight());
        fit *= isPhoto ? 0.5f : 0.9f;
        matrix.setScale(fit, fit);
        matrix.postTranslate(column * step - bitmap.getWidth() * fit / 2, (rootHeight - bitmap.getHeight() * fit) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0 && h > 0) {
            rootWidth = w;
            rootHeight = h;
            place();
        }
    }

    /**
     * Shows a new bitmap with the same centre, turn and on-screen width as the current one.
     */
    public void setBitmapProcessing(Bitmap newBitmap) {
        if (placed) {
            float s = (float) bitmap.getWidth() / newBitmap.getWidth();
            matrix.preTranslate(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            matrix.preScale(s, s);
            matrix.preTranslate(-newBitmap.getWidth() / 2f, -newBitmap.getHeight() / 2f);
        }
        bitmap = newBitmap;
        invalidate();
    }

    public String getPathPhoto() {
        return pathPhoto;
    }

    /** Whether the sticker is in edit mode, i.e. the one being worked on. */
    public boolean getFocus() {
        return inEdit;
    }

    /** Drops the bitmaps; they may be shared (BitmapUtils' static fields), so none is recycled. */
    public void release() {
        bitmap = null;
        bmProcessNoShadow = null;
        setOperationListener(null);
    }

    public Sticker getStickerViewDetail() {
        return stickerViewDetail;
    }

    public void setStickerViewDetail(Sticker stickerViewDetail) {
        this.stickerViewDetail = stickerViewDetail;
    }

    public boolean isShadowPhoto() {
        return shadowPhoto;
    }

    public void setShadowPhoto(boolean shadowPhoto) {
        this.shadowPhoto = shadowPhoto;
    }

    public Bitmap getBmProcessNoShadow() {
        return bmProcessNoShadow;
    }

    public void setBitmapProcessNoShadow(Bitmap bitmap) {
        this.bmProcessNoShadow = bitmap;
    }
}
