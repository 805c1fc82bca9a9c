/*
 * Callback the video list adapter fires to request another page.
 */
package com.selleno.diyvideos.module.base;

public interface OnLoadMoreListener {
    void onLoadMore();
}
