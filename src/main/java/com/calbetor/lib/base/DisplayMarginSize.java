/*
 * Plain holder of four pixel margins and a flag, set through setters and read back through
 * getters; the flag alone has a setter and no getter.
 */
package com.calbetor.lib.base;

/**
 * Safe margins of the display in pixels; flag is 0 once a notch has been found.
 */
public class DisplayMarginSize {
    private int top;
    private int left;
    private int bottom;
    private int right;
    /**
     * Starts at -1, so an object whose flag was never set differs from one on which setFlag(0)
     * recorded a notch.
     */
    private int flag = -1;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
