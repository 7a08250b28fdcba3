/*
 * Fills each item's iv_dangan_image with the picture at one URL from the list, loaded by Glide
 * with the adapter's context.
 */
package com.netease.nim.uikit.session.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.R;

import java.util.List;

/**
 * 病历图片: a grid cell a picture URL.
 */
public class DangAnImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DangAnImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        ImageView image = helper.getView(R.id.iv_dangan_image);
        Glide.with(mContext).load(url).into(image);
    }
}
