// Stands in for the live player SDK's log upload request: a multipart POST of fields and files.
package com.netease.neliveplayer.proxy.log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

final class LogRequest {
    private static final String BOUNDARY = "----NELogBoundary";
    private final String url;
    private final HashMap<String, String> fields;
    /** Part name to file path. */
    public final HashMap<String, String> files;

    LogRequest(String url, HashMap<String, String> fields, HashMap<String, String> files) {
        this.url = url;
        this.fields = fields;
        this.files = files;
    }

    boolean hasParams() {
        return fields != null && fields.size() > 0;
    }

    /** True when the server answers 200 with {"code":200}. */
    boolean send(boolean hasFiles, boolean hasParams) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (hasParams) {
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            if (hasFiles) {
                for (Map.Entry<String, String> e : files.entrySet()) {
                    File file = new File(e.getValue());
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
                    body.write(read(new FileInputStream(file)));
                    body.write("\r\n".getBytes("UTF-8"));
                }
            }
            body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            out.write(body.toByteArray());
            out.close();
            if (connection.getResponseCode() != 200) {
                return false;
            }
            return new JSONObject(new String(read(connection.getInputStream()), "UTF-8")).optInt("code") == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
