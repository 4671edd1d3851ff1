/*
 * Connects GalleryActivity to its layout. bind stores the toolbar frame, album list and photo grid
 * in their fields, then wires the title bar's left and right areas to onBackAlbumClicked and
 * onCloseClicked. unbind nulls the three view fields.
 */
package com.ixvato.photopiclens.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.piclary.photopiclary.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws when its id is absent from the layout, so these fields are not
    // left null after bind returns.
    view = finder.findRequiredView(source, R.id.title_out_frame, "field 'mToolbarContainer'");
    target.mToolbarContainer = finder.castView(view, R.id.title_out_frame, "field 'mToolbarContainer'");
    view = finder.findRequiredView(source, R.id.lvAlbums, "field 'mLvAlbum'");
    target.mLvAlbum = finder.castView(view, R.id.lvAlbums, "field 'mLvAlbum'");
    view = finder.findRequiredView(source, R.id.gvGallery, "field 'mGvGallery'");
    target.mGvGallery = finder.castView(view, R.id.gvGallery, "field 'mGvGallery'");
    view = finder.findRequiredView(source, R.id.title_left_area, "method 'onBackAlbumClicked'");
    // Debouncing drops a second tap delivered before the first has finished dispatching, so a
    // double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onBackAlbumClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title_right_area, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onCloseClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbarContainer = null;
    target.mLvAlbum = null;
    target.mGvGallery = null;
  }
}
