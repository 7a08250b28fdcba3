// Stand-in for the IM UI kit's list adapter: the adapter helper's adapter, bound to its RecyclerView,
// with the row's position handed to convert().
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {
    private final RecyclerView recyclerView;
    private int bindingPosition;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.recyclerView = recyclerView;
    }

    protected abstract void convert(K helper, T item, int position, boolean isScrolling);

    @Override
    protected final void convert(K helper, T item) {
        convert(helper, item, bindingPosition, recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        bindingPosition = position;
        super.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    public void setOnLoadMoreListener(final RequestLoadMoreListener listener) {
        setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                listener.onLoadMoreRequested();
            }
        }, recyclerView);
    }
}
