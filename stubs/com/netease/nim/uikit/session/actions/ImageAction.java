// Stand-in for the IM UI kit's picture action: picks a picture and sends it in the session.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;

public class ImageAction extends BaseAction {
    /** The request code, in the low byte the screens hand back. */
    public static final int PICK_IMAGE = 4;

    @Override
    public void onClick() {
        getActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(data.getData().getPath());
        String session = getContainer().account;
        getContainer().proxy.sendMessage(getContainer().sessionType == SessionTypeEnum.ChatRoom
                ? ChatRoomMessageBuilder.createChatRoomImageMessage(session, file, file.getName())
                : MessageBuilder.createImageMessage(session, getContainer().sessionType, file, file.getName()));
    }
}
