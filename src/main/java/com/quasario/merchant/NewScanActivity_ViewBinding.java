/*
 * Wires NewScanActivity's layout views into its fields and sends taps on twelve keypad images
 * (zero to nine, back and clear) to the activity's click methods through debouncing listeners. The
 * constructor looks up every view in the source tree and fails on any missing id. It keeps each
 * clicked view in a field of its own so unbind can detach that view's listener. unbind nulls the
 * activity's fields, removes the twelve listeners and drops the views; it must come after
 * construction and may run only once.
 */
package com.quasario.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class NewScanActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private NewScanActivity target;

  /**
   * Kept so unbind can remove the listener set on one_img; the eleven view fields below do the
   * same for their own keys.
   */
  private View viewOneImg;

  private View viewTwoImg;

  private View viewThreeImg;

  private View viewFourImg;

  private View viewFiveImg;

  private View viewSixImg;

  private View viewSevenImg;

  private View viewEightImg;

  private View viewNineImg;

  private View viewZeroImg;

  private View viewBackImg;

  private View viewClearImg;

  @UiThread
  public NewScanActivity_ViewBinding(NewScanActivity target) {
    // The window's decor view is the search root, so the views must already be inflated in the
    // window when this runs, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewScanActivity_ViewBinding(final NewScanActivity target, View source) {
    // The parameter is final because the anonymous listeners below capture it and call back into
    // this activity.
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws when the id is absent or the view has another type; the
    // quoted text names the field in that error.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", CoordinatorLayout.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.menuimg = Utils.findRequiredViewAsType(source, R.id.menu_img, "field 'menuimg'", ImageView.class);
    target.menuTxt = Utils.findRequiredViewAsType(source, R.id.ment_text, "field 'menuTxt'", TextView.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", ImageView.class);
    target.backgroundImg = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'backgroundImg'", ImageView.class);
    target.constrainLay = Utils.findRequiredViewAsType(source, R.id.constrain_lay, "field 'constrainLay'", ConstraintLayout.class);
    target.tapToScanTxt = Utils.findRequiredViewAsType(source, R.id.tap_txt, "field 'tapToScanTxt'", TextView.class);
    target.editContentLay = Utils.findRequiredViewAsType(source, R.id.editContent_lay, "field 'editContentLay'", RelativeLayout.class);
    target.bottomLay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottomLay'", RelativeLayout.class);
    target.countryLay = Utils.findRequiredViewAsType(source, R.id.country_lay, "field 'countryLay'", RelativeLayout.class);
    target.subLayout = Utils.findRequiredViewAsType(source, R.id.sub_layout, "field 'subLayout'", RelativeLayout.class);
    target.typedTxt = Utils.findRequiredViewAsType(source, R.id.typed_txt, "field 'typedTxt'", EditText.class);
    target.numberPadGroup = Utils.findRequiredViewAsType(source, R.id.numberPad_group, "field 'numberPadGroup'", Group.class);
    target.qrGroup = Utils.findRequiredViewAsType(source, R.id.qr_group, "field 'qrGroup'", Group.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    target.countryCodeTxt = Utils.findRequiredViewAsType(source, R.id.country_code_txt, "field 'countryCodeTxt'", TextView.class);
    target.goLayout = Utils.findRequiredViewAsType(source, R.id.go_lay, "field 'goLayout'", RelativeLayout.class);
    target.cameraRoatateIcon = Utils.findRequiredViewAsType(source, R.id.iv_camera_roatate, "field 'cameraRoatateIcon'", ImageView.class);
    // For click bindings the description names the method rather than a field, and the found view
    // is saved before its listener is set so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.one_img, "method 'onClickOne'");
    viewOneImg = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it on the next main-thread post. Two taps in the same frame, even on different
    // keys, therefore pass only the first tap to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.two_img, "method 'onClickTwo'");
    viewTwoImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.three_img, "method 'onClickThree'");
    viewThreeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.four_img, "method 'onClickFour'");
    viewFourImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.five_img, "method 'onClickFive'");
    viewFiveImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFive();
      }
    });
    view = Utils.findRequiredView(source, R.id.six_img, "method 'onClickSix'");
    viewSixImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSix();
      }
    });
    view = Utils.findRequiredView(source, R.id.seven_img, "method 'onClickSeven'");
    viewSevenImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeven();
      }
    });
    view = Utils.findRequiredView(source, R.id.eight_img, "method 'onClickEight'");
    viewEightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEight();
      }
    });
    view = Utils.findRequiredView(source, R.id.nine_img, "method 'onClickNine'");
    viewNineImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNine();
      }
    });
    view = Utils.findRequiredView(source, R.id.zero_img, "method 'onClickZero'");
    viewZeroImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickZero();
      }
    });
    // Back and clear are wired exactly like the digits; what each does to the typed text is
    // decided by onClickBack and onClickClear.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClickBack'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_img, "method 'onClickClear'");
    viewClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the clearing below still reaches the
    // activity.
    NewScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds the old views, and any later access to these fields
    // in the activity sees null.
    target.mainLayout = null;
    target.titleTxt = null;
    target.menuimg = null;
    target.menuTxt = null;
    target.logoImg = null;
    target.backgroundImg = null;
    target.constrainLay = null;
    target.tapToScanTxt = null;
    target.editContentLay = null;
    target.bottomLay = null;
    target.countryLay = null;
    target.subLayout = null;
    target.typedTxt = null;
    target.numberPadGroup = null;
    target.qrGroup = null;
    target.ccp = null;
    target.countryCodeTxt = null;
    target.goLayout = null;
    target.cameraRoatateIcon = null;

    // Only the constructor sets these view fields, so they are non-null here once construction
    // finished; removing the listener stops the view from calling into the activity after unbind.
    viewOneImg.setOnClickListener(null);
    viewOneImg = null;
    viewTwoImg.setOnClickListener(null);
    viewTwoImg = null;
    viewThreeImg.setOnClickListener(null);
    viewThreeImg = null;
    viewFourImg.setOnClickListener(null);
    viewFourImg = null;
    viewFiveImg.setOnClickListener(null);
    viewFiveImg = null;
    viewSixImg.setOnClickListener(null);
    viewSixImg = null;
    viewSevenImg.setOnClickListener(null);
    viewSevenImg = null;
    viewEightImg.setOnClickListener(null);
    viewEightImg = null;
    viewNineImg.setOnClickListener(null);
    viewNineImg = null;
    viewZeroImg.setOnClickListener(null);
    viewZeroImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewClearImg.setOnClickListener(null);
    viewClearImg = null;
  }
}
