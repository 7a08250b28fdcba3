/*
 * Bottom-sheet dialog listing every ShareSDK platform in a grid; a tap dismisses the dialog and
 * hands that platform to OnekeyShareThemeImpl.share, and a cancel row just dismisses. Subclasses
 * supply the adapter, whose line size sets the grid's columns, and may ask for an orientation.
 * While the dialog runs, an Activity owner is locked to that orientation, and its own requested
 * orientation is put back in onStop.
 */
package cn.ixvoza.oneshare.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvoza.oneshare.OnekeyShareThemeImpl;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分享平台页: a panel at the bottom of the screen with the platforms; choosing one shares to it.
 * While it shows, the screen beneath keeps the orientation the page asks for.
 */
public abstract class PlatformPage extends Dialog {
    private final OnekeyShareThemeImpl impl;
    /**
     * Orientation forced on the owner while showing; subclasses change it with the request
     * methods, which must happen before the dialog is first shown, because it is read in onCreate.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Owner's own requested orientation, saved in onCreate and put back in onStop.
     */
    private int ownerOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        super(impl.getContext());
        this.impl = impl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
    }

    public void onCreate() {
        Context context = getContext();
        // Only an Activity context has an orientation to lock; with any other context, the dialog
        // shows without changing one.
        if (impl.getContext() instanceof Activity) {
            Activity owner = (Activity) impl.getContext();
            ownerOrientation = owner.getRequestedOrientation();
            owner.setRequestedOrientation(orientation);
        }
        // The SDK's platform array is copied into a new list that the adapter owns.
        final PlatformPageAdapter adapter = newAdapter(new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList())));
        GridView grid = new GridView(context);
        grid.setNumColumns(adapter.getLineSize());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first runs onStop, which restores the owner's orientation before
                // sharing starts.
                dismiss();
                impl.share((Platform) adapter.getItem(position));
            }
        });
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 32, 0, 32);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(grid);
        panel.addView(cancel);
        // Must come before setContentView; Android does not allow window features to be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(panel);
        getWindow().setGravity(Gravity.BOTTOM);
        // Width fills the screen and height fits the grid plus the cancel row.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (impl.getContext() instanceof Activity) {
            ((Activity) impl.getContext()).setRequestedOrientation(ownerOrientation);
        }
    }

    /**
     * Subclasses build the adapter for the given platforms; its getLineSize becomes the grid's
     * column count.
     */
    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> list);

    protected void requestLandscapeOrientation() {
        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    protected void requestPortraitOrientation() {
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
