/*
 * Binds WallpaperViewActivity's three @BindView fields to their views by id and clears them again
 * on unbind; ButterKnife.bind(this) finds this class by its name.
 */
package com.veldanix.goodnight;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WallpaperViewActivity_ViewBinding implements Unbinder {
  private WallpaperViewActivity target;

  public WallpaperViewActivity_ViewBinding(WallpaperViewActivity target) {
    // Uses the window's decor view as the root, so it finds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public WallpaperViewActivity_ViewBinding(WallpaperViewActivity target, View source) {
    this.target = target;

    target.im = Utils.findRequiredViewAsType(source, R.id.im, "field 'im'", ImageView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rlImage, "field 'rlImage'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    WallpaperViewActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im = null;
    target.rlImage = null;
    target.ivBack = null;
  }
}
