/*
 * Binds ClarityActivity's views and click handling with ButterKnife. The constructor looks up each
 * required view by id under the source view and assigns it to the activity's fields. It also
 * routes clicks on four views to the activity's onViewClicked through debouncing listeners. Those
 * clickable views are kept in this binder's own fields so that unbind can detach their listeners.
 * unbind then clears every field it set and works only once.
 */
package com.zentaria.irecruit.videoplayer.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.MenuLinearLayout;
import com.yc.video.player.VideoPlayer;

public class ClarityActivity_ViewBinding implements Unbinder {
  private ClarityActivity target;

  private View imgBackVidioView;

  private View tvCommitView;

  private View relPdfView;

  private View imgBackView;

  @UiThread
  public ClarityActivity_ViewBinding(ClarityActivity target) {
    // With no source view given, the lookup runs over the activity window's decor view, which
    // holds the whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClarityActivity_ViewBinding(final ClarityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted description names the field in that error.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", VideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.img_back_vidio, "field 'img_back_vidio' and method 'onViewClicked'");
    target.img_back_vidio = Utils.castView(view, R.id.img_back_vidio, "field 'img_back_vidio'", ImageView.class);
    imgBackVidioView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.menulinearlayout = Utils.findRequiredViewAsType(source, R.id.menulinearlayout, "field 'menulinearlayout'", MenuLinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_pdf, "field 'relPdf' and method 'onViewClicked'");
    target.relPdf = Utils.castView(view, R.id.rel_pdf, "field 'relPdf'", RelativeLayout.class);
    relPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // img_back is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClarityActivity target = this.target;
    // A second unbind fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.img_back_vidio = null;
    target.menulinearlayout = null;
    target.horizontalScrollView = null;
    target.viewpager = null;
    target.tvCommit = null;
    target.relPdf = null;
    target.line = null;

    // The listeners are removed so these views stop holding the activity through the anonymous
    // listener classes.
    imgBackVidioView.setOnClickListener(null);
    imgBackVidioView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    relPdfView.setOnClickListener(null);
    relPdfView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
