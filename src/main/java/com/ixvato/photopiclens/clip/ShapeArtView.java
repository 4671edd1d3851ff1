/*
 * Shows a five-column grid of shape-art thumbnails from assets and reports the chosen item to a
 * ShapeArtListener. A selection pairs a mask file and a data file taken from parallel asset
 * folders.
 */
package com.ixvato.photopiclens.clip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.LensAdapter;
import com.ixvato.photopiclens.bitmap.DeviceUtils;
import com.ixvato.photopiclens.model.ShapeArt;

public class ShapeArtView {
	
	public static abstract class ShapeArtListener {
		public abstract void onItemSelected(ShapeArt shape);
	}
	
	final String maskDir = "pip/mask";
	final String dataDir = "pip/data";
	final String thumbDir = "pip/thumbs";
	
	String[] masks;
	String[] data;
	String[] thumbs;
	Context context;
	View rootView;
	ShapeArtListener listener;
	
	GridView gridView;
	
	public ShapeArtView(Context context, ViewGroup parent, ShapeArtListener listener) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.
    			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	rootView = inflater.inflate(R.layout.view_shape_art, null);
    	this.listener = listener;
    	
    	parent.addView(rootView);
    	
    	gridView = (GridView) rootView.findViewById(R.id.view_shape_art_gv);
    	gridView.setNumColumns(5);
    	
    	loadItems();
	}
	
	public void loadItems() {
		// Thumbnails drive the grid, so their count sets how many items can be tapped.
		thumbs = DeviceUtils.listAssetFiles(context, thumbDir);
		gridView.setAdapter(new LensAdapter(context, thumbs));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		    	ShapeArt shape = null;
		    	// Position 0 reports a null ShapeArt, which means no shape art is chosen. Other
		    	// positions index masks and data with the thumbnail position, so the three folders
		    	// must list in matching order and count.
		    	if (position > 0) {
		    		shape = new ShapeArt(masks[position], data[position]);
		    	}
		    	listener.onItemSelected(shape);
		    }
		});
		
		// These are filled after the click listener is set, but clicks only arrive later on the UI
		// thread, so they are ready by then.
		masks = DeviceUtils.listAssetFiles(context, maskDir);
		data = DeviceUtils.listAssetFiles(context, dataDir);
	}
	
}
