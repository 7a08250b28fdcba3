package com.netease.nim.uikit.session.module.list;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the app's own attachments again from the JSON they travel as; "type" tells the kind.
 * Unknown kinds give null.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            if ("medical_record".equals(json.optString("type"))) {
                CustomMedicalRecordAttachment record = new CustomMedicalRecordAttachment();
                record.setUserInfo(json.optString("userInfo", null));
                record.setMedicalTime(json.optLong("medicalTime"));
                record.setMedicalContent(json.optString("medicalContent", null));
                JSONArray pictures = json.optJSONArray("medicalPicture");
                if (pictures != null) {
                    // MsgViewHolderMedicalRecord reads the pictures as an ArrayList
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < pictures.length(); i++) {
                        list.add(pictures.getString(i));
                    }
                    record.setMedicalPicture(list);
                }
                return record;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
