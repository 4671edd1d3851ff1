/*
 * Inflates the pattern panel into the parent and forwards user choices to a PatternListener: a
 * tapped pattern's asset path, a color sampled from a picker image, or "none". Pattern names are
 * listed at once, while their thumbnails are decoded on a background task and attached to the
 * horizontal list only when all are ready. Two panels, main and color, swap places with slide
 * animations when the color and back buttons are pressed.
 */
package com.ixvato.photopiclens.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.PatternAdapter;
import com.ixvato.photopiclens.control.HorizontalListView;
import com.ixvato.photopiclens.bitmap.BitmapUtils;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.bitmap.StorageManager;

import java.util.ArrayList;
import java.util.List;

public class PatternView implements View.OnClickListener {
	public static abstract class PatternListener {
		public abstract void onPatternSelected(String patternName);

		public abstract void onColorPicked(int color);
		
		public abstract void onNoneSelected();
	}
	LinearLayout mainLayout;
	LinearLayout colorLayout;
	HorizontalListView patternList;
	Context context;
	View rootView;
	PatternListener listener;
	/**
	 * Asset paths from the "pattern" folder. Index i matches the list position i, because
	 * thumbnails are added in the same order.
	 */
	String[] patternNames;
	List<Bitmap> patternBitmaps;
	LinearLayout noPatternLayout;
	
	public PatternView(Context context, ViewGroup parent, PatternListener listener) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.
    			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	rootView = inflater.inflate(R.layout.layout_pattern, null);
    	this.listener = listener;
    	
    	parent.addView(rootView);
    	
    	onInitialize();
    	// loadPatterns only needs rootView, so it can run before the button and panel lookups
    	// below.
    	loadPatterns();
    	
    	mainLayout = rootView.findViewById(R.id.layout_pattern_main);
    	colorLayout = rootView.findViewById(R.id.layout_pattern_color);
    	noPatternLayout = rootView.findViewById(R.id.layout_pattern_NoUsingPattern);
    	
    	ImageButton bt_color = rootView.findViewById(R.id.layout_pattern_bt_color);
    	Button bt_none = rootView.findViewById(R.id.layout_pattern_bt_none);
    	ImageButton bt_back = rootView.findViewById(R.id.layout_pattern_bt_back_color);
    	bt_color.setOnClickListener(this);
    	bt_none.setOnClickListener(this);
    	bt_back.setOnClickListener(this);
    	
    	setUpColorPicker();
    
	}
	
	public void setUpColorPicker() {
		final ImageView iv_get_color = rootView.findViewById(R.id.layout_pattern_iv_get_color);
		iv_get_color.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for the down event keeps the later move events coming, so
				// dragging keeps sampling colors.
				boolean isColorSelected = false;
				try {
					if (event.getAction() == MotionEvent.ACTION_MOVE
							|| event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_UP) {
						int x = (int) event.getX();
						int y = (int) event.getY();
						iv_get_color.setDrawingCacheEnabled(true);
						// The pixel under the finger is read from the view's drawing cache. A
						// touch outside the bitmap throws, which is caught, and the event is then
						// reported as not handled.
						int pixel = iv_get_color.getDrawingCache().getPixel(x, y);
						listener.onColorPicked(pixel);
						isColorSelected = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isColorSelected;
			}
		});
	}
	
	public void onInitialize() {
		
	}
	
	public void loadPatterns() {
		patternList = rootView.findViewById(R.id.layout_pattern_hlv_pattern);
		patternList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		    	// The position indexes patternNames directly, so it relies on the adapter's order
		    	// matching that array.
		    	listener.onPatternSelected(patternNames[position]);
		    }
		});
		
		patternBitmaps = new ArrayList<Bitmap>();
		patternNames = StorageManager.listAssets(context, "pattern");
		
		// Decoding runs off the UI thread. The adapter is set in onPostExecute, back on the UI
		// thread, after every thumbnail is loaded. Until then the list has no adapter and no items
		// to tap.
		new AsyncTask<Void, Void, Void>() {
				  @Override
				  protected Void doInBackground(Void... voids) {
				  // Load bitmaps
				    	for (int i = 0; i < patternNames.length; i++) {
				    		Bitmap pattern = DeviceUtils.loadAssetBitmap(context, patternNames[i]);
							// Each full pattern is reduced to a 100 by 100 thumbnail for the list.
							// Only the thumbnail is kept.
							Bitmap thumb = BitmapUtils.scaleBitmap(pattern, 100, 100);
				    		patternBitmaps.add(thumb);
				    	}
				    return null;
				  }
				
				  @Override
				  protected void onPostExecute(Void result) {
				    super.onPostExecute(result);
				    // Apply to adapter
				    final PatternAdapter adapter = new PatternAdapter(context, patternBitmaps);
				    patternList.setAdapter(adapter);
				    adapter.notifyDataSetChanged();
				  }
			}.execute();
			
	}
	
	/**
	 * false shows the no-pattern notice (shape art keeps its own background), true hides it.
	 */
	public void setPatternsUsable(Boolean usable){
		if(usable){
			this.noPatternLayout.setVisibility(View.GONE);
		}else{
			this.noPatternLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.layout_pattern_bt_none:
				listener.onNoneSelected();
				break;
			case R.id.layout_pattern_bt_color:
				// Going to the color panel: the main panel leaves with a slide-out and the color
				// panel enters with a slide-in.
				mainLayout.setVisibility(View.GONE);
				Animation slide_out_left = AnimationUtils.loadAnimation(context,R.anim.slide_out_left);
				mainLayout.setAnimation(slide_out_left);
				
				colorLayout.setVisibility(View.VISIBLE);
				Animation move_right = AnimationUtils.loadAnimation(context,R.anim.slide_in_right);
				colorLayout.setAnimation(move_right);
				break;
			case R.id.layout_pattern_bt_back_color:
				// Going back reuses the same two animations, with the panels' roles reversed.
				colorLayout.setVisibility(View.GONE);
				
				Animation right_to_left = AnimationUtils.loadAnimation(context,R.anim.slide_out_left);
				colorLayout.setAnimation(right_to_left);
				
				mainLayout.setVisibility(View.VISIBLE);
				Animation move_left = AnimationUtils.loadAnimation(context,R.anim.slide_in_right);
				mainLayout.setAnimation(move_left);
				break;
		}
	}

}
