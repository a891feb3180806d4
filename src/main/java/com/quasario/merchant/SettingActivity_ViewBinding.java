/*
 * Links SettingActivity's view fields to the views in its layout by id, and sends clicks on two
 * printer buttons to the activity's handlers. The one-argument constructor uses the window's decor
 * view as the root to search. Every lookup is required, so a missing id or a view of the wrong
 * type fails with an exception during binding rather than leaving a null field. unbind undoes all
 * of this and works only once, because a second call finds target already cleared.
 */
package com.quasario.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are set to null.
   */
  private View btPrinterView;
  private View btTestPrintView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // One local is reused for both clickable views: the view is found, stored, cast for the field
    // and given its listener.
    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.accessSettingOnImg = Utils.findRequiredViewAsType(source, R.id.imgOn, "field 'accessSettingOnImg'", ImageView.class);
    target.accessSettingOnTxt = Utils.findRequiredViewAsType(source, R.id.labelOn, "field 'accessSettingOnTxt'", TextView.class);
    target.accessSettingOffImg = Utils.findRequiredViewAsType(source, R.id.imgOff, "field 'accessSettingOffImg'", ImageView.class);
    target.accessSettingOffTxt = Utils.findRequiredViewAsType(source, R.id.labelOff, "field 'accessSettingOffTxt'", TextView.class);
    target.accessSettingOnLay = Utils.findRequiredViewAsType(source, R.id.layOn, "field 'accessSettingOnLay'", LinearLayout.class);
    target.accessSettingOffLay = Utils.findRequiredViewAsType(source, R.id.layOff, "field 'accessSettingOffLay'", LinearLayout.class);
    target.cameraFrontImg = Utils.findRequiredViewAsType(source, R.id.imgcameraOn, "field 'cameraFrontImg'", ImageView.class);
    target.cameraFrontTxt = Utils.findRequiredViewAsType(source, R.id.labelcameraOn, "field 'cameraFrontTxt'", TextView.class);
    target.cameraBackImg = Utils.findRequiredViewAsType(source, R.id.imgcameraOff, "field 'cameraBackImg'", ImageView.class);
    target.cameraBackTxt = Utils.findRequiredViewAsType(source, R.id.labelcameraOff, "field 'cameraBackTxt'", TextView.class);
    target.cameraFrontLay = Utils.findRequiredViewAsType(source, R.id.layCameraOn, "field 'cameraFrontLay'", LinearLayout.class);
    target.cameraBackLay = Utils.findRequiredViewAsType(source, R.id.layCameraOff, "field 'cameraBackLay'", LinearLayout.class);
    target.defaultScreenOptions = Utils.findRequiredViewAsType(source, R.id.default_screen_options, "field 'defaultScreenOptions'", Button.class);
    // Found as a plain View first so the same object can be cast for the field, kept for unbind
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.receipt_printer_bttn, "field 'btPrinter' and method 'onClickReceiptPrint'");
    target.btPrinter = Utils.castView(view, R.id.receipt_printer_bttn, "field 'btPrinter'", Button.class);
    btPrinterView = view;
    // A debouncing listener ignores a click that arrives straight after another one, so a quick
    // double tap starts one print rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReceiptPrint();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_print_bttn, "field 'btTestPrint' and method 'onClickTestPrint'");
    target.btTestPrint = Utils.castView(view, R.id.test_print_bttn, "field 'btTestPrint'", Button.class);
    btTestPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTestPrint();
      }
    });
    target.subBttn = Utils.findRequiredViewAsType(source, R.id.sub_bttn, "field 'subBttn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared so its view fields can still
    // be reached below.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw instead of running twice.
    this.target = null;

    target.mainLayout = null;
    target.accessSettingOnImg = null;
    target.accessSettingOnTxt = null;
    target.accessSettingOffImg = null;
    target.accessSettingOffTxt = null;
    target.accessSettingOnLay = null;
    target.accessSettingOffLay = null;
    target.cameraFrontImg = null;
    target.cameraFrontTxt = null;
    target.cameraBackImg = null;
    target.cameraBackTxt = null;
    target.cameraFrontLay = null;
    target.cameraBackLay = null;
    target.defaultScreenOptions = null;
    target.btPrinter = null;
    target.btTestPrint = null;
    target.subBttn = null;

    // The listeners refer to the activity, so removing them stops the buttons from keeping it
    // reachable after unbinding.
    btPrinterView.setOnClickListener(null);
    btPrinterView = null;
    btTestPrintView.setOnClickListener(null);
    btTestPrintView = null;
  }
}
