/*
 * Binds the progress indicator, empty-state message and background grid of a
 * BackgroundLocalFragment by id from the source. It uses ButterKnife's required lookup, which
 * throws when any of the three ids is missing, and casts each view to the field's type. unbind
 * sets the same three fields back to null, so the fragment keeps no references to views that are
 * gone.
 */
package com.ixvato.photopiclens.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.piclary.photopiclary.R;
import com.wang.avi.AVLoadingIndicatorView;

public class BackgroundLocalFragment$$ViewBinder<T extends BackgroundLocalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'loadingContent'");
    target.loadingContent = finder.castView(view, R.id.progress, "field 'loadingContent'");
    view = finder.findRequiredView(source, R.id.message, "field 'emptyContentView'");
    target.emptyContentView = finder.castView(view, R.id.message, "field 'emptyContentView'");
    view = finder.findRequiredView(source, R.id.background_gv, "field 'mGvBackgroundLocal'");
    target.mGvBackgroundLocal = finder.castView(view, R.id.background_gv, "field 'mGvBackgroundLocal'");
  }

  @Override public void unbind(T target) {
    target.loadingContent = null;
    target.emptyContentView = null;
    target.mGvBackgroundLocal = null;
  }
}
