// Stand-in for the IM SDK's notification kinds (the chat-room ones).
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomMemberMuteAdd, ChatRoomMemberMuteRemove
}
