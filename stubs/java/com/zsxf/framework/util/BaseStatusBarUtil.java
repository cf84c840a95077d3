// Stand-in for the maker's framework: BaseStatusBarUtil, written from its callers. Sizes a
// placeholder view at the top of a screen to the height of the status bar.
package com.zsxf.framework.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BaseStatusBarUtil {

    public static void setMyBarHeight(View bar, Context context) {
        if (bar == null || context == null) {
            return;
        }
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight(context);
            bar.setLayoutParams(lp);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
