package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnCancelListener (com.lxj.xpopup.interfaces). */
public interface OnCancelListener {
    void onCancel();
}
