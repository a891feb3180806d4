/*
 * Sets SpinwheelActivity's four view fields from the layout by id and clears them in unbind. Each
 * lookup is required, so a missing view or a wrong type fails while binding.
 */
package com.quasario.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpinwheelActivity_ViewBinding implements Unbinder {
  private SpinwheelActivity target;

  @UiThread
  public SpinwheelActivity_ViewBinding(SpinwheelActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpinwheelActivity_ViewBinding(SpinwheelActivity target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_Layout, "field 'mainLayout'", RelativeLayout.class);
    target.scanMemberBttn = Utils.findRequiredViewAsType(source, R.id.scan_member_bttn, "field 'scanMemberBttn'", Button.class);
    target.searchMemberBttn = Utils.findRequiredViewAsType(source, R.id.search_member_bttn, "field 'searchMemberBttn'", Button.class);
    target.closeImage = Utils.findRequiredViewAsType(source, R.id.close_image, "field 'closeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinwheelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw instead of running again.
    this.target = null;

    // No listeners are set here, so unbinding only needs to null the fields.
    target.mainLayout = null;
    target.scanMemberBttn = null;
    target.searchMemberBttn = null;
    target.closeImage = null;
  }
}
