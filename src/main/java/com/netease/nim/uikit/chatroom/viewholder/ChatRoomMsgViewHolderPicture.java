/*
 * Shows an image message in a chat room row by loading its attachment URL with Glide into the
 * thumbnail view found when the row was created.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

/**
 * 聊天室图片消息
 */
public class ChatRoomMsgViewHolderPicture extends ChatRoomMsgViewHolderBase {
    private ImageView thumb;

    public ChatRoomMsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_session_item_picture;
    }

    @Override
    protected void inflateContentView() {
        thumb = findViewById(R.id.message_item_thumb);
    }

    @Override
    protected void bindContentView() {
        // The attachment is cast to ImageAttachment, so this holder only works for image messages;
        // context is the one stored by create.
        Glide.with(context).load(((ImageAttachment) message.getAttachment()).getUrl()).into(thumb);
    }
}
