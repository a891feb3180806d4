/*
 * Butter Knife binding for ScannerActivity. The constructor finds the main layout and the
 * camera-toggle icon by id under the given root and assigns them to the activity's fields, and
 * unbind clears those fields again.
 */
package com.quasario.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target) {
    // Without an explicit root, the search runs from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.cameraRoatateIcon = Utils.findRequiredViewAsType(source, R.id.iv_camera_roatate, "field 'cameraRoatateIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScannerActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.cameraRoatateIcon = null;
  }
}
