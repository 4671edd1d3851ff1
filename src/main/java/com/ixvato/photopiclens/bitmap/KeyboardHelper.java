/*
 * Shows and hides the soft keyboard for an activity through InputMethodManager, and each method
 * returns at once on a null activity. hideKeyboardFromView falls back to hideKeyboard when given
 * no view, which works from whatever view currently has focus.
 */
package com.ixvato.photopiclens.bitmap;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    public static void showKeyboard(Activity activityContext, View view) {
        if (activityContext == null) {
            return;
        }
        if (view != null) {
            view.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
            // already up may close it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }
    }

    public static void hideKeyboard(Activity activityContext) {
        if (activityContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs a window token, so with no focused view nothing happens; the focused
            // view's focus is cleared afterwards.
            if (activityContext.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activityContext.getCurrentFocus().getWindowToken(), 0);
                activityContext.getCurrentFocus().clearFocus();
            }
        }
    }

    public static void hideKeyboardFromView(Activity activityContext, View v) {
        if (activityContext == null) {
            return;
        }
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses v's token and leaves its focus as it is.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } else {
            hideKeyboard(activityContext);
        }
    }
}
