/*
 * Wires the login screen's four views to its fields and the login button to onClickLogin, and
 * undoes both in unbind. The one-argument constructor searches the activity's decor view, so the
 * layout must already be set. unbind may run only once, after which the activity's fields are null
 * again.
 */
package com.quasario.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can detach the click listener from the login button.
   */
  private View viewBtLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_user_id, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_Layout, "field 'mainLayout'", ConstraintLayout.class);
    target.languageLayout = Utils.findRequiredViewAsType(source, R.id.language_lay, "field 'languageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onClickLogin'");
    viewBtLogin = view;
    // Taps that arrive before the debounce resets are ignored, so a fast double tap calls
    // onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of failing on the already-null button reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.mainLayout = null;
    target.languageLayout = null;

    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
  }
}
