// Replacement for the app's REST server, which cannot be had here: the endpoints, one dispatch on method and path.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers every request with the HttpResult envelope {"code", "msg", "message", "data"}
 * ("message" repeats "msg": HttpResultSubscriber shows getMessage()). Code "0000" is success,
 * "9002" a token that is not a doctor's current one, "9001" an unknown entity or a refused
 * action. Runs under the Backend's lock, so endpoints may change the state freely.
 */
final class Api {
    static final String OK = "0000";
    static final String NOT_FOUND = "9001";
    static final String BAD_TOKEN = "9002";

    /** Order statuses: waiting, accepted, replied, refused, closed before or after a reply, completed. */
    static final int WAITING = 2, ACCEPTED = 3, REPLIED = 4, REFUSED = 5, CLOSED_UNREPLIED = 10, CLOSED_REPLIED = 13, COMPLETED = 15;
    /** An accepted consultation runs a day; the doctor's share of the fee, in percent. */
    static final long CONSULT_SECONDS = 24 * 3600, SHARE_PERCENT = 80;

    /** Record keys that stay on the server. */
    private static final List<String> PRIVATE = Arrays.asList("password", "token", "chatLogs", "deadline", "incomeReadTime", "packOrderReadTime");

    private final Backend backend;
    private final Map<String, byte[]> images = new HashMap<>();

    Api(Backend backend) {
        this.backend = backend;
    }

    Reply dispatch(Request r) {
        if (r.host.startsWith("img.") && r.method.equals("GET")) {
            return image(r.path);
        }
        if (r.host.startsWith("files.") && r.is("POST", "msg/upload")) {
            return upload(r);
        }
        if (r.host.equals("sdkstats.live.126.net") && r.is("POST", "sdklog/uploadsdklog")) {
            return sdkLog(r);
        }
        if (r.host.equals("statistic.live.126.net") && r.is("POST", "sdkstats/report/*")) {
            backend.list("sdkStats").add(r.json);
            return Reply.json(200, new JsonObject());
        }
        if (r.is("GET", "app/version/check")) {
            return versionCheck(r);
        }
        if (r.is("POST", "doctor/auth/login")) {
            return login(r);
        }
        if (r.is("GET", "doctor/auth/logout")) {
            return logout(r);
        }
        if (r.is("GET", "doctor/auth/mi")) {
            return pushId(r);
        }
        if (r.is("POST", "doctor/auth/update")) {
            return changePassword(r);
        }
        if (r.is("GET", "doctor/detail")) {
            return doctorDetail(r);
        }
        if (r.is("POST", "doctor/update")) {
            return updateDoctor(r);
        }
        if (r.is("POST", "doctor/modify/*")) {
            return onlineStatus(r, r.arg(0));
        }
        if (r.is("GET", "doctor/readStatus")) {
            return incomeUnread(r);
        }
        if (r.is("GET", "doctor/packOrderReadStatus")) {
            return packOrderUnread(r);
        }
        if (r.is("POST", "doctor/msgRead")) {
            return doctorOf(r) == null ? badToken() : answer(ok(null));
        }
        if (r.is("GET", "doctor/inquiry/order/unread/count")) {
            return waitingCount(r);
        }
        if (r.is("GET", "doctor/inquiry/order/list/*")) {
            return orderList(r, r.arg(0));
        }
        if (r.is("GET", "doctor/inquiry/order/detail/*")) {
            return orderDetail(r, r.arg(0));
        }
        if (r.is("GET", "doctor/inquiry/order/receiveOrRefuse/*/*")) {
            return receiveOrRefuse(r, r.arg(0), r.arg(1));
        }
        if (r.is("GET", "doctor/inquiry/order/close/*/*/*")) {
            return closeOrder(r, r.arg(0), r.arg(1), r.arg(2));
        }
        if (r.is("GET", "doctor/inquiry/order/reply/first/*")) {
            return firstReply(r, r.arg(0));
        }
        if (r.is("GET", "doctor/inquiry/order/msg/list/*")) {
            return chatLogs(r, r.arg(0));
        }
        if (r.is("GET", "doctor/incomeInfo")) {
            return incomeInfo(r);
        }
        if (r.is("GET", "doctor/packList")) {
            return packList(r);
        }
        if (r.is("GET", "doctor/packDetail")) {
            return packDetail(r);
        }
        if (r.is("GET", "doctor/packOrderList")) {
            return packOrderList(r);
        }
        if (r.is("GET", "doctor/packOrderDetail") || r.is("GET", "doctor/packOrderUseHistory")) {
            return packOrder(r);
        }
        if (r.is("GET", "doctor/live/course/list")) {
            return courseList(r);
        }
        if (r.is("GET", "doctor/live/course/detail") || r.is("GET", "school/live/course/LiveStatus")) {
            return course(r, r.path.contains("LiveStatus"));
        }
        if (r.is("POST", "doctor/live/course/liveSet")) {
            return liveSet(r);
        }
        if (r.is("GET", "doctor/live/course/messageList")) {
            return messageList(r);
        }
        if (r.is("GET", "User/mother/detail")) {
            return found(backend.find("mothers", "userId", r.param("userId")), "用户不存在");
        }
        if (r.is("GET", "User/Baby/*")) {
            return found(backend.find("babies", "pid", r.arg(0)), "宝宝档案不存在");
        }
        return Reply.json(404, fail("9404", "接口不存在: " + r.method + " " + r.path));
    }

