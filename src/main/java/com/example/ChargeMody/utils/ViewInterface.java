/*
 * Callback handed a view together with an int position.
 */
package com.example.ChargeMody.utils;

import android.view.View;

public interface ViewInterface {
    void getView(View view, int position);
}
