package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup.interfaces). */
public interface OnConfirmListener {
    void onConfirm();
}
