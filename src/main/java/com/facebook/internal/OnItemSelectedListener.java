package com.facebook.internal;

/**
 * Listener of a wheel: onItemSelected(index) when it settles on an item, onScrollStarted() when
 * it starts to move.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);

    void onScrollStarted();
}
