package com.zaltefen.wongalaundryuser.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

/**
 * A checked text view in the bold typeface, used for the time slot rows.
 */
public class CustomBoldCheckedTextView extends AppCompatCheckedTextView {

    public CustomBoldCheckedTextView(Context context) {
        this(context, null);
    }

    public CustomBoldCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }

    public CustomBoldCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
