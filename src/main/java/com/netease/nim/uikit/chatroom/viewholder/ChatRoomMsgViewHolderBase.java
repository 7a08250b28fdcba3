/*
 * Builds the shared row used for chat room messages. create inflates the common row layout, puts
 * the subclass's content layout into its content container, and lets the subclass look up its
 * views. bind then stores the message and position, sets the time, avatars, bubble and alignment
 * from the message direction, and hands over to bindContentView. create must run before bind,
 * since bind uses the views create finds. Subclasses override the hooks to hide the avatar or
 * bubble, or to change the bubble drawables.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.chatroom.adapter.ChatRoomMsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * 聊天室的一行: 时间, 发送方一侧的头像 (可不显示) 和各类消息自己填的内容
 */
public abstract class ChatRoomMsgViewHolderBase {
    protected final ChatRoomMsgAdapter adapter;
    protected Context context;
    protected View view;
    protected ChatRoomMessage message;
    protected TextView timeTextView;
    /** 长按菜单; 这里没有 (null) */
    protected View.OnLongClickListener longClickListener;
    private View avatarLeft;
    private View avatarRight;
    private LinearLayout contentContainer;
    private int position;

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        // The cast throws ClassCastException for any adapter other than ChatRoomMsgAdapter.
        this.adapter = (ChatRoomMsgAdapter) adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** 昵称; 这一行布局没有昵称, 各类消息在内容里显示 */
    public void setNameTextView() {
    }

    protected int leftBackground() {
        return R.drawable.nim_bubble_left;
    }

    protected int rightBackground() {
        return R.drawable.nim_bubble_right;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * Passes the position from the latest bind, so the click maps to the row currently shown.
     */
    protected void onItemClick() {
        adapter.onItemClick(position);
    }

    protected ChatRoomMsgAdapter getMsgAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public final View create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_session_item, parent, false);
        timeTextView = findViewById(R.id.message_item_time);
        avatarLeft = findViewById(R.id.message_item_portrait_left);
        avatarRight = findViewById(R.id.message_item_portrait_right);
        contentContainer = findViewById(R.id.message_item_content);
        // attachToRoot true adds the content layout into the container, so inflateContentView,
        // called next, can find the subclass's views through view.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    public final void bind(ChatRoomMessage message, int position) {
        this.message = message;
        this.position = position;
        // The time line is hidden on every bind.
        timeTextView.setVisibility(View.GONE);
        // Received messages show the left avatar and sent ones the right; when isShowHeadImage is
        // false, both are gone.
        avatarLeft.setVisibility(isShowHeadImage() && isReceivedMessage() ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(isShowHeadImage() && !isReceivedMessage() ? View.VISIBLE : View.GONE);
        setNameTextView();
        if (isShowBubble()) {
            contentContainer.setBackgroundResource(isReceivedMessage() ? leftBackground() : rightBackground());
        }
        // Content aligns to the start for received messages and for any message without a bubble;
        // only a sent message with a bubble aligns to the end.
        contentContainer.setGravity(isReceivedMessage() || !isShowBubble() ? Gravity.START : Gravity.END);
        bindContentView();
    }
}
