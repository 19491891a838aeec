/*
 * Callback for an item tap, reporting its position and a type code.
 */
package com.example.ChargeMody.utils;

public interface OnItemClickListener {
    void onClick(int position, int type);
}
