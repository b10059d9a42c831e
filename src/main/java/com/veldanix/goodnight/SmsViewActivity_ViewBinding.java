/*
 * Binds the seven view fields of SmsViewActivity to views in its layout and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view. unbind nulls the
 * fields and the stored target, so it can run only once per binding.
 */
package com.veldanix.goodnight;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SmsViewActivity_ViewBinding implements Unbinder {
  private SmsViewActivity target;

  public SmsViewActivity_ViewBinding(SmsViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or the view is not of the given class;
   * the quoted text names the field in that error.
   */
  public SmsViewActivity_ViewBinding(SmsViewActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", CustomViewPager.class);
    target.ivWhatsapp = Utils.findRequiredViewAsType(source, R.id.ivWhatsapp, "field 'ivWhatsapp'", ImageView.class);
    target.ivInsta = Utils.findRequiredViewAsType(source, R.id.ivInsta, "field 'ivInsta'", ImageView.class);
    target.ivFb = Utils.findRequiredViewAsType(source, R.id.ivFb, "field 'ivFb'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.ivCopy, "field 'ivCopy'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmsViewActivity target = this.target;
    // A second unbind finds target already null and throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mPager = null;
    target.ivWhatsapp = null;
    target.ivInsta = null;
    target.ivFb = null;
    target.ivShare = null;
    target.ivCopy = null;
  }
}
