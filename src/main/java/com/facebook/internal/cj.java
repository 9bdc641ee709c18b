package com.facebook.internal;

/**
 * The placeholders of the age picker's wheels: their indexes in the year and month lists and
 * their texts.
 */
public class cj {
    public static final int al = 18;
    public static final int am = 6;
    public static final String al_2 = "YYYY";
    public static final String am_2 = "MM";
}
