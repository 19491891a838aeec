package com.example.ChargeMody.start;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toast: as on a device, Toast.makeText takes a null text (the base classes make their
 * toast that way and set the text after), where Robolectric's own shadow throws.
 */
@Implements(Toast.class)
public class ShadowHostToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // A null text becomes "" here; the toast's text is whatever the caller sets next.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
