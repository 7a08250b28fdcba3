// Stand-in for the IM SDK's one-to-one messages: every account's messages in memory, in this process;
// a message sent to the logged-in account reaches its observers on the main thread. Texts and pictures are
// handed on to the backend replacement in this process, as the IM tells the app's server.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import backend.Backend;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.session.IMMessageImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MsgServiceImpl implements MsgService, MsgServiceObserve {
    /** Not logged in. */
    static final int NO_ACCOUNT = 1000;

    private final Map<String, List<IMMessage>> logs = new HashMap<>();
    /** "owner/session" of each conversation in an account's recent list. */
    private final Set<String> recent = new HashSet<>();
    private final List<Observer<List<IMMessage>>> receivers = new ArrayList<>();
    private MsgAttachmentParser parser;

    /**
     * The resend flag is ignored here, while the SDK uses it to mark a failed message being sent
     * again. Instead of going to the IM server, the message is stored in the in-memory logs of
     * both sender and receiver.
     */
    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        String from = message.getFromAccount() != null ? message.getFromAccount() : AuthServiceImpl.getAccount();
        if (from == null) {
            return future.complete(NO_ACCOUNT, null);
        }
        message.setFromAccount(from);
        keep(from, message);
        IMMessageImpl copy = ((IMMessageImpl) message).received(received(message));
        keep(message.getSessionId(), copy);
        if (message.getSessionId().equals(AuthServiceImpl.getAccount())) {
            deliver(copy);
        }
        String url = message.getAttachment() instanceof ImageAttachment ? ((ImageAttachment) message.getAttachment()).getUrl() : null;
        if (message.getMsgType() == MsgTypeEnum.text || url != null) {
            Backend.p2pMessage(from, message.getSessionId(), message.getContent(), url, message.getTime());
        }
        return future.complete(200, null);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                            int limit, boolean asc) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        long time = anchor.getTime() == 0 && old ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage m : log(AuthServiceImpl.getAccount())) {
            if (m.getSessionId().equals(anchor.getSessionId()) && (old ? m.getTime() < time : m.getTime() > time)) {
                found.add(m);
            }
        }
        int n = Math.min(limit, found.size());
        found = new ArrayList<>(old ? found.subList(found.size() - n, found.size()) : found.subList(0, n));
        if (!asc) {
            Collections.reverse(found);
        }
        return new InvocationFuture<List<IMMessage>>().complete(200, found);
    }

    /**
     * The session type is ignored here, so every message of that session id in the logged-in
     * account's log is removed, whatever its type.
     */
    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        Iterator<IMMessage> it = log(AuthServiceImpl.getAccount()).iterator();
        while (it.hasNext()) {
            if (it.next().getSessionId().equals(account)) {
                it.remove();
            }
        }
    }

    /**
     * The session type is ignored here as well; only the "owner/session" key is dropped from the
     * recent set.
     */
    @Override
    public synchronized void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        recent.remove(AuthServiceImpl.getAccount() + "/" + account);
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            receivers.add(observer);
        } else {
            receivers.remove(observer);
        }
    }

    /** The app's parser of its own attachments, also used for chat-room messages. */
    synchronized MsgAttachmentParser parser() {
        return parser;
    }

    private List<IMMessage> log(String owner) {
        List<IMMessage> log = logs.get(owner);
        if (log == null) {
            log = new ArrayList<>();
            logs.put(owner, log);
        }
        return log;
    }

    private void keep(String owner, IMMessage message) {
        log(owner).add(message);
        recent.add(owner + "/" + message.getSessionId());
    }

    /** The receiver's attachment: the app's own kinds travel as JSON and are made again by its parser. */
    private MsgAttachment received(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (message.getMsgType() != MsgTypeEnum.custom || attachment == null || parser == null) {
            return attachment;
        }
        return parser.parse(attachment.toJson(true));
    }

    private void deliver(IMMessage message) {
        final List<IMMessage> list = Collections.singletonList(message);
        final List<Observer<List<IMMessage>>> targets = new ArrayList<>(receivers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<IMMessage>> observer : targets) {
                    observer.onEvent(list);
                }
            }
        });
    }
}
