/*
 * Inflates its picker layout as a focusable full-width popup and hides the date or time picker as
 * asked. The cancel and confirm buttons go to one listener, and confirm formats the pickers'
 * current values through selected().
 */
package com.gt.magicbox.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.gt.magicbox.R;

import java.util.Locale;

/**
 * A popup to pick a date (and, when asked, a time) with cancel and confirm; confirm answers the
 * date as yyyy-MM-dd (with " HH:mm" when the time is shown).
 */
public class TimePickerPopupWindows extends PopupWindow {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final boolean showTime;
    /**
     * Null until setConfirmAndCancelListener is called; without it, cancel dismisses and confirm
     * does nothing.
     */
    private OnConfirmAndCancelListener listener;

    public interface OnConfirmAndCancelListener {
        void onCancel();

        void onConfirm(String time);
    }

    public TimePickerPopupWindows(Activity activity, boolean showDate, boolean showTime) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_time_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.showTime = showTime;
        View view = getContentView();
        datePicker = view.findViewById(R.id.popDatePicker);
        timePicker = view.findViewById(R.id.popTimePicker);
        datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // 24-hour mode keeps getHour in 0-23, matching the HH field of the answer.
        timePicker.setIs24HourView(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        view.findViewById(R.id.popTimeCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.popTimeConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Confirm never dismisses the popup itself; the listener must do so.
                    listener.onConfirm(selected());
                }
            }
        });
    }

    public void setConfirmAndCancelListener(OnConfirmAndCancelListener listener) {
        this.listener = listener;
    }

    /** The picked date (month 1-12) as yyyy-MM-dd, with " HH:mm" when the time is shown. */
    String selected() {
        // DatePicker months run 0-11, so 1 is added, e.g. getMonth() 2 gives 03. The date is read
        // even when the date picker is hidden. Locale.US keeps the digits ASCII whatever the
        // device locale.
        String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        // For example, hour 9 and minute 7 append " 09:07"; with showTime false only the date is
        // returned.
        return showTime ? date + String.format(Locale.US, " %02d:%02d", timePicker.getHour(), timePicker.getMinute()) : date;
    }

    /** Opens at the given date and time (month 1-12) at the bottom of the anchor's window. */
    public void gotoTimePickerPopupWindow(View anchor, int year, int month, int day, int hour, int minute) {
        // Takes the month as 1-12 and subtracts 1 for DatePicker, the inverse of the addition in
        // selected().
        datePicker.updateDate(year, month - 1, day);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
