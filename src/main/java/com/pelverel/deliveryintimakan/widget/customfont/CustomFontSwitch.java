package com.pelverel.deliveryintimakan.widget.customfont;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The app's switch. No font is named for it, so it keeps the theme's.
 */
public class CustomFontSwitch extends SwitchCompat {

    public CustomFontSwitch(Context context) {
        super(context);
    }

    public CustomFontSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
