/*
 * List adapter for the full comment list that picks a row layout by each item's type: 0 uses the
 * comment layout, 1 the lecturer reply layout.
 */
package cn.ixvoza.live.playback.adapter;

import cn.ixvoza.live.R;
import cn.ixvoza.live.playback.bean.CommentMessageBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 全部评论: 类型 0 为评论, 1 为讲师回复
 */
public class AllCommentAdapter extends BaseMultiItemQuickAdapter<CommentMessageBean, BaseViewHolder> {

    public AllCommentAdapter(List<CommentMessageBean> data) {
        super(data);
        // The library chooses the layout registered for the type each CommentMessageBean reports,
        // so a type with no registration here has no layout.
        addItemType(0, R.layout.item_all_comment);
        addItemType(1, R.layout.item_all_comment_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentMessageBean item) {
    }
}
