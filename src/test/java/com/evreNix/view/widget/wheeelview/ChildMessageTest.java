/*
 * Tests ChildMessageActivity, a year and month picker that the game launches with a callback.
 * setUp launches it from a plain activity, builds the started intent and finds both WheelViews.
 * The tests then check the wheel contents, the two-step confirm, the scroll-driven enabling of the
 * confirm button, cancel, and the linked terms text.
 */
package com.evreNix.view.widget.wheeelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evreNix.view.widget.wheeelview.view.WheelView;
import com.facebook.internal.PickerPlaceholders;
import com.facebook.internal.p;
import com.facebook.internal.plugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChildMessageTest {
    private final List<String> results = new ArrayList<>();
    private Activity game;
    private ChildMessageActivity picker;
    private WheelView years;
    private WheelView months;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback records results as "year/month" so tests can compare strings.
        ChildMessageActivity.launch(game, (year, month) -> results.add(year + "/" + month));
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The picker is built from the intent that launch started, so it gets the same extras.
        picker = Robolectric.buildActivity(ChildMessageActivity.class, intent).setup().get();
        years = picker.findViewById(R.id.wheelViewYear);
        months = picker.findViewById(R.id.wheelViewMonth);
    }

    private void confirm() {
        picker.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void wheelsHoldYearsAndMonthsWithPlaceholders() {
        String[] yearItems = years.getDisplayedValues();
        // Years run back from the current one, and a placeholder is inserted at YEAR_INDEX, making
        // 100 years plus the placeholder, 101 items. The item after the placeholder is the current
        // year minus YEAR_INDEX.
        assertEquals(101, yearItems.length);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), yearItems[0]);
        assertEquals(PickerPlaceholders.YEAR_TEXT, yearItems[PickerPlaceholders.YEAR_INDEX]);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - PickerPlaceholders.YEAR_INDEX), yearItems[PickerPlaceholders.YEAR_INDEX + 1]);
        String[] monthItems = months.getDisplayedValues();
        // Twelve months plus the placeholder make 13 items, and "12" stays at index 12, so the
        // placeholder sits before it.
        assertEquals(13, monthItems.length);
        assertEquals("01", monthItems[0]);
        assertEquals(PickerPlaceholders.MONTH_TEXT, monthItems[PickerPlaceholders.MONTH_INDEX]);
        assertEquals("12", monthItems[12]);
        // Both wheels open on their placeholders, so the user must pick both values.
        assertEquals(PickerPlaceholders.YEAR_INDEX, years.getCurrentItem());
        assertEquals(PickerPlaceholders.MONTH_INDEX, months.getCurrentItem());
    }

    @Test
    public void confirmRevealsTheWheelsThenWarnsOnAPlaceholder() {
        View wheels = picker.findViewById(R.id.whLL);
        // The wheels start hidden, and the first confirm only reveals them.
        assertEquals(View.GONE, wheels.getVisibility());
        confirm();
        assertEquals(View.VISIBLE, wheels.getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.ll_warning).getVisibility());
        // Index 0 is a real year, but the month still sits on its placeholder, so confirming warns
        // and neither finishes nor calls back.
        years.setCurrentItem(0);
        confirm();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_warning).getVisibility());
        assertFalse(picker.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void chosenYearAndMonthReachTheCallerWhenTheWheelsSettle() {
        confirm();
        years.setCurrentItem(2);
        months.setCurrentItem(PickerPlaceholders.MONTH_INDEX + 1);
        TextView sure = picker.findViewById(R.id.tv_sure);
        // While a wheel scrolls, the confirm button is disabled; once the wheel is idle it is
        // enabled again with opaque white text.
        months.onScrollStateChange(months, NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertFalse(sure.isEnabled());
        months.onScrollStateChange(months, NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(sure.isEnabled());
        assertEquals(0xFFFFFFFF, sure.getCurrentTextColor());
        confirm();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2);
        // The month is zero-padded to two digits, so 7 would give "07".
        assertEquals(List.of(year + "/" + String.format("%02d", PickerPlaceholders.MONTH_INDEX + 1)), results);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cancelGivesZerosAndBackIsIgnored() {
        // Back is ignored, so the picker can be left only through its buttons.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.tv_cancle).performClick();
        // Cancel reports 0 for both year and month.
        assertEquals(List.of("0/0"), results);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void markedLinkOpensTheTermsPage() {
        // The opened URL is expected to equal this value, so it is set before the link is clicked.
        p.V_2 = "https://example.com/terms";
        TextView content = picker.findViewById(R.id.tvcontent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("terms of service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Exactly one clickable span covers "terms of service", and no '#' marks remain in the
        // shown text.
        assertFalse(text.toString().contains("#"));
        // Clicking the span is expected to start a VIEW intent for the value set above.
        links[0].onClick(content);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/terms", open.getDataString());
    }
}
