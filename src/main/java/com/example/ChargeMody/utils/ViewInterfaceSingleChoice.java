/*
 * Callback handed one LinearLayout as its only argument.
 */
package com.example.ChargeMody.utils;

import android.widget.LinearLayout;

public interface ViewInterfaceSingleChoice {
    void getSelectedContent(LinearLayout layout);
}
