/*
 * Turns an attachment's JSON text into the matching custom attachment by testing in a fixed order.
 * The order is: medical record, user question, smart lecturer message, any object holding
 * "replyMsg", then the five live event types. Missing string fields become null and missing
 * numbers 0. Text that is not valid JSON, or that matches none of the kinds, gives null.
 */
package com.netease.nim.uikit.session.module.list;

import com.netease.nim.uikit.chatroom.attchment.CustomAskMessageAttachment;
import com.netease.nim.uikit.chatroom.attchment.CustomLecturerReplyMessageAttachment;
import com.netease.nim.uikit.chatroom.attchment.CustomLiveEventAttachment;
import com.netease.nim.uikit.chatroom.attchment.CustomSmartLecturerMessageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the app's own attachments again from the JSON they travel as; "type" tells the kind, and a
 * lecturer's reply is the one with "replyMsg". Unknown kinds give null. The chat-room ones are shown
 * by the holders ChatRoomMsgAdapter picks for them.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            // optString returns "" when "type" is absent, so an object without a type never
            // matches the named kinds but still reaches the replyMsg check.
            if ("medical_record".equals(json.optString("type"))) {
                CustomMedicalRecordAttachment record = new CustomMedicalRecordAttachment();
                record.setUserInfo(json.optString("userInfo", null));
                record.setMedicalTime(json.optLong("medicalTime"));
                record.setMedicalContent(json.optString("medicalContent", null));
                // A missing or non-array medicalPicture leaves the picture list unset.
                JSONArray pictures = json.optJSONArray("medicalPicture");
                if (pictures != null) {
                    // MsgViewHolderMedicalRecord reads the pictures as an ArrayList
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < pictures.length(); i++) {
                        // If getString throws, the catch below makes the whole parse return null
                        // rather than a partial record.
                        list.add(pictures.getString(i));
                    }
                    record.setMedicalPicture(list);
                }
                return record;
            }
            String type = json.optString("type");
            if ("user_ask".equals(type)) {
                CustomAskMessageAttachment ask = new CustomAskMessageAttachment();
                ask.setAskQuestion(json.optString("askQuestion", null));
                return ask;
            }
            if ("lecturer_smart".equals(type)) {
                CustomSmartLecturerMessageAttachment smart = new CustomSmartLecturerMessageAttachment();
                smart.setAskNikename(json.optString("askNikename", null));
                smart.setAskQuestion(json.optString("askQuestion", null));
                smart.setAskAvatar(json.optString("askAvatar", null));
                smart.setAskMsgId(json.optString("askMsgId", null));
                smart.setRole(json.optInt("role"));
                return smart;
            }
            // This check comes after the typed kinds, so a "lecturer_smart" object with replyMsg
            // still becomes a smart message. Any other object with replyMsg, typed or not, becomes
            // a reply that keeps its type text.
            if (json.has("replyMsg")) {
                CustomLecturerReplyMessageAttachment reply = new CustomLecturerReplyMessageAttachment();
                reply.setType(json.optString("type", null));
                reply.setReplyMsg(json.optString("replyMsg", null));
                reply.setAskNikename(json.optString("askNikename", null));
                reply.setAskQuestion(json.optString("askQuestion", null));
                reply.setAskAvatar(json.optString("askAvatar", null));
                reply.setAskUserId(json.optString("askUserId", null));
                reply.setRole(json.optInt("role"));
                return reply;
            }
            // The type must equal one of the five constants exactly; the attachment is built from
            // the type alone.
            if (Arrays.asList(CustomLiveEventAttachment.STOP, CustomLiveEventAttachment.CONTINUE, CustomLiveEventAttachment.END,
                    CustomLiveEventAttachment.ANOMALIES, CustomLiveEventAttachment.FLOWER).contains(type)) {
                return new CustomLiveEventAttachment(type);
            }
        } catch (JSONException e) {
            // After printing the trace, the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
