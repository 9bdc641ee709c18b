/*
 * Presents a list of text items as a NumberPicker, where value i is the index of item i.
 * setAdapter turns the adapter's items into displayed strings over the range 0 to n-1. The picker
 * reports scroll state changes to this view, which passes them on to its OnItemSelectedListener.
 * setCurrentItem and getCurrentItem read and write the picker's value directly.
 */
package com.evreNix.view.widget.wheeelview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.facebook.internal.OnItemSelectedListener;
import com.facebook.internal.WheelAdapter;

/**
 * A wheel of text items, built on the platform's NumberPicker. Its listener hears
 * onScrollStarted() when the wheel starts to move and onItemSelected(index) when it settles.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnScrollListener {
    /**
     * Null until set; while null, scroll changes are tracked but reported to no one.
     */
    private OnItemSelectedListener listener;
    /**
     * The previous scroll state, kept so that onScrollStarted fires only when the wheel leaves
     * idle.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendants keeps the picker's inner text field from taking focus and opening
        // the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, the first and last items are hard ends instead of being adjacent.
        setWrapSelectorWheel(false);
        setOnScrollListener(this);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        String[] values = new String[adapter.getItemsCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // Clearing the old labels first keeps a larger new range from indexing past the old array;
        // for example, moving from 3 items to 5 would otherwise look up index 4 in a 3-element
        // array.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty adapter gives a maximum of -1, which NumberPicker rejects with
        // IllegalArgumentException, so the adapter needs at least one item.
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    public void setCurrentItem(int index) {
        // With wrapping off, NumberPicker clamps an out-of-range index to the first or last item.
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int state) {
        // Trace: idle to touch-scroll calls onScrollStarted; touch-scroll to fling calls nothing,
        // since the previous state was not idle; fling to idle calls onItemSelected with the
        // settled index.
        if (listener != null && state == SCROLL_STATE_IDLE) {
            listener.onItemSelected(getValue());
        } else if (listener != null && scrollState == SCROLL_STATE_IDLE) {
            listener.onScrollStarted();
        }
        scrollState = state;
    }

    /** The platform picker spaces its three visible items itself. */
    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setScaleContent(float scale) {
        // Scales the whole view, text and all, around its pivot, which is its centre by default.
        setScaleX(scale);
        setScaleY(scale);
    }

    /** @param size in sp */
    @Override
    public void setTextSize(float size) {
        // NumberPicker.setTextSize exists only from API 29 and takes pixels, so on older versions
        // this does nothing; at a scale of 2, 16 sp becomes 32 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        }
    }
}
