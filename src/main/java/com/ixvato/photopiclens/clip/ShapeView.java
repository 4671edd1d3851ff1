/*
 * Shows a six-column grid of shape masks listed from the "shape/mask" assets folder and passes the
 * chosen mask path to a ShapeListener.
 */
package com.ixvato.photopiclens.clip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.piclary.photopiclary.R;
import com.ixvato.photopiclens.adapter.ShapeAdapter;
import com.ixvato.photopiclens.bitmap.DeviceUtils;

public class ShapeView {
	
	public static abstract class ShapeListener {
		public abstract void onShapeSelected(String shapeMask);
	}
	
	final String maskDir = "shape/mask";
	
	String[] maskNames;
	Context context;
	View rootView;
	ShapeListener listener;
	
	GridView gridView;
	
	public ShapeView(Context context, ViewGroup parent, ShapeListener listener) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.
    			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	rootView = inflater.inflate(R.layout.view_shape, null);
    	this.listener = listener;
    	
    	parent.addView(rootView);
    	
    	gridView = (GridView) rootView.findViewById(R.id.view_shape_gv);
    	gridView.setNumColumns(6);
    	
    	loadShapes();
	}
	
	public void loadShapes() {
		// The paths include the folder prefix, so the listener can open them from assets directly.
		maskNames = DeviceUtils.listAssetFiles(context, maskDir);
		gridView.setAdapter(new ShapeAdapter(context, maskNames));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view,
		        int position, long id) {
		    	// The first grid cell stands for "no shape" and is reported as an empty string
		    	// rather than as its asset path. Any other position passes maskNames at that same
		    	// index.
		    	if (position == 0) {
		    		listener.onShapeSelected("");
		    	} else {
		    		listener.onShapeSelected(maskNames[position]);
		    	}
		    }
		});
	}	
}
