package com.kongzue.dialog.v2;

/**
 * Stand-in for the kongzue dialog library's settings (not served on Maven Central): the static
 * fields the app sets. The stand-in dialogs are Android's own, so these only record the choice.
 */
public class DialogSettings {
    public static boolean use_blur = false;
    public static int style = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;
}
