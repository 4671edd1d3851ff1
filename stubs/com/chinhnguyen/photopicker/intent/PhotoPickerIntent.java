// Stand-in for the photo picker library's PhotoPickerIntent: starts the stand-in's
// PhotoPickerActivity, which returns the chosen paths as the string list extra "select_result".
package com.chinhnguyen.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.chinhnguyen.photopicker.PhotoPickerActivity;
import com.chinhnguyen.photopicker.SelectMode;

public class PhotoPickerIntent extends Intent {
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_SELECTION_LIMIT = "selection_limit";
    public static final String EXTRA_EXACT_COUNT = "exact_count";

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectMode(SelectMode mode) {
        putExtra(EXTRA_SELECT_MODE, mode.name());
    }

    /** At most limit photos; exactCount true allows Done only when exactly limit are chosen. */
    public void setSelectionLimit(int limit, boolean exactCount) {
        putExtra(EXTRA_SELECTION_LIMIT, limit);
        putExtra(EXTRA_EXACT_COUNT, exactCount);
    }
}
