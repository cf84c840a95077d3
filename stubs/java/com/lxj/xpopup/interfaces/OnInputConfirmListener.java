package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's input-confirm callback (XPopup is not served on Maven Central). */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
