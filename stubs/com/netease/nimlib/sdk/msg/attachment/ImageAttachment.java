// Stand-in for the IM SDK's picture attachment; the picture stays where it is, its URL is the file's.
package com.netease.nimlib.sdk.msg.attachment;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final String url;

    public ImageAttachment(File file) {
        path = file.getPath();
        url = Uri.fromFile(file).toString();
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("url", url).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
