package com.facebook.internal;

/**
 * The age picker's caller: the chosen year and month, or "0" and "0" when the user cancels.
 */
public interface cn_2 {
    void f(String year, String month);
}
