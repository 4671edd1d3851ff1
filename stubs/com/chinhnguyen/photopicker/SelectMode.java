// Stand-in for the photo picker library's SelectMode: pick one photo or several.
package com.chinhnguyen.photopicker;

public enum SelectMode {
    SINGLE, MULTI
}
