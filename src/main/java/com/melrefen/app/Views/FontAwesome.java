/*
 * Plain TextView subclass with no added logic; the one-argument constructor serves code and the
 * two-argument one serves layout inflation, which passes the XML attributes.
 */
package com.melrefen.app.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for the icon strings (R.string.fa_*). No icon font is named anywhere, so the icons
 * are characters that the default font shows.
 */
public class FontAwesome extends TextView {
    public FontAwesome(Context context) {
        super(context);
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
