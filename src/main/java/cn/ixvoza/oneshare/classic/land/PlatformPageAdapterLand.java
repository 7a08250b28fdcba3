/*
 * Platform grid adapter for the landscape page, fixing the column count at 6 for PlatformPage's
 * grid.
 */
package cn.ixvoza.oneshare.classic.land;

import cn.ixvoza.oneshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** Landscape: six platforms to a row. */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPageLand page, ArrayList<Object> list) {
        super(page, list, 6);
    }
}
