/*
 * Attaches StickerOnlineFragment to its views. For each of the progress, message,
 * contentsContainer and sticker_gv ids, bind finds the view in source through the Finder, casts it
 * and writes it into the matching field of the fragment; unbind writes null back into the same
 * fields. Any id missing from the layout makes findRequiredView fail, naming the field in the
 * quoted description.
 */
package com.ixvato.photopiclens.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.piclary.photopiclary.R;
import com.wang.avi.AVLoadingIndicatorView;

public class StickerOnlineFragment$$ViewBinder<T extends StickerOnlineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'loadingContent'");
    target.loadingContent = finder.castView(view, R.id.progress, "field 'loadingContent'");
    view = finder.findRequiredView(source, R.id.message, "field 'emptyContentView'");
    target.emptyContentView = finder.castView(view, R.id.message, "field 'emptyContentView'");
    view = finder.findRequiredView(source, R.id.contentsContainer, "field 'contentsContainer'");
    target.contentsContainer = finder.castView(view, R.id.contentsContainer, "field 'contentsContainer'");
    view = finder.findRequiredView(source, R.id.sticker_gv, "field 'mGvStickerOnline'");
    target.mGvStickerOnline = finder.castView(view, R.id.sticker_gv, "field 'mGvStickerOnline'");
  }

  /**
   * Once these fields are cleared, any call that touches these views needs bind to have run again.
   */
  @Override public void unbind(T target) {
    target.loadingContent = null;
    target.emptyContentView = null;
    target.contentsContainer = null;
    target.mGvStickerOnline = null;
  }
}
