package com.mirorix.pigeonpost.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The name field of the contact and certification forms.
 */
public class MyNameEditText extends EditText {

    public MyNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
