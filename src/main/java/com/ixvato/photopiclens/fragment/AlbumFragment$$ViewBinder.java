/*
 * Looks up the album list and photo grid of an AlbumFragment by id in the given source and assigns
 * them to its fields, through ButterKnife's required lookup, which throws when an id is missing.
 * unbind clears both fields so the fragment no longer holds the views.
 */
package com.ixvato.photopiclens.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.piclary.photopiclary.R;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvAlbums, "field 'mLvAlbums'");
    target.mLvAlbums = finder.castView(view, R.id.lvAlbums, "field 'mLvAlbums'");
    view = finder.findRequiredView(source, R.id.gvGallery, "field 'mGvGallery'");
    target.mGvGallery = finder.castView(view, R.id.gvGallery, "field 'mGvGallery'");
  }

  @Override public void unbind(T target) {
    target.mLvAlbums = null;
    target.mGvGallery = null;
  }
}
