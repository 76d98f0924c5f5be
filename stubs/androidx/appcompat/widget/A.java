package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the AndroidX AppCompat text view (obfuscated name A): a plain TextView.
 */
public class A extends TextView {
    public A(Context context) {
        super(context);
    }

    public A(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public A(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
