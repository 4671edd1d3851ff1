package com.ixvato.photopiclens.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shape.ShapeParser;
import com.shape.ScaledShapeParser;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.widget.ClipBounds;
import com.ixvato.photopiclens.widget.ClipView;

import java.io.IOException;

/**
 * Lays out the clip paths of a shape asset in the container, each as a ClipView showing the
 * background bitmap, with the frame image drawn on top.
 */
public class MaskView {

	public static abstract class MaskListener {
		public abstract void onPathTapped();
	}
	 
	
	private Context context;
	private ViewGroup container;
	ClipView clipView;
	private Bitmap background;
	private MaskListener listener;
	
	String currentPath = "";
	Boolean changed = true;
	Boolean centered = true;
	
	int imageWidth  = 0;
	int imageHeight = 0;
	int scaledWidth = 0;
	int scaledHeight = 0;
	
	String imageName = "";
	
	public MaskView(Context context, ViewGroup parent, Boolean isCentered, MaskListener listener){
		this.context = context;
		this.container = parent;
		this.listener = listener;
		this.centered = isCentered;
		
	}
	
	public void setImage(final Bitmap image, String imgName, final String path){
		// Views are rebuilt only when the shape path changes; the same path just swaps the bitmap.
		if(!currentPath.equals(path))changed = true;
		else changed = false;
		
		currentPath = path;
		this.background = image;
		this.imageName = imgName;
		if (this.changed) {
			this.container.removeAllViews();
			
			// New layout
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			if(centered) {
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			this.container.setLayoutParams(params);
	
			// Post a runnable on the layout
			container.post(new Runnable() {
				@Override
				public void run() {
					//set layout size
					layoutPaths(MaskView.this.container, path);
				}
			});
		} else {
			// Every ClipView of the shape gets the new bitmap. Before the posted layout has run the
			// container is still empty, and layoutPaths then uses background.
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) instanceof ClipView) ((ClipView) container.getChildAt(i)).setBitmap(background);
			}
		}
	}

	private void layoutPaths(ViewGroup container, String path) {
		try {
			// This first parse is used only for the picture's original size.
			com.shape.ParsedShape shape = ShapeParser.parse(context.getAssets(), path, 0, 0, 0F, 0F);
			
			int width = container.getMeasuredWidth();
			int height = container.getMeasuredHeight();
			
			// Use original image dimensions to determine scale ratio.
			imageWidth  = shape.getPicture().getWidth();
			imageHeight = shape.getPicture().getHeight();
			
			//modified height and widget
			float widthRatio = (float) width / imageWidth;
			float heightRatio = (float) height / imageHeight;
			// Fits the image inside the container keeping its aspect ratio. Example: container
			// 1080x1200, image 500x1000 give ratios 2.16 and 1.2, so 600x1200.
			if (widthRatio > heightRatio) {
				scaledHeight = height;
				scaledWidth = (int) (imageWidth * heightRatio);
			} else {
				scaledWidth = width;
				scaledHeight = (int) (widthRatio * imageHeight);
			}
			
			// Build new layout params
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
			if(centered) {
				params.addRule(RelativeLayout.CENTER_IN_PARENT);				
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			// The container shrinks to the scaled size so path coordinates map onto it.
			container.setLayoutParams(params);
			
			// Iterate through all paths contained in the shape file.  Be sure
			// to load from assets.
			float ratioWidth = (float) scaledWidth / imageWidth;
			float ratioHeight = (float) scaledHeight / imageHeight;
			// Second parse scales the paths to the container; both ratios equal the smaller fit
			// ratio, apart from int truncation.
			shape = ScaledShapeParser.parse(context.getAssets(), path, ratioWidth, ratioHeight);
			
			// Display shape.
			for (int index = 0; index < shape.getPaths().size(); index++) {
				// Convert drawn shape to clickable ClipView.
				Path p = shape.getPaths().get(index);
				clipView = createClipView(p);
				
				// Optionally set the bitmap, which is the image visible inside the shape.
				if (background != null) {
					clipView.setBitmap(background);
				}				
				// Add to the container.
				container.addView(clipView);
			}
			//set image top
			ImageView v = new ImageView(this.context);
			RelativeLayout.LayoutParams params_img = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			v.setLayoutParams(params_img);
			
			// Added last so the frame image draws over every clip view.
			v.setImageBitmap(DeviceUtils.loadAssetBitmap(this.context, imageName));
			
			container.addView(v);
			
		} catch (com.shape.ShapeParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private ClipView createClipView(Path p) {
		// Every path reports the same tap, with no index.
		ClipView clipView = new ClipView(context, 0, 0, 0, new ClipView.ClipListener() {	
			@Override
			public void onClicked() {
				listener.onPathTapped();
			}
		});
		RectF bounds = new RectF();
		p.computeBounds(bounds, true);
		
		// Construct ClipBounds and a Path relative to the bounds.  
		// This is like treating the clip path as its own canvas.
		int clipLeft = (int)bounds.left;
		int clipTop = (int)bounds.top;
		int clipRight = (int)bounds.right;
		int clipBottom = (int)bounds.bottom;
		int clipWidth = clipRight - clipLeft;
		int clipHeight = clipBottom - clipTop;
		ClipBounds cb = new ClipBounds(clipLeft, clipTop, clipWidth, clipHeight);
		p = translatePath(clipLeft, clipTop, p, clipWidth, clipHeight);
		
		clipView.setClip(p);
		applyBounds(clipView, cb);
		return clipView;
	}
	
	private Path translatePath(int clipLeft, int clipTop, Path p, int clipWidth, int clipHeight) {
		// Setup geometry matrix that moves the path to the origin.
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		// Moves the path so its bounding box starts at the origin; transform changes the Path in
		// place.
		matrix.postTranslate(-clipLeft, -clipTop);
		p.transform(matrix);
		return p;
	}
	
	private void applyBounds(View view, ClipBounds bounds) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		// Place the view at the clip's offset.
		params.setMargins(bounds.left, bounds.top, 0, 0);
		params.height = bounds.height;
		params.width = bounds.width;		
		view.setLayoutParams(params);
	}
	
	public Bitmap captureBitmap() {
		try {
			// Renders the container at its current size; returns null if the bitmap cannot be
			// made, e.g. zero size before layout.
			Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			container.draw(canvas);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
}