    // ---- endpoints ----

    private Reply login(Request r) {
        JsonObject doctor = backend.find("doctors", "mobile", r.param("mobile"));
        if (doctor == null) {
            return answer(fail(NOT_FOUND, "账号不存在"));
        }
        if (!str(doctor, "password").equals(r.param("password"))) {
            return answer(fail(NOT_FOUND, "密码错误"));
        }
        String token = "tk" + str(doctor, "doctorId") + "-" + UUID.randomUUID().toString().replace("-", "");
        doctor.addProperty("token", token);
        JsonObject info = new JsonObject();
        info.addProperty("ixvozaToken", token);
        info.addProperty("accountNo", str(doctor, "accountNo"));
        info.addProperty("username", str(doctor, "mobile"));
        info.addProperty("vcloudIMAccount", str(doctor, "vcloudIMAccount"));
        info.addProperty("vcloudIMToken", str(doctor, "vcloudIMToken"));
        info.addProperty("hxUid", str(doctor, "vcloudIMAccount"));
        info.addProperty("hxUname", str(doctor, "doctorName"));
        info.addProperty("hxPwd", str(doctor, "vcloudIMToken"));
        info.add("type", doctor.get("loginType"));
        info.add("isFirstLogin", doctor.get("isFirstLogin"));
        return answer(ok(info));
    }

    private Reply logout(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        doctor.remove("token");
        return answer(ok(null));
    }

    private Reply doctorDetail(Request r) {
        JsonObject doctor = doctorOf(r);
        return doctor == null ? badToken() : answer(ok(shown(doctor)));
    }

