/*
 * Switches a shared title bar between two states, looking up its left area, middle text and right
 * area inside the given root layout. The ids title_left_area, title_middle and title_right_area
 * must exist under that root, or the setVisibility calls fail.
 */
package com.ixvato.photopiclens.bitmap;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.piclary.photopiclary.R;

public class TitleBarHelper {
	public static void showDefaultTitle(RelativeLayout rootlayout) {
		// Load title text.
		LinearLayout layout_left = ButterKnife.findById(rootlayout,
				R.id.title_left_area);
		TextView textview_middle = ButterKnife.findById(rootlayout,
				R.id.title_middle);
		LinearLayout layout_right = ButterKnife.findById(rootlayout,
				R.id.title_right_area);
		// Default state: the left area is hidden, the right area is shown, and the middle text is
		// the gallery screen name.
		layout_left.setVisibility(View.GONE);
		layout_right.setVisibility(View.VISIBLE);
		textview_middle.setText(rootlayout.getContext().getResources()
				.getString(R.string.screen_Gallery));
	}

	public static void showTitle(RelativeLayout rootlayout, String title) {
		LinearLayout layout_left = ButterKnife.findById(rootlayout,
				R.id.title_left_area);
		TextView textview_middle = ButterKnife.findById(rootlayout,
				R.id.title_middle);
		LinearLayout layout_right = ButterKnife.findById(rootlayout,
				R.id.title_right_area);
		// Only the left area is made visible here; the right area keeps whatever visibility it had
		// before.
		layout_left.setVisibility(View.VISIBLE);
		textview_middle.setText(title);
	}
}
