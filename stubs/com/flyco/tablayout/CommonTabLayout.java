// Stands in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), which is not served: a row of tabs (icon over title) that switches fragments, with dots and number badges.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tab is its icon over its title; the current tab shows its selected icon and a blue title.
 * With setTabData(..., FragmentActivity, containerId, fragments) every fragment is added to the
 * container hidden, and the current tab's fragment is shown. A badge sits at each tab's top right:
 * a red dot, or a red circle with a number.
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * The title colours are fixed in this stub, which never reads the tl_textSelectColor and
     * tl_textUnselectColor attributes that the library takes them from.
     */
    private static final int SELECTED = Color.parseColor("#4EA4FF"), UNSELECTED = Color.parseColor("#999999");

    private final List<CustomTabEntity> entities = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, FragmentActivity fa, int containerViewId,
                           ArrayList<Fragment> fragments) {
        fragmentManager = fa.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment).hide(fragment);
        }
        transaction.commit();
        addTabs(tabEntitys);
    }

    private void addTabs(List<CustomTabEntity> tabEntitys) {
        removeAllViews();
        entities.clear();
        icons.clear();
        titles.clear();
        badges.clear();
        entities.addAll(tabEntitys);
        for (int i = 0; i < entities.size(); i++) {
            addView(tab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Unlike the library, which throws IllegalStateException for a null or empty tab list,
        // this stub accepts an empty list: current becomes -1, so setCurrentTab marks no tab and
        // hides every fragment.
        setCurrentTab(Math.min(current, entities.size() - 1));
    }

    /** Marks the tab and shows its fragment, hiding the others. */
    public void setCurrentTab(int currentTab) {
        current = currentTab;
        for (int i = 0; i < entities.size(); i++) {
            boolean selected = i == current;
            icons.get(i).setImageResource(selected ? entities.get(i).getTabSelectedIcon() : entities.get(i).getTabUnselectedIcon());
            titles.get(i).setTextColor(selected ? SELECTED : UNSELECTED);
            getChildAt(i).setSelected(selected);
        }
        if (fragmentManager != null && !fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == current) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commit();
        }
    }

    /** A number badge; a num of 0 or less shows a dot. */
    public void showMsg(int position, int num) {
        TextView badge = getMsgView(position);
        if (badge == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
        if (num <= 0) {
            badge.setText("");
            lp.width = lp.height = dp(8);
        } else {
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            lp.width = num > 9 ? FrameLayout.LayoutParams.WRAP_CONTENT : dp(16);
            lp.height = dp(16);
        }
        badge.setLayoutParams(lp);
        badge.setVisibility(VISIBLE);
    }

    public void showDot(int position) {
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        TextView badge = getMsgView(position);
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }

    /** Moves the badge by dp: right of the icon's centre by leftPadding, up by bottomPadding. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = getMsgView(position);
        if (badge != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
            lp.leftMargin = dp(12 + leftPadding);
            lp.topMargin = Math.max(0, dp(6 - bottomPadding));
            badge.setLayoutParams(lp);
        }
    }

    /** The badge view of a tab, or null for a position without a tab. */
    public TextView getMsgView(int position) {
        // A position past the last tab gives null in this stub, so showMsg, showDot, hideMsg and
        // setMsgMargin do nothing for it, unlike the library, which moves such a position to the
        // last tab.
        return position >= 0 && position < badges.size() ? badges.get(position) : null;
    }

    private View tab(final int position) {
        FrameLayout tab = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        content.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(entities.get(position).getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.parseColor("#FF3B30"));
        red.setCornerRadius(dp(8));
        badge.setBackground(red);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(dp(3), 0, dp(3), 0);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = dp(12);
        lp.topMargin = dp(6);
        tab.addView(badge, lp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(position);
            }
        });
        icons.add(icon);
        titles.add(title);
        badges.add(badge);
        return tab;
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
