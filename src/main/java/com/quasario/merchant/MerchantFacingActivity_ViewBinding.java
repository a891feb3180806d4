/*
 * Connects the merchant-facing screen's layout to its fields and routes its twelve keys to handler
 * methods, then reverses all of it in unbind. The constructor first looks up twenty-three views by
 * id and assigns them to the activity. It then attaches one debounced click listener to each key:
 * ten digits, back and clear. Each key view is kept in its own field, because unbind needs it to
 * remove that listener. Construction must come after the activity's layout is set, and unbind may
 * be called only once.
 */
package com.quasario.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class MerchantFacingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check there uses this to detect a second call.
   */
  private MerchantFacingActivity target;

  /**
   * This and the other key-view fields below are read only by unbind, which uses them to clear
   * each listener.
   */
  private View viewTvOne;

  private View viewTvTwo;

  private View viewTvThree;

  private View viewTvFour;

  private View viewTvFive;

  private View viewTvSix;

  private View viewTvSeven;

  private View viewTvEight;

  private View viewTvNine;

  private View viewTvZero;

  private View viewTvBack;

  private View viewTvClear;

  /**
   * Binds against the activity's whole decor view, so every id below must be inside content the
   * activity has already set.
   */
  @UiThread
  public MerchantFacingActivity_ViewBinding(MerchantFacingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType throws if its id is missing or the view is of another type, with
   * the quoted field name in the error. A layout change that drops or retypes one of these views
   * therefore fails here, not later with a null field.
   */
  @UiThread
  public MerchantFacingActivity_ViewBinding(final MerchantFacingActivity target, View source) {
    this.target = target;

    View view;
    target.typedTxt = Utils.findRequiredViewAsType(source, R.id.typed_txt, "field 'typedTxt'", EditText.class);
    target.menuimg = Utils.findRequiredViewAsType(source, R.id.menu_img, "field 'menuimg'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", CoordinatorLayout.class);
    target.bottomLay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottomLay'", RelativeLayout.class);
    target.countryLay = Utils.findRequiredViewAsType(source, R.id.country_lay, "field 'countryLay'", RelativeLayout.class);
    target.menuTxt = Utils.findRequiredViewAsType(source, R.id.ment_text, "field 'menuTxt'", TextView.class);
    target.goLayout = Utils.findRequiredViewAsType(source, R.id.go_lay, "field 'goLayout'", RelativeLayout.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.subLayout = Utils.findRequiredViewAsType(source, R.id.sub_layout, "field 'subLayout'", RelativeLayout.class);
    target.numberPadGroup = Utils.findRequiredViewAsType(source, R.id.numberPad_group, "field 'numberPadGroup'", Group.class);
    target.qrGroup = Utils.findRequiredViewAsType(source, R.id.qr_group, "field 'qrGroup'", Group.class);
    target.cameraRoatateIcon = Utils.findRequiredViewAsType(source, R.id.iv_camera_roatate, "field 'cameraRoatateIcon'", ImageView.class);
    target.backgroundImg = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'backgroundImg'", ImageView.class);
    target.constrainLay = Utils.findRequiredViewAsType(source, R.id.constrain_lay, "field 'constrainLay'", ConstraintLayout.class);
    // ccp and qrCodeReaderView are checked against their library classes, so the layout views with
    // these ids must be instances of those classes.
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    target.countryCodeTxt = Utils.findRequiredViewAsType(source, R.id.country_code_txt, "field 'countryCodeTxt'", TextView.class);
    target.tapToScanTxt = Utils.findRequiredViewAsType(source, R.id.tap_txt, "field 'tapToScanTxt'", TextView.class);
    target.qrCodeReaderView = Utils.findRequiredViewAsType(source, R.id.fl_camera_preview, "field 'qrCodeReaderView'", QRCodeReaderView.class);
    target.editContentLay = Utils.findRequiredViewAsType(source, R.id.editContent_lay, "field 'editContentLay'", RelativeLayout.class);
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextView, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", ImageView.class);
    target.goArrowImage = Utils.findRequiredViewAsType(source, R.id.go_arrow_img, "field 'goArrowImage'", ImageView.class);
    // Keys are bound in the order one to nine, zero, back, clear. Each listener only forwards to
    // the activity's matching method without passing the view, so a key's behaviour lives entirely
    // in that method.
    view = Utils.findRequiredView(source, R.id.tv_one, "method 'onClickOne'");
    viewTvOne = view;
    // The debounced listener ignores taps arriving before it resets, so one fast double tap on a
    // digit reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two, "method 'onClickTwo'");
    viewTvTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three, "method 'onClickThree'");
    viewTvThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_four, "method 'onClickFour'");
    viewTvFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_five, "method 'onClickFive'");
    viewTvFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_six, "method 'onClickSix'");
    viewTvSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSix();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seven, "method 'onClickSeven'");
    viewTvSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeven();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_eight, "method 'onClickEight'");
    viewTvEight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nine, "method 'onClickNine'");
    viewTvNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNine();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zero, "method 'onClickZero'");
    viewTvZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickZero();
      }
    });
    // Back and clear follow the digit-key pattern, calling onClickBack and onClickClear with no
    // arguments.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClickBack'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClickClear'");
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
  }

  /**
   * Clears the activity's twenty-three view fields, then removes each key's listener and drops the
   * stored view, leaving neither side holding a reference to the other.
   */
  @Override
  @CallSuper
  public void unbind() {
    MerchantFacingActivity target = this.target;
    // Calling unbind twice throws IllegalStateException rather than failing on key views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typedTxt = null;
    target.menuimg = null;
    target.mainLayout = null;
    target.bottomLay = null;
    target.countryLay = null;
    target.menuTxt = null;
    target.goLayout = null;
    target.logoImg = null;
    target.titleTxt = null;
    target.subLayout = null;
    target.numberPadGroup = null;
    target.qrGroup = null;
    target.cameraRoatateIcon = null;
    target.backgroundImg = null;
    target.constrainLay = null;
    target.ccp = null;
    target.countryCodeTxt = null;
    target.tapToScanTxt = null;
    target.qrCodeReaderView = null;
    target.editContentLay = null;
    target.autoCompleteTextView = null;
    target.cancelButton = null;
    target.goArrowImage = null;

    // The listener is removed before the field is nulled, because the field is this class's only
    // handle on that view.
    viewTvOne.setOnClickListener(null);
    viewTvOne = null;
    viewTvTwo.setOnClickListener(null);
    viewTvTwo = null;
    viewTvThree.setOnClickListener(null);
    viewTvThree = null;
    viewTvFour.setOnClickListener(null);
    viewTvFour = null;
    viewTvFive.setOnClickListener(null);
    viewTvFive = null;
    viewTvSix.setOnClickListener(null);
    viewTvSix = null;
    viewTvSeven.setOnClickListener(null);
    viewTvSeven = null;
    viewTvEight.setOnClickListener(null);
    viewTvEight = null;
    viewTvNine.setOnClickListener(null);
    viewTvNine = null;
    viewTvZero.setOnClickListener(null);
    viewTvZero = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    // Clear is the last key released. After this, none of the references set up by the constructor
    // remain.
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
  }
}
