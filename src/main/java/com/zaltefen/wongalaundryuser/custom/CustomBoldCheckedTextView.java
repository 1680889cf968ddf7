package com.zaltefen.wongalaundryuser.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

/**
 * A checked text view in the bold typeface, used for the time slot rows.
 */
public class CustomBoldCheckedTextView extends AppCompatCheckedTextView {

    public CustomBoldCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
