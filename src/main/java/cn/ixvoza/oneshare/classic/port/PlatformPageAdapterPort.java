/*
 * Platform grid adapter for the portrait page, fixing the column count at 4 for PlatformPage's
 * grid.
 */
package cn.ixvoza.oneshare.classic.port;

import cn.ixvoza.oneshare.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** Portrait: four platforms to a row. */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPagePort page, ArrayList<Object> list) {
        super(page, list, 4);
    }
}
