package com.facebook.internal;

/**
 * The placeholders of the age picker's wheels: their indexes in the year and month lists and
 * their texts.
 */
public class PickerPlaceholders {
    public static final int YEAR_INDEX = 18;
    public static final int MONTH_INDEX = 6;
    public static final String YEAR_TEXT = "YYYY";
    public static final String MONTH_TEXT = "MM";
}
