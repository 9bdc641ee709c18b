/*
 * Wraps a list, held rather than copied, giving WheelView its item count and items.
 */
package com.facebook.internal;

import java.util.List;

/**
 * The items of a wheel.
 */
public class WheelAdapter<T> {
    private final List<T> items;

    public WheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
