/*
 * Builds a clip template inside a container view. A shape asset is parsed and scaled to fit the
 * container while keeping its aspect ratio, and each of its paths becomes a ClipView placed at
 * that path's bounds. A composed frame image in an ImageView is laid over the clip views. setImage
 * either posts a full rebuild through loadAndLayout when the template path changes, or pushes the
 * new bitmap into the existing views. The rebuild leaves scaledWidth, scaledHeight and photoView
 * in fields for later calls, and captureBitmap renders whatever the container currently draws.
 */
package com.ixvato.photopiclens.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shape.ShapeParser;
import com.shape.ScaledShapeParser;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.widget.ClipBounds;
import com.ixvato.photopiclens.widget.ClipView;

import java.io.IOException;

public class ClipLayout {
	private ViewGroup container;
	private Context context;
	private Bitmap sourceBitmap;
	private ClipListener listener;
	/**
	 * Starts empty, so the first setImage with a non-empty path counts as a change and builds the
	 * layout.
	 */
	String currentPath = "";
	ImageView photoView;
	String patternName;
	Boolean sourceChanged = true;
	/**
	 * Passed on to composeBitmap as the frame colour; setImage overwrites it on every call.
	 */
	int borderColor = -1;
	int borderWidth = 5;
	/**
	 * Holds only the most recently created ClipView; the others are reached through the
	 * container's children.
	 */
	ClipView clipView;
	/**
	 * Natural size of the parsed shape picture, set by loadAndLayout before scaling.
	 */
	int imageWidth = 0;
	int imageHeight = 0;
	/**
	 * Fitted size computed in loadAndLayout and reused by the same-path branch of setImage when
	 * recomposing the frame.
	 */
	int scaledWidth = 0;
	int scaledHeight = 0;
	public ClipLayout(Context context, ViewGroup clipContainer, ClipListener listener) {
		this.context = context;
		
		this.container = clipContainer;
		this.listener = listener;
	}
	