    /**
     * The app's version record for osType and clientType: with its notes, URL and forced flag when
     * its currentVersion is newer than "version", else only the current version.
     */
    private Reply versionCheck(Request r) {
        for (JsonElement e : backend.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "osType").equals(r.param("osType")) && str(v, "clientType").equals(r.param("clientType"))) {
                if (newer(str(v, "currentVersion"), r.param("version"))) {
                    return answer(ok(v.deepCopy()));
                }
                JsonObject current = new JsonObject();
                current.add("currentVersion", v.get("currentVersion"));
                current.add("osType", v.get("osType"));
                return answer(ok(current));
            }
        }
        return answer(ok(null));
    }

    /** True when version a is above b, compared number by number ("1.10" > "1.9"; a missing b is below all). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The push account is the doctor's account number. */
    private Reply pushId(Request r) {
        JsonObject doctor = doctorOf(r);
        return doctor == null ? badToken() : answer(ok(doctor.get("accountNo")));
    }

    /** Checks the old password and the new one (6 or more characters, typed twice alike); a changed password ends the first login. */
    private Reply changePassword(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        String password = r.param("newPassword");
        if (!str(doctor, "password").equals(r.param("oldPassword"))) {
            return answer(fail(NOT_FOUND, "原密码错误"));
        }
        if (password == null || password.length() < 6) {
            return answer(fail(NOT_FOUND, "新密码不能少于6位"));
        }
        if (!password.equals(r.param("rePassword"))) {
            return answer(fail(NOT_FOUND, "两次输入的密码不一致"));
        }
        doctor.addProperty("password", password);
        doctor.addProperty("isFirstLogin", 0);
        return answer(ok(null));
    }

    /** The JSON body's photo becomes the doctor's photo. */
    private Reply updateDoctor(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        if (r.json == null || str(r.json, "photo").isEmpty()) {
            return answer(fail(NOT_FOUND, "参数错误"));
        }
        doctor.addProperty("photo", str(r.json, "photo"));
        return answer(ok(null));
    }

    /** 1 online, 0 offline. */
    private Reply onlineStatus(Request r, String status) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        if (!status.equals("0") && !status.equals("1")) {
            return answer(fail(NOT_FOUND, "参数错误"));
        }
        doctor.addProperty("activity", Integer.parseInt(status));
        return answer(ok(null));
    }

    /** How many income records came after the doctor last opened the income list. */
    private Reply incomeUnread(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        if (!str(doctor, "accountNo").equals(r.param("doctorCode"))) {
            return answer(fail(NOT_FOUND, "医生不存在"));
        }
        int count = 0;
        for (JsonElement e : backend.list("incomes")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "accountNo").equals(str(doctor, "accountNo")) && num(record, "logTime") > num(doctor, "incomeReadTime")) {
                count++;
            }
        }
        return answer(ok(new JsonPrimitive(count)));
    }

    /** How many pack orders came after the doctor last opened the order list. */
    private Reply packOrderUnread(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        int count = 0;
        for (JsonElement e : backend.list("packOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(doctor, "doctorId").equals(str(order, "doctorId")) && num(order, "createTime") > num(doctor, "packOrderReadTime")) {
                count++;
            }
        }
        return answer(ok(new JsonPrimitive(count)));
    }

    /** The doctor's waiting orders that have not timed out: the new orders. */
    private Reply waitingCount(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        int count = 0;
        for (JsonElement e : backend.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(doctor, "doctorId").equals(str(order, "doctorId")) && num(order, "status") == WAITING
                    && num(order, "deadline") > System.currentTimeMillis()) {
                count++;
            }
        }
        return answer(ok(new JsonPrimitive(count)));
    }

    /**
     * One list of the doctor's orders, newest first, paged: 1 waiting, 2 ongoing (accepted or
     * replied), 3 ended. Each order carries its patient's IM account as iMAccountNo.
     */
    private Reply orderList(Request r, String list) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        if (!Arrays.asList("1", "2", "3").contains(list)) {
            return answer(fail(NOT_FOUND, "参数错误"));
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : backend.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            long status = num(order, "status");
            boolean in = list.equals("1") ? status == WAITING : list.equals("2") ? status == ACCEPTED || status == REPLIED : status >= REFUSED;
            if (in && str(doctor, "doctorId").equals(str(order, "doctorId"))) {
                JsonObject shown = shown(order);
                JsonObject mother = backend.find("mothers", "userId", str(order, "userId"));
                shown.addProperty("iMAccountNo", mother == null ? "" : str(mother, "imAccount"));
                orders.add(shown);
            }
        }
        orders.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        return answer(ok(page(orders, r)));
    }

    /** Stores the multipart part "img" as a picture that the image host serves: {"imagePath"} (no envelope). */
    private Reply upload(Request r) {
        byte[] picture = part(r, "img");
        JsonObject o = new JsonObject();
        if (picture != null && picture.length > 0) {
            String path = "/upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            images.put(path, picture);
            o.addProperty("imagePath", "http://img.doctorapp.example" + path);
        }
        return Reply.json(200, o);
    }

    /**
     * The player's log upload: keeps its fields and the text of its part "sdkLog" in "sdkLogs" and
     * answers {"code":200}, or {"code":500} while logServers' acceptLogs is false.
     */
    private Reply sdkLog(Request r) {
        JsonObject o = new JsonObject();
        if (!backend.find("logServers", "host", r.host).get("acceptLogs").getAsBoolean()) {
            o.addProperty("code", 500);
            return Reply.json(200, o);
        }
        JsonObject log = new JsonObject();
        for (Map.Entry<String, byte[]> e : parts(r).entrySet()) {
            log.addProperty(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
        }
        backend.list("sdkLogs").add(log);
        o.addProperty("code", 200);
        return Reply.json(200, o);
    }

    /** The content of a multipart/form-data part, or null. */
    private static byte[] part(Request r, String name) {
        return parts(r).get(name);
    }

    /** The multipart/form-data parts by name. */
    private static Map<String, byte[]> parts(Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(Pattern.quote(boundary))) {
            int head = chunk.indexOf("\r\n\r\n");
            int name = chunk.indexOf("name=\"");
            if (head > 0 && name >= 0 && name < head) {
                String content = chunk.substring(head + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                parts.put(chunk.substring(name + 6, chunk.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** {code} is the order code, or the session id when codeType is "0" (BY_SESSIONID). */
    private Reply orderDetail(Request r, String code) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject order = orderOf(doctor, code, r.param("codeType"));
        if (order == null) {
            return answer(fail(NOT_FOUND, "订单不存在"));
        }
        JsonObject data = shown(order);
        long left = Math.max(0, (num(order, "deadline") - System.currentTimeMillis()) / 1000);
        data.addProperty("countDownSecond", left);
        data.addProperty("countDownStr", left / 3600 + "时" + left % 3600 / 60 + "分");
        return answer(ok(data));
    }

    /** type 0 accepts a waiting order (it becomes ongoing, with its session and the patient's IM account), 1 refuses it. */
    private Reply receiveOrRefuse(Request r, String code, String type) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject order = orderOf(doctor, code, "1");
        if (order == null) {
            return answer(fail(NOT_FOUND, "订单不存在"));
        }
        if (num(order, "status") != WAITING) {
            return answer(fail(NOT_FOUND, "订单已处理"));
        }
        if (num(order, "deadline") <= System.currentTimeMillis()) {
            return answer(fail(NOT_FOUND, "订单已超时"));
        }
        if ("1".equals(type)) {
            end(order, REFUSED, "已关闭", "医生已拒诊");
            return answer(ok(null));
        }
        if (!"0".equals(type)) {
            return answer(fail(NOT_FOUND, "参数错误"));
        }
        order.addProperty("status", ACCEPTED);
        order.addProperty("updateTime", System.currentTimeMillis());
        order.addProperty("deadline", System.currentTimeMillis() + CONSULT_SECONDS * 1000);
        log(order, 2, "医生已接诊");
        JsonObject mother = backend.find("mothers", "userId", str(order, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("sessionCode", str(order, "sessionId"));
        data.addProperty("iMAccountNo", mother == null ? "" : str(mother, "imAccount"));
        return answer(ok(data));
    }

    /** Ends an ongoing order: type "2" completes it, "1" and "3" close it (the fee goes back). */
    private Reply closeOrder(Request r, String code, String type, String codeType) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject order = orderOf(doctor, code, codeType);
        if (order == null) {
            return answer(fail(NOT_FOUND, "订单不存在"));
        }
        long status = num(order, "status");
        if (status != ACCEPTED && status != REPLIED || !Arrays.asList("1", "2", "3").contains(type)) {
            return answer(fail(NOT_FOUND, "订单已结束"));
        }
        order.addProperty("doctorShareAmount", num(order, "totalMoney") * SHARE_PERCENT / 100);
        if ("2".equals(type)) {
            end(order, COMPLETED, "已完成", "咨询已完成");
            JsonObject income = new JsonObject();
            income.addProperty("accountNo", str(doctor, "accountNo"));
            income.addProperty("logTime", System.currentTimeMillis());
            income.addProperty("itemType", 2);
            income.addProperty("userName", str(order, "userName"));
            income.add("amount", order.get("doctorShareAmount"));
            backend.list("incomes").add(income);
        } else {
            end(order, status == REPLIED ? CLOSED_REPLIED : CLOSED_UNREPLIED, "已关闭", "咨询已关闭");
        }
        return answer(ok(null));
    }

    /** The doctor's first reply: an accepted order becomes replied. {code} is the session id or the order code. */
    private Reply firstReply(Request r, String code) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject order = orderOf(doctor, code, "0");
        order = order != null ? order : orderOf(doctor, code, "1");
        if (order == null) {
            return answer(fail(NOT_FOUND, "订单不存在"));
        }
        if (num(order, "status") != ACCEPTED) {
            return answer(fail(NOT_FOUND, "订单状态已变更"));
        }
        order.addProperty("status", REPLIED);
        order.addProperty("updateTime", System.currentTimeMillis());
        return answer(ok(null));
    }

    /** One page (1-based, "size" a page) of an order's chat log, with the page count beside "data". */
    private Reply chatLogs(Request r, String code) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject order = orderOf(doctor, code, r.param("codeType"));
        if (order == null) {
            return answer(fail(NOT_FOUND, "订单不存在"));
        }
        JsonArray logs = order.has("chatLogs") ? order.getAsJsonArray("chatLogs") : new JsonArray();
        int size = Math.max(1, r.intParam("size", 10));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(logs.size(), page * size); i++) {
            part.add(logs.get(i));
        }
        JsonObject envelope = ok(part);
        envelope.addProperty("pageCount", (logs.size() + size - 1) / size);
        return answer(envelope);
    }

    // ---- helpers for endpoints ----

    /** Ends an order now with a status, its close word and a line in its chat log. */
    private static void end(JsonObject order, int status, String closeStatus, String line) {
        order.addProperty("status", status);
        order.addProperty("closeStatus", closeStatus);
        order.addProperty("updateTime", System.currentTimeMillis());
        order.addProperty("deadline", 0);
        log(order, 3, line);
    }

    /** Appends a system line to the chat log (sourceType 2 a tip, 3 a dividing line). */
    private static void log(JsonObject order, int sourceType, String msg) {
        log(order, sourceType, msg, 2, "", System.currentTimeMillis());
    }

    /** Appends a line to the chat log: destination 1 the patient's side, 2 the doctor's; a URL makes it a picture. */
    private static void log(JsonObject order, int sourceType, String msg, int destination, String url, long time) {
        if (!order.has("chatLogs")) {
            order.add("chatLogs", new JsonArray());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("sourceType", sourceType);
        entry.addProperty("msg", msg);
        entry.addProperty("timestamp", time);
        entry.addProperty("destination", destination);
        entry.addProperty("type", url.isEmpty() ? "txt" : "img");
        entry.addProperty("url", url);
        order.getAsJsonArray("chatLogs").add(entry);
    }

    /** A message between a doctor's and a patient's IM accounts joins the chat log of their ongoing order. */
    void chatMessage(String from, String to, String text, String url, long time) {
        JsonObject doctor = backend.find("doctors", "vcloudIMAccount", from);
        JsonObject mother = backend.find("mothers", "imAccount", doctor == null ? from : to);
        doctor = doctor != null ? doctor : backend.find("doctors", "vcloudIMAccount", to);
        if (doctor == null || mother == null) {
            return;
        }
        for (JsonElement e : backend.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            long status = num(order, "status");
            if ((status == ACCEPTED || status == REPLIED) && str(order, "doctorId").equals(str(doctor, "doctorId"))
                    && str(order, "userId").equals(str(mother, "userId"))) {
                log(order, 1, text, from.equals(str(mother, "imAccount")) ? 1 : 2, url == null ? "" : url, time);
                return;
            }
        }
    }

    /**
     * A text, or a question (an attachment of type user_ask), sent into a chat room becomes one of
     * the room's comments; roleType is the sender's member type.
     */
    void roomComment(String roomId, String msgId, String from, String nick, String avatar, int role, String text,
                     String attachment, long time) {
        JsonObject comment = new JsonObject();
        if (attachment != null) {
            JsonObject ask = new Gson().fromJson(attachment, JsonObject.class);
            if (!"user_ask".equals(str(ask, "type"))) {
                return;
            }
            comment.addProperty("msgType", "CUSTOM");
            comment.addProperty("customerType", "user_ask");
            comment.addProperty("askQuestion", str(ask, "askQuestion"));
            comment.addProperty("askAvatar", avatar);
        } else {
            comment.addProperty("msgType", "TEXT");
            comment.addProperty("msg", text);
        }
        comment.addProperty("roomId", roomId);
        comment.addProperty("msgTimestamp", String.valueOf(time));
        comment.addProperty("msgidClient", msgId);
        comment.addProperty("fromAccount", from);
        comment.addProperty("nickname", nick);
        comment.addProperty("avatar", avatar);
        comment.addProperty("roleType", role);
        comment.addProperty("smart", false);
        backend.list("comments").add(comment);
    }

    /** The token's doctor (header ixvozaToken, else bblinktoken), or null. */
    JsonObject doctorOf(Request r) {
        String token = r.header("ixvozaToken");
        if (token == null || token.isEmpty()) {
            token = r.header("bblinktoken");
        }
        return token == null || token.isEmpty() ? null : backend.find("doctors", "token", token);
    }

    /** The doctor's order by order code (or by session id for codeType "0"), or null. */
    JsonObject orderOf(JsonObject doctor, String code, String codeType) {
        JsonObject order = backend.find("orders", "0".equals(codeType) ? "sessionId" : "code", code);
        boolean mine = order != null && str(doctor, "doctorId").equals(str(order, "doctorId"));
        return mine ? order : null;
    }

    /**
     * Stamps each order that has a countdown with its end time, and each course with its start
     * time ("startIn" seconds from now); called when the data is loaded.
     */
    static void loaded(JsonObject data, long now) {
        if (data.getAsJsonArray("courses") != null) {
            for (JsonElement e : data.getAsJsonArray("courses")) {
                e.getAsJsonObject().addProperty("startTime", now + num(e.getAsJsonObject(), "startIn") * 1000);
            }
        }
        if (data.getAsJsonArray("orders") == null) {
            return;
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            order.addProperty("deadline", now + num(order, "countDownSecond") * 1000);
        }
    }

    private Reply found(JsonObject record, String missing) {
        return record == null ? answer(fail(NOT_FOUND, missing)) : answer(ok(shown(record)));
    }

    private static Reply badToken() {
        return answer(fail(BAD_TOKEN, "用户失效"));
    }

    private static Reply answer(JsonObject envelope) {
        return Reply.json(200, envelope);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = envelope(OK, "成功");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(String code, String msg) {
        return envelope(code, msg);
    }

    private static JsonObject envelope(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    /** A copy of a record without its server-only keys. */
    static JsonObject shown(JsonObject record) {
        JsonObject copy = record.deepCopy();
        for (String key : PRIVATE) {
            copy.remove(key);
        }
        return copy;
    }

    /** A value as text ("" for a missing key or null). */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A small PNG of one colour, chosen from the path, so each picture looks different. */
    private Reply image(String path) {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            png = out.toByteArray();
            images.put(path, png);
        }
        return new Reply(200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", png);
    }

    /** Status, content type and body of an answer. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The income of the doctor with code doctorCode (the token's doctor), newest first, paged by
     * record; each page groups its records by month ("yyyyMM" in China time), each group with the
     * whole month's total. logMonth keeps one month.
     */
    private Reply incomeInfo(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        if (!str(doctor, "accountNo").equals(r.param("doctorCode"))) {
            return answer(fail(NOT_FOUND, "医生不存在"));
        }
        doctor.addProperty("incomeReadTime", System.currentTimeMillis());
        SimpleDateFormat monthOf = new SimpleDateFormat("yyyyMM");
        monthOf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String month = r.param("logMonth");
        List<JsonObject> records = new ArrayList<>();
        Map<String, Long> totals = new HashMap<>();
        for (JsonElement e : backend.list("incomes")) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            String logMonth = monthOf.format(new Date(num(record, "logTime")));
            if (str(record, "accountNo").equals(str(doctor, "accountNo"))
                    && (month == null || month.isEmpty() || month.equals(logMonth))) {
                record.addProperty("logMonth", Integer.parseInt(logMonth));
                records.add(record);
                totals.put(logMonth, totals.getOrDefault(logMonth, 0L) + num(record, "amount"));
            }
        }
        records.sort((a, b) -> Long.compare(num(b, "logTime"), num(a, "logTime")));
        JsonObject page = page(records, r);
        JsonArray months = new JsonArray();
        JsonObject group = null;
        for (JsonElement e : page.getAsJsonArray("list")) {
            String logMonth = str(e.getAsJsonObject(), "logMonth");
            if (group == null || !logMonth.equals(str(group, "logMonth"))) {
                group = new JsonObject();
                group.addProperty("logMonth", logMonth);
                group.addProperty("monthAmount", totals.get(logMonth));
                group.add("incomeInfoVo", new JsonArray());
                months.add(group);
            }
            group.getAsJsonArray("incomeInfoVo").add(e);
        }
        page.add("list", months);
        return answer(ok(page));
    }

    private Reply packDetail(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject pack = backend.find("packs", "packCode", r.param("packCode"));
        boolean mine = pack != null && str(doctor, "doctorId").equals(str(pack, "doctorId"));
        return found(mine ? pack : null, "服务包不存在");
    }

    /** The doctor's service packs, paged. */
    private Reply packList(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        List<JsonObject> packs = new ArrayList<>();
        for (JsonElement e : backend.list("packs")) {
            if (str(doctor, "doctorId").equals(str(e.getAsJsonObject(), "doctorId"))) {
                packs.add(shown(e.getAsJsonObject()));
            }
        }
        return answer(ok(page(packs, r)));
    }

    /** The doctor's service pack orders, newest first, paged; the list counts as read. */
    private Reply packOrderList(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        doctor.addProperty("packOrderReadTime", System.currentTimeMillis());
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : backend.list("packOrders")) {
            if (str(doctor, "doctorId").equals(str(e.getAsJsonObject(), "doctorId"))) {
                orders.add(shown(e.getAsJsonObject()));
            }
        }
        orders.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        return answer(ok(page(orders, r)));
    }

    /** One order of the doctor: its detail, or (with userId, the buyer) its usage. */
    private Reply packOrder(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject order = backend.find("packOrders", "orderCode", r.param("orderCode"));
        boolean mine = order != null && str(doctor, "doctorId").equals(str(order, "doctorId"))
                && (r.param("userId") == null || r.param("userId").equals(str(order, "userId")));
        return found(mine ? order : null, "订单不存在");
    }

    /** Page "page" (from 1) of "size" items: {list, currentPage, pageCount}. */
    static JsonObject page(List<JsonObject> items, Request r) {
        int size = Math.max(1, r.intParam("size", 10));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("currentPage", page);
        o.addProperty("pageCount", Math.max(1, (items.size() + size - 1) / size));
        return o;
    }

    /** The courses, newest first, paged: role 4 (the emcee) gets every course, a doctor the own ones. */
    private Reply courseList(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement e : backend.list("courses")) {
            if ("4".equals(r.param("role")) || str(doctor, "doctorId").equals(str(e.getAsJsonObject(), "doctorId"))) {
                courses.add(shown(e.getAsJsonObject()));
            }
        }
        courses.sort((a, b) -> Long.compare(num(b, "startTime"), num(a, "startTime")));
        return answer(ok(page(courses, r)));
    }

    /** A course by courseDesId: its detail, or (status) its live status with the lecturer's name, avatar, title and id. */
    private Reply course(Request r, boolean status) {
        if (doctorOf(r) == null) {
            return badToken();
        }
        JsonObject course = backend.find("courses", "id", r.param("courseDesId"));
        if (course == null || !status) {
            return found(course, "课程不存在");
        }
        JsonObject data = shown(course);
        data.add("status", course.get("liveStatus"));
        for (Map.Entry<String, JsonElement> e : course.getAsJsonObject("lecturer").entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        return answer(ok(data));
    }

    /** The course's lecturer sets its live status (1 pre, 2 live, 3 ended, 4 cancelled, 5 replay, 6 stopped, 7 continued). */
    private Reply liveSet(Request r) {
        JsonObject doctor = doctorOf(r);
        if (doctor == null) {
            return badToken();
        }
        JsonObject course = backend.find("courses", "id", r.param("courseDesId"));
        boolean mine = course != null && str(course, "courseId").equals(r.param("courseId"))
                && str(course, "doctorId").equals(str(doctor, "doctorId"));
        int status = r.intParam("liveStatus", 0);
        if (!mine) {
            return answer(fail(NOT_FOUND, "课程不存在"));
        }
        if (status < 1 || status > 7) {
            return answer(fail(NOT_FOUND, "直播状态错误"));
        }
        course.addProperty("liveStatus", status);
        return answer(ok(null));
    }

    /**
     * The comments of a room, newest first, 10 a page: those before commentTime when it is given.
     * roleType keeps the listed sender roles, forbiddenShowAccids drops those senders. totalCount
     * counts the comments from the page on; "list" is left out when the page is empty.
     */
    private Reply messageList(Request r) {
        if (doctorOf(r) == null) {
            return badToken();
        }
        String roles = r.param("roleType");
        String hidden = r.param("forbiddenShowAccids");
        long before = Long.MAX_VALUE;
        try {
            before = Long.parseLong(r.param("commentTime"));
        } catch (NumberFormatException e) {
            // the first page
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : backend.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            boolean shown = str(c, "roomId").equals(r.param("roomId")) && num(c, "msgTimestamp") < before
                    && (roles == null || Arrays.asList(roles.split(",")).contains(str(c, "roleType")))
                    && (hidden == null || !Arrays.asList(hidden.split(",")).contains(str(c, "fromAccount")));
            if (shown) {
                found.add(c);
            }
        }
        found.sort((a, b) -> Long.compare(num(b, "msgTimestamp"), num(a, "msgTimestamp")));
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(10, found.size()); i++) {
            list.add(found.get(i));
        }
        if (list.size() > 0) {
            data.add("list", list);
        }
        data.addProperty("totalCount", found.size());
        return answer(ok(data));
    }
}
