/*
 * Declares one accessor typed to return a ColorDrawable.
 */
package com.selleno.diyvideos.main;

import android.graphics.drawable.ColorDrawable;

public class DrawableHolder {
    public ColorDrawable getDrawable() {
        throw null;
    }
}
