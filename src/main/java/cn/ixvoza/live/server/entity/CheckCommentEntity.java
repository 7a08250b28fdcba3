/*
 * Serializable bean for one comment row from the server's message list, with plain getters and
 * setters and no checks or conversions, so any field may be null as received.
 */
package cn.ixvoza.live.server.entity;

import java.io.Serializable;

/**
 * 一条评论 (doctor/live/course/messageList 的 data.list 一项)
 */
public class CheckCommentEntity implements Serializable {
    /**
     * Kept as a string, exactly as received; nothing here parses or formats it.
     */
    private String msgTimestamp;
    private String msgidClient;
    private String fromAccount;
    private String nickname;
    private String avatar;
    /** TEXT 或 CUSTOM */
    private String msgType;
    private String msg;
    /** CUSTOM 消息的类型, 如 user_ask */
    private String customerType;
    /**
     * askQuestion and askAvatar sit next to customerType and are not checked against it here; they
     * can be set on any message.
     */
    private String askQuestion;
    private String askAvatar;
    /** 是否已设为精选 */
    private boolean smart;
    /** 发送者是否被禁言 */
    private boolean multe;
    /** 楼层, 由列表按总数倒数填入 */
    private String flooer;

    public String getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(String msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getAskQuestion() {
        return askQuestion;
    }

    public void setAskQuestion(String askQuestion) {
        this.askQuestion = askQuestion;
    }

    public String getAskAvatar() {
        return askAvatar;
    }

    public void setAskAvatar(String askAvatar) {
        this.askAvatar = askAvatar;
    }

    public boolean isSmart() {
        return smart;
    }

    public void setSmart(boolean smart) {
        this.smart = smart;
    }

    public boolean isMulte() {
        return multe;
    }

    public void setMulte(boolean multe) {
        this.multe = multe;
    }

    public String getFlooer() {
        return flooer;
    }

    public void setFlooer(String flooer) {
        this.flooer = flooer;
    }
}
