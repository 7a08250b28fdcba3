/*
 * Base grid adapter for the platform page: it holds the platform list and a fixed number of
 * columns, and shows each platform as a centred text cell labelled from the app's strings when
 * such a string exists.
 */
package cn.ixvoza.oneshare.classic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;

/** The platforms as grid cells, lineSize to a row; a cell shows the platform's name. */
public abstract class PlatformPageAdapter extends BaseAdapter {
    /**
     * Not read here; kept for subclasses.
     */
    protected final PlatformPage page;
    private final ArrayList<Object> list;
    /**
     * Columns per row; PlatformPage passes it to GridView.setNumColumns.
     */
    private final int lineSize;

    protected PlatformPageAdapter(PlatformPage page, ArrayList<Object> list, int lineSize) {
        this.page = page;
        this.list = list;
        this.lineSize = lineSize;
    }

    public int getLineSize() {
        return lineSize;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the list is not reordered here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // Reuses a recycled cell when it is a TextView; otherwise makes a new one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 16 dp in pixels: at density 3.0 this is 48 px of top and bottom padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(0xFF333333);
        cell.setText(label(context, (Platform) getItem(position)));
        return cell;
    }

    /** The app's string "ssdk_<name>" (e.g. ssdk_wechat), else the platform's name. */
    private static String label(Context context, Platform platform) {
        // getIdentifier returns 0 when no such string exists, so a platform named "QQ" looks up
        // ssdk_qq and falls back to "QQ" if the app lacks it.
        int id = context.getResources().getIdentifier("ssdk_" + platform.getName().toLowerCase(), "string",
                context.getPackageName());
        return id == 0 ? platform.getName() : context.getString(id);
    }
}
