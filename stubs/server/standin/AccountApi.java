// Part of the stand-in for the app's server: login, account, settings, update check, image upload
// and feedback endpoints.
package standin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** The endpoints of login (jobs 1-15) and the manage tab (jobs 58-69), on the store's tables. */
final class AccountApi {

    /** How long an SMS code may be used after it was "sent". */
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more; "13812345678" matches, while
     * "12812345678" fails on its second digit.
     */
    private static final String MOBILE = "^1[3-9]\\d{9}$";

    private final StandInServer server;
    private final Store store;
    /**
     * Source of the six-digit SMS codes made in sendCode.
     */
    private final SecureRandom random = new SecureRandom();

    AccountApi(StandInServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/app/sys/getBackImgInfo", this::captcha);
        routes.put("/app/sys/login", this::login);
        routes.put("/app/sys/mobileLogin", this::mobileLogin);
        routes.put("/app/sys/login/getCode/*", this::loginCode);
        routes.put("/app/sys/user/getCode/*", this::bindingCode);
        routes.put("/sys/user/update", this::firstLoginSetup);
        routes.put("/app/sys/user/update", this::changeName);
        routes.put("/app/sys/user/password", this::changePassword);
        routes.put("/app/sys/user/bindingMobile", this::bindMobile);
        routes.put("/app/sys/logout", this::logout);
        routes.put("/app/ota/getOta", this::checkVersion);
        routes.put("/sys/oss/uploadImg", this::uploadImage);
        routes.put("/app/feedback/addFeedback", this::feedback);
    }

    // ---- login ----

    private JsonObject captcha(Request r) {
        // Answers only with the URL of the fixed captcha file.
        return StandInServer.ok("获取成功", new JsonPrimitive(server.fileUrl(StandInServer.CAPTCHA_FILE)));
    }

    private JsonObject login(Request r) {
        String username = r.require("username", "用户名不能为空");
        String password = r.require("password", "密码不能为空");
        JsonObject user = store.find("users", "username", username);
        // An unknown username and a wrong password give the same refusal; the password is compared
        // as the plain string stored on the user row.
        Request.check(user != null && password.equals(user.get("password").getAsString()), "用户名或密码错误");
        return StandInServer.ok("登录成功", startSession(user, r));
    }

    private JsonObject mobileLogin(Request r) {
        String mobile = r.require("mobile", "手机号不能为空");
        String code = r.require("code", "验证码不能为空");
        JsonObject user = store.find("users", "mobile", mobile);
        // The account is looked up before the code is checked, so an unbound mobile is refused
        // without using up any code.
        Request.check(user != null, "该手机号未绑定账号");
        // Consumes the code, so a second login with the same code fails with "验证码错误".
        useCode(mobile, code);
        return StandInServer.ok("登录成功", startSession(user, r));
    }

    /** Opens a session for the account and answers with its UserInfo. */
    private JsonObject startSession(JsonObject user, Request r) {
        // A missing status counts as enabled, and only status 0 is refused; this runs before the
        // push, session and log writes, so a refused login leaves none of them behind.
        Request.check(!user.has("status") || user.get("status").getAsInt() != 0, "该账号已被禁用");
        String username = user.get("username").getAsString();
        String device = r.param("appDeviceId");
        // Thirty-two hex characters, the random UUID without its four hyphens.
        String token = UUID.randomUUID().toString().replace("-", "");
        String now = now();

        // The same account logged in on another device is told to leave, and its session ends.
        server.push().loginOut(username, "您的账号已在其他设备登录", device);

        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("userId", user.get("userId").getAsInt());
        session.addProperty("username", username);
        session.addProperty("appDeviceId", device);
        session.addProperty("loginMode", r.param("loginMode"));
        session.addProperty("loginTime", now);
        // Logout removes rows of this table by token, and changePassword removes them by userId.
        store.insert("sessions", null, session);

        JsonObject log = new JsonObject();
        log.addProperty("userId", user.get("userId").getAsInt());
        log.addProperty("username", username);
        log.addProperty("loginTime", now);
        // The device label is the request's "os" header, or "未知设备" when that header is absent.
        log.addProperty("loginEqument", r.headers.getOrDefault("os", "未知设备"));
        log.addProperty("appDeviceId", device);
        store.insert("loginLogs", "loginLogId", log);

        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        info.addProperty("userId", user.get("userId").getAsInt());
        info.addProperty("companyId", user.get("companyId").getAsInt());
        info.addProperty("username", username);
        info.addProperty("accountName", user.get("accountName").getAsString());
        info.addProperty("mobile", user.get("mobile").getAsString());
        info.addProperty("identify", user.get("identify").getAsString());
        info.addProperty("uuid", user.get("uuid").getAsString());
        // firstLoginSetup and bindMobile set this flag to 1 on the user row, so it reads 1 after
        // either one succeeds.
        info.addProperty("bindingMobile", user.get("bindingMobile").getAsInt());
        info.addProperty("initialPassword", user.get("initialPassword").getAsInt());
        info.addProperty("smsStatus", smsOn(user));
        info.addProperty("appServerAddress", server.baseUrl());
        info.addProperty("pushServer", server.pushUrl());
        info.addProperty("voiceServerAddress", server.voiceUrl());
        JsonObject stream = new JsonObject();
        stream.addProperty("rtmp", server.rtmpUrl());
        // The stream address is sent as JSON text, such as {"rtmp":"..."}, not as a nested object.
        info.addProperty("pushStreamAddress", stream.toString());
        return info;
    }

