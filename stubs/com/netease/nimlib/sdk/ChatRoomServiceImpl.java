// Stand-in for the IM SDK's chat rooms: every room in memory, in this process. What a member sends
// reaches the room's observers on the main thread; entering, leaving and muting send notifications.
// An account that speaks in a room it has not entered joins it first, with the name and avatar its
// message carries (so a test may play another member). A room lasts while someone is in it. Texts and
// custom messages are handed on to the backend replacement in this process, as the IM tells the app's server.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import backend.Backend;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ChatRoomServiceImpl implements ChatRoomService, ChatRoomServiceObserver {
    static final int ROOM_NOT_EXIST = 13002, MEMBER_MUTED = 13004, NOT_MEMBER = 404;

    private final MsgServiceImpl msg;
    private final Map<String, Room> rooms = new HashMap<>();
    private final List<Observer<List<ChatRoomMessage>>> receivers = new ArrayList<>();

    ChatRoomServiceImpl(MsgServiceImpl msg) {
        this.msg = msg;
    }

    private static final class Room {
        final String id;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Set<String> entered = new HashSet<>();
        String creator;

        Room(String id) {
            this.id = id;
        }

        int online() {
            int n = 0;
            for (ChatRoomMember m : members.values()) {
                n += m.isOnline() ? 1 : 0;
            }
            return n;
        }
    }

    @Override
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        AbortableFuture<EnterChatRoomResultData> future = new AbortableFuture<>();
        String account = AuthServiceImpl.getAccount();
        if (account == null) {
            future.complete(MsgServiceImpl.NO_ACCOUNT, null);
            return future;
        }
        Room room = rooms.get(data.getRoomId());
        if (room == null) {
            room = new Room(data.getRoomId());
            rooms.put(room.id, room);
        }
        if (room.creator == null) {
            room.creator = account;
        }
        ChatRoomMember me = join(room, account, data.getNick(), data.getAvatar());
        room.entered.add(account);
        future.complete(200, new EnterChatRoomResultData(room.id, info(room), copy(me)));
        return future;
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        String account = AuthServiceImpl.getAccount();
        Room room = rooms.get(roomId);
        ChatRoomMember me = room == null ? null : room.members.get(account);
        if (me == null || !room.entered.remove(account)) {
            return;
        }
        me.setOnline(false);
        notify(room, NotificationType.ChatRoomMemberExit, me);
        if (room.entered.isEmpty()) {
            rooms.remove(roomId);
        }
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        String from = message.getFromAccount() != null ? message.getFromAccount() : AuthServiceImpl.getAccount();
        Room room = rooms.get(message.getSessionId());
        if (from == null) {
            return future.complete(MsgServiceImpl.NO_ACCOUNT, null);
        }
        if (room == null) {
            return future.complete(ROOM_NOT_EXIST, null);
        }
        message.setFromAccount(from);
        ChatRoomMember sender = room.members.get(from);
        if (sender == null || !sender.isOnline()) {
            Map<String, Object> ext = message.getRemoteExtension();
            sender = join(room, from, ext == null ? null : (String) ext.get("name"), ext == null ? null : (String) ext.get("avatar"));
        }
        if (sender.isMuted()) {
            return future.complete(MEMBER_MUTED, null);
        }
        if (!from.equals(AuthServiceImpl.getAccount())) {
            deliver(received(message, sender));
        }
        Object type = message.getRemoteExtension() == null ? null : message.getRemoteExtension().get("type");
        if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
            Backend.roomMessage(room.id, message.getUuid(), from, sender.getNick(), sender.getAvatar(),
                    type instanceof Integer ? (Integer) type : sender.getMemberType().getValue(), message.getContent(),
                    message.getMsgType() == MsgTypeEnum.custom ? message.getAttachment().toJson(true) : null, message.getTime());
        }
        return future.complete(200, null);
    }

    @Override
    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return new InvocationFuture<ChatRoomInfo>().complete(room == null ? ROOM_NOT_EXIST : 200, room == null ? null : info(room));
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return new InvocationFuture<List<ChatRoomMember>>().complete(ROOM_NOT_EXIST, null);
        }
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember m : room.members.values()) {
            boolean guest = m.getMemberType() == MemberType.GUEST;
            boolean wanted = type == MemberQueryType.GUEST ? guest && m.isOnline()
                    : !guest && (type == MemberQueryType.NORMAL || m.isOnline());
            if (wanted && (limit <= 0 || found.size() < limit)) {
                found.add(copy(m));
            }
        }
        return new InvocationFuture<List<ChatRoomMember>>().complete(200, found);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return new InvocationFuture<List<ChatRoomMember>>().complete(ROOM_NOT_EXIST, null);
        }
        List<ChatRoomMember> found = new ArrayList<>();
        for (String account : accounts) {
            if (room.members.containsKey(account)) {
                found.add(copy(room.members.get(account)));
            }
        }
        return new InvocationFuture<List<ChatRoomMember>>().complete(200, found);
    }

    @Override
    public synchronized InvocationFuture<ChatRoomMember> markNormalMember(boolean isAdd, MemberOption option) {
        ChatRoomMember m = member(option);
        if (m != null && (m.getMemberType() == MemberType.GUEST || m.getMemberType() == MemberType.NORMAL)) {
            m.setMemberType(isAdd ? MemberType.NORMAL : MemberType.GUEST);
        }
        return new InvocationFuture<ChatRoomMember>().complete(m == null ? NOT_MEMBER : 200, m == null ? null : copy(m));
    }

    @Override
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        ChatRoomMember m = member(option);
        if (m == null) {
            return new InvocationFuture<ChatRoomMember>().complete(NOT_MEMBER, null);
        }
        m.setMuted(isAdd);
        notify(rooms.get(option.getRoomId()), isAdd ? NotificationType.ChatRoomMemberMuteAdd : NotificationType.ChatRoomMemberMuteRemove, m);
        return new InvocationFuture<ChatRoomMember>().complete(200, copy(m));
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (register) {
            receivers.add(observer);
        } else {
            receivers.remove(observer);
        }
    }

    private ChatRoomMember member(MemberOption option) {
        Room room = rooms.get(option.getRoomId());
        return room == null ? null : room.members.get(option.getAccount());
    }

    /** The account comes online in the room (a guest when new) and the room hears of it. */
    private ChatRoomMember join(Room room, String account, String nick, String avatar) {
        ChatRoomMember m = room.members.get(account);
        if (m == null) {
            m = new ChatRoomMember();
            m.setRoomId(room.id);
            m.setAccount(account);
            m.setMemberType(account.equals(room.creator) ? MemberType.CREATOR : MemberType.GUEST);
            room.members.put(account, m);
        }
        m.setNick(nick != null ? nick : m.getNick() != null ? m.getNick() : account);
        if (avatar != null) {
            m.setAvatar(avatar);
        }
        if (!m.isOnline()) {
            m.setOnline(true);
            notify(room, NotificationType.ChatRoomMemberIn, m);
        }
        return m;
    }

    private static ChatRoomInfo info(Room room) {
        // Only the id, creator and online count are filled in, while the real SDK's room info also
        // carries the room's name, announcement and other settings.
        return new ChatRoomInfo(room.id, room.creator, room.online());
    }

    /** Members are handed out as copies: what the app changes on them stays with the app. */
    private static ChatRoomMember copy(ChatRoomMember m) {
        ChatRoomMember c = new ChatRoomMember();
        c.setRoomId(m.getRoomId());
        c.setAccount(m.getAccount());
        c.setNick(m.getNick());
        c.setAvatar(m.getAvatar());
        c.setMemberType(m.getMemberType());
        c.setMuted(m.isMuted());
        c.setOnline(m.isOnline());
        return c;
    }

    /** The receiver's copy; the app's own attachments travel as JSON and are made again by its parser. */
    private ChatRoomMessage received(ChatRoomMessage sent, ChatRoomMember sender) {
        ChatRoomMessage copy = new ChatRoomMessage(sent.getSessionId(), sent.getMsgType());
        copy.setFromAccount(sent.getFromAccount());
        copy.setContent(sent.getContent());
        copy.setTime(sent.getTime());
        copy.setDirect(MsgDirectionEnum.In);
        MsgAttachment attachment = sent.getAttachment();
        MsgAttachmentParser parser = msg.parser();
        copy.setAttachment(sent.getMsgType() == MsgTypeEnum.custom && attachment != null && parser != null
                ? parser.parse(attachment.toJson(true)) : attachment);
        if (sent.getRemoteExtension() != null) {
            copy.setRemoteExtension(new HashMap<>(sent.getRemoteExtension()));
        }
        copy.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar()));
        return copy;
    }

    private void notify(Room room, NotificationType type, ChatRoomMember target) {
        ChatRoomMessage n = new ChatRoomMessage(room.id, MsgTypeEnum.notification);
        n.setDirect(MsgDirectionEnum.In);
        n.setAttachment(new ChatRoomNotificationAttachment(type, Collections.singletonList(target.getAccount()),
                Collections.singletonList(target.getNick())));
        deliver(n);
    }

    private void deliver(ChatRoomMessage message) {
        final List<ChatRoomMessage> list = Collections.singletonList(message);
        final List<Observer<List<ChatRoomMessage>>> targets = new ArrayList<>(receivers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<ChatRoomMessage>> observer : targets) {
                    observer.onEvent(list);
                }
            }
        });
    }
}
