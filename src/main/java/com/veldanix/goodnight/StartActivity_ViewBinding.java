/*
 * Binds StartActivity's five annotated tiles. The constructors look up each id in the decor view
 * or in a given root and assign the field, and unbind nulls the fields and the target once.
 */
package com.veldanix.goodnight;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * tvTextOnPhoto and ll_mywork are not bound here; StartActivity finds them itself. A missing id
   * or a wrong view class throws during construction.
   */
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.tvVideoStatus = Utils.findRequiredViewAsType(source, R.id.tvVideoStatus, "field 'tvVideoStatus'", LinearLayout.class);
    target.tvPhotoFrame = Utils.findRequiredViewAsType(source, R.id.tvPhotoFrame, "field 'tvPhotoFrame'", LinearLayout.class);
    target.tvWallpaper = Utils.findRequiredViewAsType(source, R.id.tvWallpaper, "field 'tvWallpaper'", LinearLayout.class);
    target.tvGif = Utils.findRequiredViewAsType(source, R.id.tvGif, "field 'tvGif'", LinearLayout.class);
    target.tvSms = Utils.findRequiredViewAsType(source, R.id.tvSms, "field 'tvSms'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoStatus = null;
    target.tvPhotoFrame = null;
    target.tvWallpaper = null;
    target.tvGif = null;
    target.tvSms = null;
  }
}
