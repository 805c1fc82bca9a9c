/*
 * Callback receiving the clicked row's view and its adapter position.
 */
package com.selleno.diyvideos.module.base;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
