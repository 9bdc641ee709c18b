/*
 * Shows a full-screen year-and-month picker and returns the choice through a static callback.
 * launch stores the callback and starts the activity. onCreate inflates the layout, wires the
 * views in initView and fills both wheels in initData, and each wheel starts on its placeholder
 * entry. Confirming while either wheel still shows its placeholder only raises a warning panel; a
 * full choice goes to the callback as two strings, and cancel sends "0" and "0". closeDialog
 * clears the shared callback and finishes, and with the back key ignored, only the two buttons
 * close the screen.
 */
package com.evreNix.view.widget.wheeelview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evreNix.view.widget.wheeelview.view.WheelView;
import com.facebook.internal.OnItemSelectedListener;
import com.facebook.internal.PickerPlaceholders;
import com.facebook.internal.WheelAdapter;
import com.facebook.internal.cn_2;
import com.facebook.internal.p;
import com.facebook.internal.plugin.R;
import com.calbetor.lib.base.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChildMessageActivity extends Activity implements View.OnClickListener {

    /**
     * Static so launch can hand it to the instance Android creates; it is null when the activity
     * was started some other way, which every caller checks for.
     */
    private static cn_2 pickerCallback;

    public static void launch(Activity activity, cn_2 callback) {
        // Set before startActivity so it is in place before onClick can run; a second launch
        // replaces the first caller's callback.
        ChildMessageActivity.pickerCallback = callback;
        Intent i = new Intent(activity, ChildMessageActivity.class);
        activity.startActivity(i);
    }
    private WheelView monthWheel;
    private LinearLayout warningLayout;
    private RelativeLayout wheelLayout;
    private TextView marginView;
    private WheelView yearWheel;
    private List<String> monthItems;
    private List<String> yearItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, so these window calls come
        // first; initView then runs before initData because initData uses the wheel fields that
        // initView assigns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dialog);
        initView();
        initData();
    }


    private void initView() {
        TextView sureView = findViewById(R.id.tv_sure);
        LinearLayout totalLayout = findViewById(R.id.rl_total);
        TextView contentView = findViewById(R.id.tvcontent);
        TextView cancelView = findViewById(R.id.tv_cancle);
        yearWheel = findViewById(R.id.wheelViewYear);
        monthWheel = findViewById(R.id.wheelViewMonth);
        warningLayout = findViewById(R.id.ll_warning);
        wheelLayout = findViewById(R.id.whLL);
        marginView = findViewById(R.id.tv_margin20);

        yearWheel.setBackgroundResource(R.drawable.transparent_bg);
        monthWheel.setBackgroundResource(R.drawable.transparent_bg);


        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // One listener serves both wheels, and each settled selection checks both current values
        // together, so moving either wheel restyles the confirm button from the full pair.
        OnItemSelectedListener pickerListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Enabled again after onScrollStarted disabled it, even in the grey placeholder
                // state; in that state onClick shows the warning instead of confirming.
                sureView.setEnabled(true);
                if (PickerPlaceholders.YEAR_TEXT.equals(getSelectedYear()) || PickerPlaceholders.MONTH_TEXT.equals(getSelectedMonth())) {
                    sureView.setBackgroundResource(R.drawable.selector_confirm_bg);
                    sureView.setTextColor(Color.parseColor("#cbcbcb"));
                } else {
                    sureView.setBackgroundResource(R.drawable.selector_confirm_green_bg);
                    sureView.setTextColor(Color.parseColor("#ffffff"));
                    if (warningLayout.getVisibility() == View.VISIBLE) {
                        warningLayout.startAnimation(AnimationUtils.loadAnimation(ChildMessageActivity.this,
                                R.anim.close_warning));
                        warningLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStarted() {
                // Confirm stays disabled from the start of a scroll until onItemSelected fires for
                // the settled item.
                sureView.setEnabled(false);
                if (warningLayout.getVisibility() == View.VISIBLE) {
                    warningLayout.setVisibility(View.GONE);
                    warningLayout.startAnimation(AnimationUtils.loadAnimation(ChildMessageActivity.this,
                            R.anim.close_warning));
                }
            }
        };

        monthWheel.setOnItemSelectedListener(pickerListener);
        yearWheel.setOnItemSelectedListener(pickerListener);
        contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SpannableString content = new SpannableString(contentView.getText());

        // The greedy pattern matches everything from the first # to the last #, so that whole
        // stretch of the layout text becomes the link.
        highlightLink(contentView, content, Pattern.compile("#.*#"), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Tools.gotoUrl(ChildMessageActivity.this, p.V_2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        });
        // A touch anywhere in the root layout hides the warning and reveals the wheels if they are
        // hidden; returning false leaves the event unconsumed.
        totalLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (warningLayout.getVisibility() == View.VISIBLE) {
                    warningLayout.startAnimation(AnimationUtils.loadAnimation(ChildMessageActivity.this,
                            R.anim.close_warning));
                    warningLayout.setVisibility(View.GONE);
                }
                if (wheelLayout.getVisibility() == View.GONE) {
                    showWheelView();
                }
                return false;
            }
        });
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();

        // 101 slots: 100 years plus the placeholder at index PickerPlaceholders.YEAR_INDEX.
        for (int i = 0; i < 101; i++) {
            if (i == PickerPlaceholders.YEAR_INDEX) {
                yearItems.add(PickerPlaceholders.YEAR_TEXT);
            } else {
                // Indices after the placeholder add one back so no year is skipped: index
                // YEAR_INDEX-1 holds currentYear-YEAR_INDEX+1 and index YEAR_INDEX+1 holds
                // currentYear-YEAR_INDEX, so the list runs from currentYear down to
                // currentYear-99.
                int year = i < PickerPlaceholders.YEAR_INDEX ? currentYear - i : currentYear - i + 1;
                yearItems.add(String.valueOf(year));
            }
        }
        // 13 slots: months 1 to 12 plus the placeholder at index PickerPlaceholders.MONTH_INDEX.
        for (int i = 0; i < 13; i++) {
            if (i == PickerPlaceholders.MONTH_INDEX) {
                monthItems.add(PickerPlaceholders.MONTH_TEXT);
            } else {
                // Months before the placeholder use i+1 and those after use i, so the list runs 01
                // to 12; %2d pads 3 to " 3", which the replace turns into "03".
                String format = i < PickerPlaceholders.MONTH_INDEX ?
                        String.format("%2d", ((i + 1))) :
                        String.format("%2d", i);
                monthItems.add(format.replace(" ", "0"));
            }
        }  

        yearWheel.setAdapter(new WheelAdapter<>(yearItems));
        // Each wheel starts on its placeholder, so confirming can only succeed after the user has
        // moved both wheels.
        yearWheel.setCurrentItem(PickerPlaceholders.YEAR_INDEX);
        yearWheel.setLineSpacingMultiplier(2.7f);
        yearWheel.setScaleContent(1.0f);
        yearWheel.setTextSize(16);

        monthWheel.setAdapter(new WheelAdapter<>(monthItems));
        monthWheel.setCurrentItem(PickerPlaceholders.MONTH_INDEX);
        monthWheel.setLineSpacingMultiplier(2.7f);
        monthWheel.setScaleContent(1.0f);
        monthWheel.setTextSize(16);
    }


    @Override
    public void onClick(View view) {
        // While the wheels are hidden, the first confirm tap only reveals them; taps after that
        // validate the selection.
        if (view.getId() == R.id.tv_sure) {
            if (wheelLayout.getVisibility() == View.GONE) {
                showWheelView();
            } else {
                if (PickerPlaceholders.YEAR_TEXT.equals(getSelectedYear())
                        || PickerPlaceholders.MONTH_TEXT.equals(getSelectedMonth())) {
                    animateWarning(this, true);//自定义警告
                } else {
                    animateWarning(this, false);
                    if (pickerCallback != null) {
                        // The year is passed as its plain digits and the month as the two-digit
                        // label, for example "03".
                        pickerCallback.f(getSelectedYear(), getSelectedMonth());
                    }
                    closeDialog();
                }
            }
        } else if (view.getId() == R.id.tv_cancle) {
            if (pickerCallback != null) {
                // Cancel reports "0" for both values instead of a selection.
                pickerCallback.f("0", "0");
            }
            closeDialog();
        }
    }

    // 限制activity不能back消失
    @Override
    public void onBackPressed() {
    }

    /**
     * Strips the # marks from the text and makes the text between them clickable with the given
     * span.
     */
    private void highlightLink(TextView tv, SpannableString content, Pattern pattern, ClickableSpan what) {
        Matcher matcher = pattern.matcher(content.toString());
        while (matcher.find()) {
            String group = matcher.group();
            if (!"".equals(group)) {
                int start = content.toString().indexOf(group);
                int end = start + group.length();
                String replace = content.toString();
                if (replace.contains("#")) {
                    replace = replace.replaceAll("#", "");
                }
                content = new SpannableString(replace);
                // Example: in "Read #terms# now" the group starts at 5 and ends at 12; once every
                // # is removed the text is "Read terms now", and the span from 5 to 10 covers
                // "terms", with end minus 2 accounting for the two removed marks.
                content.setSpan(what, start, end - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv.setText(content);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private String getSelectedYear() {
        // The wheel index maps directly into the list given to its adapter in initData, so the
        // result is the shown label, placeholder included.
        return yearItems.get(yearWheel.getCurrentItem());
    }

    private String getSelectedMonth() {
        return monthItems.get(monthWheel.getCurrentItem());
    }

    private void showWheelView() {
        // The spacer is hidden on every call, including when the wheels are already visible.
        marginView.setVisibility(View.GONE);
        if (wheelLayout.getVisibility() == View.GONE) {
            wheelLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.open_whellview));
            wheelLayout.setVisibility(View.VISIBLE);
        }
    }


    private void animateWarning(Context context, boolean show) {
        if (show) {
            // Each branch acts only when the visibility actually changes, so repeated calls do not
            // replay the animation.
            if (warningLayout.getVisibility() == View.GONE) {
                warningLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.open_warning));
                warningLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (warningLayout.getVisibility() == View.VISIBLE) {
                warningLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.close_warning));
                warningLayout.setVisibility(View.GONE);
            }
        }
    }

    private void closeDialog() {
        // Clearing the static field drops the held callback when the picker closes, so a later
        // instance started without launch finds null.
        if (pickerCallback != null) {
            pickerCallback = null;
        }
        finish();
    }
}
