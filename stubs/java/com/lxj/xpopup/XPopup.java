package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Stand-in for the XPopup library (not served on Maven Central): the attach list is Android's
 * PopupMenu on the given view, the input confirm an AlertDialog with an EditText. Style options
 * are accepted and have no effect.
 */
public class XPopup {

    /** What the builder's as* methods return: show() opens it. */
    public interface PopupView {
        void show();
    }

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            return this;
        }

        public Builder isClickThrough(boolean isClickThrough) {
            return this;
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            return this;
        }

        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            return this;
        }

        public Builder atView(View view) {
            this.atView = view;
            return this;
        }

        /**
         * The iconIds are ignored, so items show text only, whereas XPopup draws each icon beside
         * its item.
         */
        public PopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            return () -> {
                PopupMenu menu = new PopupMenu(context, atView);
                for (int i = 0; i < data.length; i++) {
                    menu.getMenu().add(0, i, i, data[i]);
                }
                menu.setOnMenuItemClickListener(item -> {
                    listener.onSelect(item.getItemId(), data[item.getItemId()]);
                    return true;
                });
                menu.show();
            };
        }

        /**
         * Shown as an AlertDialog with fixed button texts, not XPopup's own centred input popup.
         */
        public PopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                        CharSequence hint, OnInputConfirmListener listener) {
            return () -> {
                EditText input = new EditText(context);
                input.setHint(hint);
                input.setText(inputContent);
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(content)
                        .setView(input)
                        .setPositiveButton("确定", (dialog, which) -> listener.onConfirm(input.getText().toString()))
                        .setNegativeButton("取消", null)
                        .show();
            };
        }
    }
}