    private boolean smsOn(JsonObject user) {
        // False when the company row is missing or has no smsStatus, so such accounts can neither
        // get login codes nor binding codes.
        JsonObject company = store.find("companies", "companyId", user.get("companyId").getAsString());
        return company != null && company.has("smsStatus") && company.get("smsStatus").getAsBoolean();
    }

    // ---- SMS codes ----

    private JsonObject loginCode(Request r) {
        // The mobile comes from the last path segment and is trimmed and format-checked before any
        // lookup.
        String mobile = checkMobile(r.pathId);
        JsonObject user = store.find("users", "mobile", mobile);
        Request.check(user != null, "该手机号未绑定账号");
        // Checks run in order: format, then a bound account, then SMS enabled for its company; the
        // first failure decides the message.
        Request.check(smsOn(user), "短信服务未开通");
        sendCode(mobile, "login");
        return StandInServer.ok("验证码已发送", null);
    }

    private JsonObject bindingCode(Request r) {
        // Needs a logged-in account; unlike loginCode, the mobile must not belong to another
        // account.
        JsonObject user = r.requireUser(store);
        String mobile = checkMobile(r.pathId);
        checkMobileFree(mobile, user);
        Request.check(smsOn(user), "短信服务未开通");
        sendCode(mobile, "binding");
        return StandInServer.ok("验证码已发送", null);
    }

    private static String checkMobile(String mobile) {
        // A null mobile becomes "", so the caller gets "手机号不能为空" and not a NullPointerException.
        mobile = mobile == null ? "" : mobile.trim();
        Request.check(!mobile.isEmpty(), "手机号不能为空");
        Request.check(mobile.matches(MOBILE), "手机号格式不正确");
        return mobile;
    }

    private void checkMobileFree(String mobile, JsonObject user) {
        JsonObject owner = store.find("users", "mobile", mobile);
        // The caller's own current number passes, so rebinding the same mobile is allowed.
        Request.check(owner == null || owner.get("userId").getAsInt() == user.get("userId").getAsInt(),
                "该手机号已被其他账号绑定");
    }

