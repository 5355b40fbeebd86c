// Stand-in for Google Sign-In's SignInButton: a plain clickable FrameLayout that keeps its size and color scheme.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;

    private int size = SIZE_STANDARD;
    private int colorScheme = COLOR_LIGHT;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColorScheme(int colorScheme) {
        this.colorScheme = colorScheme;
    }
}
