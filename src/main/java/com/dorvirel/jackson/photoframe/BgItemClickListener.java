package com.dorvirel.jackson.photoframe;

/**
 * Callback for a tap on a background item, given that item's image resource id.
 */
public interface BgItemClickListener {
    void onBgItemClick(int imageResId);
}
