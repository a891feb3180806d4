/*
 * Looks up the language screen's layouts and labels in a view tree, stores them in the activity's
 * fields, and clears those fields on unbind. Binding happens once, in a constructor. Unbind may be
 * called at most once after that, and the activity's fields hold the views only between those two
 * calls.
 */
package com.quasario.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectLanguageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as spent.
     */
    private SelectLanguageActivity target;

    @UiThread
    public SelectLanguageActivity_ViewBinding(SelectLanguageActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectLanguageActivity_ViewBinding(SelectLanguageActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not the stated class, and the
        // string names the field in that error.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.layLangEng = Utils.findRequiredViewAsType(source, R.id.lay_LangEng, "field 'layLangEng'", LinearLayout.class);
        target.layLangJapan = Utils.findRequiredViewAsType(source, R.id.lay_LangJapan, "field 'layLangJapan'", LinearLayout.class);
        target.layLangCzech = Utils.findRequiredViewAsType(source, R.id.lay_LangCzech, "field 'layLangCzech'", LinearLayout.class);
        target.layLangChinese = Utils.findRequiredViewAsType(source, R.id.lay_LangChinese, "field 'layLangChinese'", LinearLayout.class);
        target.txtLangEng = Utils.findRequiredViewAsType(source, R.id.labelLangEng, "field 'txtLangEng'", TextView.class);
        target.txtLangJapan = Utils.findRequiredViewAsType(source, R.id.labelLangJapan, "field 'txtLangJapan'", TextView.class);
        target.txtLangCzech = Utils.findRequiredViewAsType(source, R.id.labelLangCzech, "field 'txtLangCzech'", TextView.class);
        target.txtLangChinese = Utils.findRequiredViewAsType(source, R.id.labelLangChinese, "field 'txtLangChinese'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectLanguageActivity target = this.target;
        // A second unbind call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be freed while the activity lives on.
        target.mainLayout = null;
        target.layLangEng = null;
        target.layLangJapan = null;
        target.layLangCzech = null;
        target.layLangChinese = null;
        target.txtLangEng = null;
        target.txtLangJapan = null;
        target.txtLangCzech = null;
        target.txtLangChinese = null;
    }
}
