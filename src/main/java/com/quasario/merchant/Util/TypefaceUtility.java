package com.quasario.merchant.Util;

import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Applies one typeface to a whole view tree.
 */
public class TypefaceUtility {

    /**
     * Helper method to set the typeface of UI widgets
     * @param v View instance which typeface needs to be set
     * @param typeface Type face object
     */
    public static void SetTypefaceOfView(View v, Typeface typeface) {


        // Exceptions are rethrown unchanged. A null view or typeface is skipped silently.
        try {
            if(typeface != null && v != null) {
                // Button and EditText are subclasses of TextView, so this first branch handles
                // them.
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(typeface);
                } else if (v instanceof Button) {
                    ((Button) v).setTypeface(typeface);
                } else if (v instanceof EditText) {
                     ((EditText) v).setTypeface(typeface);
                } else if (v instanceof ViewGroup) {
                    // Every layout type is a ViewGroup, so this branch catches all containers and
                    // the branches after it are never reached.
                    SetTypefaceOfViewGroup((ViewGroup) v, typeface);
                } else if (v instanceof LinearLayout) {
                    SetTypefaceOfViewGroup((LinearLayout) v, typeface);
                } else if (v instanceof RelativeLayout) {
                    SetTypefaceOfViewGroup((RelativeLayout) v, typeface);
                } else if (v instanceof FrameLayout) {
                    SetTypefaceOfViewGroup((FrameLayout) v, typeface);

                } else if (v instanceof ConstraintLayout) {
                    SetTypefaceOfViewGroup((ConstraintLayout) v, typeface);
                } else if (v instanceof CoordinatorLayout) {
                    SetTypefaceOfViewGroup((CoordinatorLayout) v, typeface);
                } else if (v instanceof Toolbar) {
                    SetTypefaceOfViewGroup((Toolbar) v, typeface);
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Helper method to set the typeface recusively for widgets in view group
     * @param vg View group instance whose child views' typeface needs to be set
     * @param typeface Type face object
     */
    public static void SetTypefaceOfViewGroup(ViewGroup vg, Typeface typeface) {
        // Walks the tree depth-first. Leaf views go through SetTypefaceOfView, and views that are
        // neither TextView nor ViewGroup are left as they are.
        if(typeface != null && vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v instanceof ViewGroup) {
                    SetTypefaceOfViewGroup((ViewGroup) v, typeface);
                } else {
                    SetTypefaceOfView(v, typeface);
                }
            }
        }
    }
}
