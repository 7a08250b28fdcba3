/*
 * Renders a plain chatroom text message. The bubble container is looked up once in
 * inflateContentView and reused in bindContentView, so binding relies on inflation having run
 * first for this holder. Binding sets the bubble background and mirrors the padding and text
 * colour by whether the message was received. It then turns the text into emoji-aware spans and
 * wires click, long-click and link handling, and subclasses can change the shown text through
 * getDisplayText.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;

/**
 * 聊天室
 * 普通文本消息的ViewHolder
 */
public class ChatRoomMsgViewHolderBaseText extends ChatRoomMsgViewHolderBase {

    private View linearMessage ;

    public ChatRoomMsgViewHolderBaseText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        linearMessage = findViewById(R.id.message_linear);
    }

    @Override
    protected void bindContentView() {
        linearMessage.setBackgroundResource(R.drawable.shape_text_bg);
        layoutDirection();

        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        // Received messages use black text and sent ones white, to match the left and right
        // selectors chosen in layoutDirection.
        bodyTextView.setTextColor(isReceivedMessage() ? Color.BLACK : Color.WHITE);

        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        // 显示文字消息
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        // 超链接地址
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    /**
     * Mirrors the bubble by direction: received messages get the left selector with 15dp on the
     * left and 10dp on the right, sent ones get the right selector with those two swapped, and
     * vertical padding is 8dp either way.
     */
    private void layoutDirection() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        if (isReceivedMessage()) {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            bodyTextView.setPadding(
                    ScreenUtil.dip2px(15),
                    ScreenUtil.dip2px(8),
                    ScreenUtil.dip2px(10),
                    ScreenUtil.dip2px(8));
        } else {
            bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            bodyTextView.setPadding(
                    ScreenUtil.dip2px(10),
                    ScreenUtil.dip2px(8),
                    ScreenUtil.dip2px(15),
                    ScreenUtil.dip2px(8));
        }
    }

    /**
     * Both return 0 instead of a drawable id, since bindContentView sets the bubble backgrounds
     * itself.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Returns the raw message content; ChatRoomMsgViewHolderText reuses it for both of its
     * layouts.
     */
    protected String getDisplayText() {
        return message.getContent();
    }
}
