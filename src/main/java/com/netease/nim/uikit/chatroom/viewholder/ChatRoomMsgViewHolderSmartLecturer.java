/*
 * Shows a featured ("精选") question card without bubble, head image or nickname. Binding toggles
 * the time header through the adapter. It then takes the asker's avatar, nickname and question
 * from the attached CustomSmartLecturerMessageAttachment and renders them through TitleTipUtils
 * behind an orange badge. Views are found once in inflateContentView and reused on every bind.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.chatroom.attchment.CustomSmartLecturerMessageAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

/**
 * 精选
 */
public class ChatRoomMsgViewHolderSmartLecturer extends ChatRoomMsgViewHolderBase {

    ImageView ivPortrait;//头像
    TextView tvMessage;//回复内容
    private ImageView  ivLable;
    private int EMCEETYPE = 4;
    public ChatRoomMsgViewHolderSmartLecturer(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_smart_lecturer;
    }

    /**
     * 去掉昵称
     */
    @Override
    public void setNameTextView() {
    }

    @Override
    protected void inflateContentView() {
        ivLable = (ImageView) this.findViewById(R.id.iv_lable);
        ivPortrait = (ImageView) this.findViewById(R.id.iv_portrait);
        tvMessage = (TextView) this.findViewById(R.id.tv_message);
    }

    @Override
    protected void bindContentView() {
        setTimeTextView();
        // Only messages carrying a CustomSmartLecturerMessageAttachment can be bound here; another
        // attachment type throws ClassCastException.
        CustomSmartLecturerMessageAttachment customSmartLecturerMessageAttachment = (CustomSmartLecturerMessageAttachment)message.getAttachment();

        Glide.with(context).load(customSmartLecturerMessageAttachment.getAskAvatar()).into(ivPortrait);
        // Yields "精选  nickname：question", with the badge at 11sp, the rest at 15sp and corner
        // radius 8.
        TitleTipUtils.titleTipUtils(context, tvMessage, "精选", Color.parseColor("#F0A50D"), customSmartLecturerMessageAttachment.getAskNikename()+"："+customSmartLecturerMessageAttachment.getAskQuestion(), 11, 15, 8);

    }

    /**
     * 设置时间
     */
    private void setTimeTextView() {
        // Hiding the time view when the adapter says no keeps a reused holder from showing the
        // previous message's time.
        if (getMsgAdapter().needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }


}
