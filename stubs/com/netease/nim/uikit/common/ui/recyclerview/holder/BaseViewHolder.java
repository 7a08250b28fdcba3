// Stand-in for the IM UI kit's row holder: the adapter helper's holder, plus a background colour setter.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }
}
