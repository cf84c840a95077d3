package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's list-choice callback (XPopup is not served on Maven Central). */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
