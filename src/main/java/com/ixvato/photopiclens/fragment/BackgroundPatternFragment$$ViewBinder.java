/*
 * Looks up the grid, progress indicator and message text of a BackgroundPatternFragment by id in
 * the source view and casts each into its field. ButterKnife's findRequiredView throws when an id
 * is absent. unbind sets the same three fields back to null.
 */
package com.ixvato.photopiclens.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.piclary.photopiclary.R;
import com.wang.avi.AVLoadingIndicatorView;

public class BackgroundPatternFragment$$ViewBinder<T extends com.ixvato.photopiclens.fragment.BackgroundPatternFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'loadingContent'");
    target.loadingContent = finder.castView(view, R.id.progress, "field 'loadingContent'");
    view = finder.findRequiredView(source, R.id.message, "field 'emptyContentView'");
    target.emptyContentView = finder.castView(view, R.id.message, "field 'emptyContentView'");
    view = finder.findRequiredView(source, R.id.background_gv, "field 'mGvBackgroundPattern'");
    target.mGvBackgroundPattern = finder.castView(view, R.id.background_gv, "field 'mGvBackgroundPattern'");
  }

  /**
   * Nulling the fields drops the fragment's references to the bound views, so any code touching
   * them afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.loadingContent = null;
    target.emptyContentView = null;
    target.mGvBackgroundPattern = null;
  }
}