    /** Makes a random 6-digit code for the mobile and keeps it, as if an SMS was sent. */
    private void sendCode(String mobile, String purpose) {
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        // nextInt gives 0 to 999999, and %06d pads it to six digits, so 4821 becomes "004821".
        row.addProperty("code", String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
        row.addProperty("purpose", purpose);
        // Send time in milliseconds, which useCode compares against CODE_LIFETIME_MS.
        row.addProperty("sentAt", System.currentTimeMillis());
        row.addProperty("used", false);
        store.insert("sms", "smsId", row);
        // The code is printed to standard output, the only place it appears besides the sms table.
        System.out.println("SMS code for " + mobile + ": " + row.get("code").getAsString());
    }

    /** The code must be the last one sent to the mobile, unused and fresh; it is used up. */
    private void useCode(String mobile, String code) {
        JsonObject last = null;
        // The last row findAll returns counts as the newest code, so an earlier code for the same
        // mobile is refused even if it is unused and still fresh.
        for (JsonObject row : store.findAll("sms", "mobile", mobile)) {
            last = row;
        }
        Request.check(last != null, "请先获取验证码");
        // A used code and a wrong code give the same message, and expiry is checked only after
        // both pass.
        Request.check(!last.get("used").getAsBoolean() && code.equals(last.get("code").getAsString()), "验证码错误");
        // With a 300000 ms lifetime, a code sent 360000 ms ago is refused as expired, while one
        // sent exactly 300000 ms ago still passes.
        Request.check(System.currentTimeMillis() - last.get("sentAt").getAsLong() <= CODE_LIFETIME_MS, "验证码已过期，请重新获取");
        // Marks the stored row in place, so the code cannot be used again.
        last.addProperty("used", true);
    }

    // ---- account ----

    /** The account a request may change: its own, or any of the company's for an admin. */
    private JsonObject targetUser(Request r, JsonObject me) {
        String userId = r.require("userId", "用户ID不能为空");
        JsonObject user = store.find("users", "userId", userId);
        Request.check(user != null, "用户不存在");
        // user == me compares object identity, so one's own account passes only when the store
        // returns the same row object for both lookups; otherwise only an admin of the same
        // company passes.
        Request.check(user == me || ("admin".equals(me.get("identify").getAsString())
                && user.get("companyId").getAsInt() == me.get("companyId").getAsInt()), "无权修改该用户");
        return user;
    }

    /** Forced first-login setup: new password and a bound mobile, checked against its SMS code. */
    private JsonObject firstLoginSetup(Request r) {
        JsonObject user = targetUser(r, r.requireUser(store));
        String password = r.require("password", "密码不能为空");
        // Six characters is the shortest password accepted here and in changePassword.
        Request.check(password.length() >= 6, "密码长度不能少于6位");
        String mobile = checkMobile(r.param("mobile"));
        String code = r.require("code", "验证码不能为空");
        // The mobile is checked as free before useCode, so a taken number does not use up the
        // code.
        checkMobileFree(mobile, user);
        useCode(mobile, code);
        user.addProperty("password", password);
        user.addProperty("mobile", mobile);
        user.addProperty("bindingMobile", 1);
        // Setting initialPassword to 1 is what later logins report, so the forced setup is not
        // asked for again.
        user.addProperty("initialPassword", 1);
        return StandInServer.ok("修改成功", null);
    }

    private JsonObject changeName(Request r) {
        JsonObject user = targetUser(r, r.requireUser(store));
        String name = r.require("accountName", "姓名不能为空");
        // length counts UTF-16 chars, so 20 Chinese characters are allowed.
        Request.check(name.length() <= 20, "姓名不能超过20个字");
        user.addProperty("accountName", name);
        return StandInServer.ok("修改成功", null);
    }

    /** Checks the old password; the account's sessions end, so it logs in again. */
    private JsonObject changePassword(Request r) {
        JsonObject user = r.requireUser(store);
        String old = r.require("password", "原密码不能为空");
        String password = r.require("newPassword", "新密码不能为空");
        // The old password is checked before the new one's rules, so a wrong old password is
        // reported even when the new one is too short.
        Request.check(old.equals(user.get("password").getAsString()), "原密码错误");
        Request.check(password.length() >= 6, "密码长度不能少于6位");
        Request.check(!password.equals(old), "新密码不能与原密码相同");
        user.addProperty("password", password);
        user.addProperty("initialPassword", 1);
        // Ends every session of the account, including the one making this request.
        store.table("sessions").removeIf(s -> s.get("userId").getAsInt() == user.get("userId").getAsInt());
        return StandInServer.ok("修改成功", null);
    }

    private JsonObject bindMobile(Request r) {
        JsonObject user = r.requireUser(store);
        String mobile = checkMobile(r.param("mobile"));
        String code = r.require("code", "验证码不能为空");
        checkMobileFree(mobile, user);
        useCode(mobile, code);
        user.addProperty("mobile", mobile);
        user.addProperty("bindingMobile", 1);
        return StandInServer.ok("绑定成功", null);
    }

    /** Ends the session of the token (header, or param when the header is absent). */
    private JsonObject logout(Request r) {
        // The token header wins; the "token" parameter is used only when the header is empty.
        String token = r.token().isEmpty() ? r.param("token") : r.token();
        Request.check(!token.isEmpty(), "token不能为空");
        // After the session row goes, the push side is also told to drop this token.
        store.table("sessions").removeIf(s -> token.equals(s.get("token").getAsString()));
        server.push().forget(token);
        return StandInServer.ok("退出成功", null);
    }

    // ---- update check ----

    /** The newest OTA record for the package and terminal type asked, or JSON null. */
    private JsonObject checkVersion(Request r) {
        String packageName = r.require("packageName", "包名不能为空");
        String terminalType = r.param("terminalType");
        JsonObject newest = null;
        for (JsonObject row : store.findAll("ota", "packageName", packageName)) {
            // An empty terminalType matches rows of every terminal type.
            if (!terminalType.isEmpty() && !terminalType.equals(row.get("terminalType").getAsString())) {
                continue;
            }
            if (newest == null || compareVersions(row.get("version").getAsString(), newest.get("version").getAsString()) > 0) {
                newest = row;
            }
        }
        if (newest == null) {
            // No matching record still succeeds, with JSON null as data.
            return StandInServer.ok("已是最新版本", JsonNull.INSTANCE);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", newest.get("version").getAsString());
        data.addProperty("otaUrl", newest.get("otaUrl").getAsString());
        return StandInServer.ok("获取成功", data);
    }

    /**
     * Compares dot-separated parts as numbers, with missing parts counted as 0: "1.10" beats "1.9"
     * because 10 is greater than 9, and "1.2" equals "1.2.0".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * A part that is not a number, such as "beta", counts as 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- upload and feedback ----

    /** Keeps the multipart field "img" and answers its URL in a top-level "url". */
    private JsonObject uploadImage(Request r) {
        JsonObject user = r.requireUser(store);
        Request.Part img = r.files.get("img");
        // The "img" part must exist and hold at least one byte.
        Request.check(img != null && img.bytes.length > 0, "请选择要上传的图片");
        String name = keepUpload(img, user);
        JsonObject reply = StandInServer.ok("上传成功", new JsonPrimitive(server.fileUrl(name)));
        // The URL appears both in data and in a top-level "url" field of the same reply.
        reply.addProperty("url", server.fileUrl(name));
        return reply;
    }

    /** Keeps an uploaded file under a new name and returns that name. */
    String keepUpload(Request.Part part, JsonObject user) {
        // Each character outside letters, digits, dot, underscore and hyphen becomes "_", so "my
        // photo.png" becomes "my_photo.png".
        String original = part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        // With 3 files already kept, the name becomes "4-" plus eight UUID characters plus
        // "-my_photo.png"; the UUID part keeps equal counts from clashing.
        String name = (store.table("files").size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8) + "-" + original;
        JsonObject row = server.fileRow(name, part.contentType, user.get("userId").getAsInt());
        row.addProperty("field", part.field);
        row.addProperty("originalName", part.fileName);
        row.addProperty("size", part.bytes.length);
        row.addProperty("createTime", now());
        store.keepFile(name, part.bytes, row);
        return name;
    }

    private JsonObject feedback(Request r) {
        JsonObject user = r.requireUser(store);
        int type = r.requireInt("feedbackType", "请选择反馈类型");
        // Only feedback types 1 through 4 are accepted.
        Request.check(type >= 1 && type <= 4, "反馈类型不正确");
        String content = r.require("content", "反馈内容不能为空");
        // Content is capped at 200 UTF-16 chars.
        Request.check(content.length() <= 200, "反馈内容不能超过200字");
        String mobile = r.require("mobile", "联系电话不能为空");
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.get("userId").getAsInt());
        row.addProperty("username", user.get("username").getAsString());
        row.addProperty("companyId", user.get("companyId").getAsInt());
        row.addProperty("feedbackType", type);
        row.addProperty("content", content);
        row.addProperty("picturesUrl", r.param("picturesUrl"));
        row.addProperty("mobile", mobile);
        row.addProperty("createTime", now());
        store.insert("feedback", "feedbackId", row);
        return StandInServer.ok("提交成功", null);
    }

    static String now() {
        // A new formatter on each call, since SimpleDateFormat instances must not be shared
        // between threads; the time is in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
