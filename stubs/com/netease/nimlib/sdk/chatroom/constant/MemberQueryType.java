// Stand-in for the IM SDK's member queries: fixed members, online fixed members, online guests.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST
}
