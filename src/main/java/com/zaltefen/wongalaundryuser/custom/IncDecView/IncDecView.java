/*
 * Holds the count in an int and shows it as text. Taps change the count first, then pass the new
 * value as a string to the listener set by setCounterListener.
 */
package com.zaltefen.wongalaundryuser.custom.IncDecView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity counter: "−", the count, "+". Each tap changes the shown count and tells the listener.
 * "−" tells the listener on every tap, also at 1 (the cart removes the line then); the shown count
 * stops at 0.
 */
public class IncDecView extends LinearLayout {

    private final TextView txtCount;
    private int count;
    private CounterListener counterListener;

    public IncDecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView txtDec = addText("\u2212");
        txtCount = addText("");
        TextView txtInc = addText("+");
        txtDec.setOnClickListener(v -> {
            // Math.max clamps at zero. From 1 the count becomes 0 and the listener gets "0". From
            // 0 it stays 0 and the listener still gets "0".
            count = Math.max(count - 1, 0);
            txtCount.setText(String.valueOf(count));
            counterListener.onDecClick(String.valueOf(count));
        });
        txtInc.setOnClickListener(v -> {
            count++;
            txtCount.setText(String.valueOf(count));
            counterListener.onIncClick(String.valueOf(count));
        });
    }

    private TextView addText(String text) {
        // An 8dp padding converted to pixels: at density 2.0 that is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(getContext());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        addView(textView);
        return textView;
    }

    /**
     * The text is shown exactly as given while the count is parsed from it. For example, "05"
     * shows "05", and a "+" tap then shows "6". A value that is not a decimal integer makes
     * parseInt throw NumberFormatException.
     */
    public void setStartCounterValue(String value) {
        count = Integer.parseInt(value);
        txtCount.setText(value);
    }

    public void setCounterListener(CounterListener counterListener) {
        this.counterListener = counterListener;
    }
}