	/**
	 * A repeated currentPath reuses the clip views, photoView and the scaled sizes from an earlier
	 * loadAndLayout; until that has run for this path, the new values wait for it. A new path
	 * clears the container and rebuilds everything.
	 */
	public void setImage(final Bitmap bitmap, final String currentPath, int borderColor, String patternName, int borderWidth) {
		// The clip views are rebuilt only when the template path changes
		Boolean sameSource = this.currentPath.equals(currentPath);
		if (sameSource) {
			this.sourceChanged = false;
		} else {
			this.sourceChanged = true;
		}
		this.currentPath = currentPath;

		this.sourceBitmap = bitmap;
		this.borderColor = borderColor;
		this.patternName = patternName;
		this.borderWidth = borderWidth;
		if (sourceChanged) {
			// Old clip views and photoView are dropped before the rebuild, and the container goes
			// back to MATCH_PARENT so the posted layout can measure the full space.
			container.removeAllViews();
	        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.MATCH_PARENT);
	        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        container.setLayoutParams(lp);
			// Posting defers loadAndLayout to a later pass of the UI thread's queue, so the
			// MATCH_PARENT params just set can be laid out before it reads the measured width and
			// height.
			container.post(new Runnable() {
				@Override
				public void run() {
					// Uses the captured path argument, not the field, so each posted rebuild
					// builds the path it was queued for.
					ClipLayout.this.loadAndLayout(container, currentPath);
				}
			});
		}  else if (container.getChildCount() > 0) {
			// Every ClipView of the template gets the new bitmap. Before the posted loadAndLayout
			// has run the container is still empty, and loadAndLayout uses the fields set above.
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) instanceof ClipView) ((ClipView) container.getChildAt(i)).setBitmap(this.sourceBitmap);
			}
	    	RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
			
	    	photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			photoView.setLayoutParams(rp);
			// With no pattern name and a border colour of 0, sourceBitmap is composed in place of
			// a loaded pattern.
			if (patternName.equals("") && borderColor == 0) {
				String originalPath = BitmapUtils.getOriginalPath(context, currentPath);
				Bitmap result = BitmapUtils.composeBitmap(context, scaledWidth, scaledHeight, originalPath, borderWidth, true, sourceBitmap, borderColor);
				photoView.setImageBitmap(result);
			} else {
				String originalPath = BitmapUtils.getOriginalPath(context, currentPath);
				Bitmap pattern = DeviceUtils.loadAssetBitmap(context, patternName);
				Bitmap result = BitmapUtils.composeBitmap(context, scaledWidth, scaledHeight, originalPath, borderWidth, true, pattern, borderColor);
				photoView.setImageBitmap(result);
			}
		}
	}
	
	private void loadAndLayout(ViewGroup container, String currentPath) {
		try {
			// Only the picture's natural width and height are taken from this parse; the scaled
			// paths come from the second parse below.
			com.shape.ParsedShape shape = ShapeParser.parse(context.getAssets(), currentPath, 0, 0, 0.0f, 0.0f);
            int targetWidth = container.getMeasuredWidth(); 
            int targetHeight = container.getMeasuredHeight();
            imageWidth = shape.getPicture().getWidth();
            imageHeight = shape.getPicture().getHeight();
            
            float scaleWidth = (float)targetWidth/(float)imageWidth;
            float scaleHeight = (float)targetHeight/(float)imageHeight;
            float imageScaleFactor = 1;
            // Picks the smaller scale so the whole picture fits. With a 1080x1920 container and a
            // 600x800 picture, scaleWidth is 1.8 and scaleHeight 2.4, so the else branch gives
            // 1080x1440.
            if (scaleWidth > scaleHeight) {
                imageScaleFactor = scaleHeight;
                scaledWidth = (int)(imageWidth*imageScaleFactor);
                scaledHeight = targetHeight;
            } else {
                imageScaleFactor = scaleWidth;
                scaledWidth = targetWidth;
                scaledHeight = (int)(imageHeight*imageScaleFactor);
            }
            // update container layout to reflect 
            // actual scaled to size of image in imageview
            RelativeLayout.LayoutParams contlp = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
            contlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(contlp);
            
            // Recomputed from the truncated sizes, so X and Y may differ slightly; in the example
            // both are 1080/600 = 1440/800 = 1.8.
            float intendedScaleFactorX = (float)(scaledWidth)/(float)imageWidth;
            float intendedScaleFactorY = (float)(scaledHeight)/(float)imageHeight;
			com.shape.ParsedShape scaledShape = ScaledShapeParser.parse(context.getAssets(), currentPath, intendedScaleFactorX, intendedScaleFactorY);
			String originalPath = BitmapUtils.getOriginalPath(context, currentPath);
			Bitmap pattern = DeviceUtils.loadAssetBitmap(context, patternName);
			Bitmap result = BitmapUtils.composeBitmap(context, scaledWidth, scaledHeight, originalPath, borderWidth, true, pattern, borderColor);
			// Each path becomes its own ClipView; they are added before photoView so the frame
			// image draws over them.
			for(int i = 0; i < scaledShape.getPaths().size(); i++) {
				clipView = createClipView(scaledShape.getPaths().get(i));
			// With no bitmap yet, the clip views stay empty until a same-path setImage supplies
			// one.
			if (sourceBitmap!=null) {
				clipView.setBitmap(sourceBitmap);
			}
			container.addView(clipView);
			}
			photoView = new ImageView(context);
	        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.MATCH_PARENT);
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			photoView.setLayoutParams(rp);
			photoView.setImageBitmap(result);
			container.addView(photoView);			
		} catch (com.shape.ShapeParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private ClipView createClipView(Path path) {
		
		ClipView clip = new ClipView(context, 0, 0, 0, new ClipView.ClipListener() {
			@Override
			public void onClicked() {
				listener.onClicked();
			}
		});
		
		RectF boundsf = new RectF();
		// Bounds are truncated to ints. Bounds of (10.7, 20.2, 110.9, 220.5) give left 10, top 20
		// and a 100x200 view.
		path.computeBounds(boundsf, true);
		int left = (int)boundsf.left;
		int top = (int)boundsf.top;
		int right = (int)boundsf.right;
		int bottom = (int)boundsf.bottom;
		
		int viewWidth = right - left;
		int viewHeight = bottom - top;
		
		ClipBounds bounds = new ClipBounds(left, top, viewWidth, viewHeight);
		
		// The path is shifted to the view's own origin, while placeAt moves the view back to the
		// path's original place in the container.
		clip.setClip(translatePath(left, top, path, viewWidth, viewHeight));
		placeAt(clip, bounds);
		
		return clip;
		
	}
	// Moves the path so that its bounds start at the view's origin
	private Path translatePath(int left, int top, Path path, int viewWidth, int viewHeight) {
		Matrix m = new Matrix();
		m.postTranslate(-left, -top);
		// The passed path itself is transformed, and the same object is returned.
		path.transform(m);
		return path;
	}

	/**
	 * Positions a view by left and top margins from the parent's top-left corner, sized exactly to
	 * the bounds.
	 */
	private void placeAt(View v, ClipBounds bounds) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = bounds.left;
		params.topMargin = bounds.top;
		params.height = bounds.height;
		params.width = bounds.width;
		v.setLayoutParams(params);
	}

	public Bitmap captureBitmap() {
		// Uses the container's current laid-out size; before layout that size is zero, and
		// Bitmap.createBitmap throws for zero dimensions.
		Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		container.draw(c);
		return bitmap;
	}
	/**
	 * Receives a click from any clip view of the template.
	 */
	public static abstract class ClipListener {
		public abstract void onClicked();
	}

}
