/*
 * Shows a reply to an audience question as a card without bubble, head image or nickname.
 * bindContentView first toggles the time header through the adapter and loads the sender avatar
 * from the message's remote extension. It then reads the question and reply from the attached
 * CustomLecturerReplyMessageAttachment. The "role" value in the remote extension picks the badge
 * colour and whether the doctor label shows, while the header text and reply body are the same
 * either way. Views are looked up once in inflateContentView and reused on each bind.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.chatroom.attchment.CustomLecturerReplyMessageAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class ChatRoomMsgViewHolderLecturerReply extends ChatRoomMsgViewHolderBase {

    ImageView ivPortrait;//头像
    TextView tvHeader;//提问
    TextView tvContent;//回复内容
    View viewLine;
    private ImageView  ivLable;
    /**
     * Compared with the Integer stored under "role" in the remote extension; a match hides the
     * label and uses the blue badge.
     */
    private int EMCEETYPE = 4;
    public ChatRoomMsgViewHolderLecturerReply(BaseMultiItemFetchLoadAdapter adapter) {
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
        return R.layout.custom_message_item_lecturer_reply;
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
        tvHeader = (TextView) this.findViewById(R.id.tv_message_header);
        tvContent = (TextView) this.findViewById(R.id.tv_message_content);
        viewLine = this.findViewById(R.id.view_line);
    }

    @Override
    protected void bindContentView() {
        setTimeTextView();
        //显示头像
        Glide.with(context)
                .load(message.getRemoteExtension().get("avatar"))
                .into(ivPortrait);
        // Only messages whose attachment is a CustomLecturerReplyMessageAttachment can be bound
        // here; any other attachment type throws ClassCastException.
        CustomLecturerReplyMessageAttachment customLecturerReplyMessageAttachment = (CustomLecturerReplyMessageAttachment) message.getAttachment();

        //显示提问和回复
        if((int)message.getRemoteExtension().get("role")==EMCEETYPE){
            // Visibility is set in both branches because a RecyclerView holder is reused and would
            // otherwise keep the previous message's label state.
            ivLable.setVisibility(View.GONE);
            // The badge reads "回复" plus the asker's nickname and is followed by the question: 11sp
            // badge, 15sp question, corner radius 8.
            TitleTipUtils.titleTipUtils(context, tvHeader,"回复"+customLecturerReplyMessageAttachment.getAskNikename(), Color.parseColor("#4EA4FF"),customLecturerReplyMessageAttachment.getAskQuestion(), 11, 15, 8);
            tvContent.setText(customLecturerReplyMessageAttachment.getReplyMsg());
        }else{
            ivLable.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_doctor_lable).into(ivLable);
            TitleTipUtils.titleTipUtils(context, tvHeader,"回复"+customLecturerReplyMessageAttachment.getAskNikename(), Color.parseColor("#FF7070"),customLecturerReplyMessageAttachment.getAskQuestion(), 11, 15, 8);
            tvContent.setText(customLecturerReplyMessageAttachment.getReplyMsg());
        }
    }

    /**
     * 设置时间
     */
    private void setTimeTextView() {
        // The adapter decides whether this message needs a time header; hiding the view otherwise
        // keeps a reused holder from showing a stale time.
        if (getMsgAdapter().needShowTime(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }


}
