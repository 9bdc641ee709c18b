package com.facebook.internal;

/**
 * Listener of a wheel: d(index) when it settles on an item, ap() when it starts to move.
 */
public interface cp {
    void d(int index);

    void ap();
}
