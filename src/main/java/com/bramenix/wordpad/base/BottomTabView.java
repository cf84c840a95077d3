/*
 * Lays out tab items in equal-width columns and highlights the one whose position is selected.
 * setTabItemViews replaces the tabs and connects each click. setUpWithViewPager links a ViewPager:
 * a click then changes the page, and the page-change callback does the highlighting. Without a
 * pager, a click highlights its tab directly. Each of the two calls ends by selecting a position:
 * 0 for a new set of tabs, or the pager's current page.
 */
package com.bramenix.wordpad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: tapping a tab shows its page, and a page change highlights its tab.
 */
public class BottomTabView extends LinearLayout {
    private final List<TabItemView> tabItemViews = new ArrayList<>();
    private ViewPager viewPager;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(List<TabItemView> items) {
        removeAllViews();
        tabItemViews.clear();
        tabItemViews.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TabItemView item = items.get(i);
            // A width of 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            item.setOnClickListener(v -> {
                // With a pager attached, the click only moves the page, and onPageSelected then
                // highlights the tab, so the highlight follows the page.
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                } else {
                    select(index);
                }
            });
        }
        // A new set of tabs starts with the first tab highlighted.
        select(0);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The highlight is matched to the page the pager is already showing, which may not be 0.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // Every tab is set either on or off; a position outside the list turns all of them off.
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    /**
     * One tab: an icon over its title, in the normal or the selected colour and icon.
     */
    public static class TabItemView extends LinearLayout {
        private final int normalColorRes;
        private final int selectedColorRes;
        private final int normalIconRes;
        private final int selectedIconRes;
        private final ImageView iconView;
        private final TextView titleView;

        public TabItemView(Context context, String title, int normalColorRes, int selectedColorRes,
                           int normalIconRes, int selectedIconRes) {
            super(context);
            this.normalColorRes = normalColorRes;
            this.selectedColorRes = selectedColorRes;
            this.normalIconRes = normalIconRes;
            this.selectedIconRes = selectedIconRes;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 6 dp of top and bottom padding, for example 12 px at density 2.
            int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            iconView = new ImageView(context);
            // The icon is 24 dp square, for example 72 px at density 3.
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            addView(iconView, new LayoutParams(size, size));
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(12);
            addView(titleView);
            // Each tab starts in the normal state until the bar selects one.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            // setSelected also updates the view's selected state, which drawables that depend on
            // that state use.
            setSelected(selected);
            iconView.setImageResource(selected ? selectedIconRes : normalIconRes);
            titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? selectedColorRes : normalColorRes));
        }
    }
}
