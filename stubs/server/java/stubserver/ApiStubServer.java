/*
 * Stand-in for the SVAN API server and the partner (QVAN) server, which cannot be had here.
 * Serves every endpoint the Retrofit services in com.lanvonor.ods.network.api.service call, on
 * one local port for both bases, from the plain files under stubs/server/data.
 * Bodies of the session services are AES-256/CBC with a random 16-byte IV written first, keyed by
 * SHA-256(DeviceId + login timestamp), the scheme of the app's AESCipher; the version, login and
 * file services are plain. A refusal is an HTTP error with a plain {errorCode, errorMsg} body, which
 * the app's NetworkResource reads as a failed call with that code (911: the session has ended).
 * Uploads are kept under data/out (ignored by git).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiStubServer {
    /**
     * serializeNulls keeps keys whose value is null, such as a field copied from a missing key, in
     * the output as JSON null instead of dropping them.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final Path data;
    /** DeviceId -> session (sessionKey, timestamp, userId, vanCd). */
    private final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    /** DeviceId or responseSeq -> code sent by mail or SMS (printed to stdout here). */
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();

    private ApiStubServer(Path data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) over the given data folder. */
    public static ApiStubServer start(Path data, int port) throws IOException {
        return new ApiStubServer(data, port);
    }

    /** The folder of this stand-in's data when run from the project root. */
    public static Path defaultData() {
        return Paths.get("stubs", "server", "data").toAbsolutePath();
    }

    /** Value for the app's svan.server setting. */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = start(defaultData(), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SVAN API stand-in on " + server.origin());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Runs of slashes collapse, so a base URL ending in / joined to a path starting with /
            // still matches the cases below.
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String device = ex.getRequestHeaders().getFirst("DeviceId");
            switch (path) {
                case "/api/application/latestVersion": plain(ex, 200, latestVersion()); return;
                case "/api/application/infoByVersion": versionInfo(ex, q.get("version")); return;
                case "/api/application/download": listedFile(ex, "app/versions.json", "apkSeq", q); return;
                case "/api/user/login": login(ex, GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class), device); return;
                case "/api/form/download": formFile(ex, q); return;
                case "/api/config/download": listedFile(ex, "configs/configs.json", "configSeq", q); return;
                case "/api/bizMng/download": listedFile(ex, "bizmng/bizmng.json", "bizMngSeq", q); return;
                case "/mobile/postcode": send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(data.resolve("web").resolve("postcode.html"))); return;
                default:
            }
            // A missing DeviceId is looked up as "", and login never stores that key because it
            // refuses an empty DeviceId, so such calls always get 911.
            Map<String, String> session = sessions.get(device == null ? "" : device);
            if (session == null || !session.get("sessionKey").equals(ex.getRequestHeaders().getFirst("SessionKey"))) {
                // 911: the code the app reads as an ended session (VansConstants.ERR_NET_UPLOAD_INVALID_ACCESS_TOKEN)
                plain(ex, 401, error("911", "세션이 만료되었습니다. 다시 로그인해 주세요."));
                return;
            }
            if (path.equals("/api/etc/temp/attach") || path.equals("/api/form/upload")) {
                upload(ex, path, body, session);
                return;
            }
            // An empty body stands for an empty request. A body shorter than 16 bytes, or one that
            // does not decrypt under this session's key, throws and becomes a 500.
            JsonObject req = body.length == 0 ? new JsonObject() : GSON.fromJson(new String(decrypt(device, session, body), StandardCharsets.UTF_8), JsonObject.class);
            // These two answers go back as plain JSON even though their requests arrive encrypted.
            if (path.equals("/api/user/checkAuthCode") || path.equals("/api/user/authEmail")) {
                plain(ex, 200, mailAuth(path, device, req));
                return;
            }
            JsonElement out = session(path, q, req, session, device);
            if (out == null) {
                plain(ex, 404, error("404", "없는 요청입니다: " + path));
                return;
            }
            send(ex, 200, "application/octet-stream", encrypt(device, session, GSON.toJson(out).getBytes(StandardCharsets.UTF_8)));
        } catch (Refusal r) {
            plain(ex, r.status, r.body);
        } catch (Exception e) {
            e.printStackTrace();
            plain(ex, 500, error("500", String.valueOf(e.getMessage())));
        }
    }

    /** The session services: answers before encryption, or null for an unknown path. */
    private JsonElement session(String path, Map<String, String> q, JsonObject req, Map<String, String> session, String device) throws IOException {
        switch (path) {
            case "/api/user/logout":
                sessions.remove(device);
                return obj("result", "Y", "desctiption", "로그아웃 되었습니다.");
            case "/api/bizMng/latestVersion":
                // When vanCode is absent or matches no row, byKey gives null, and handle then
                // answers 404 exactly as for an unknown path.
                return withFileSize(byKey(array("bizmng/bizmng.json"), "vanCode", q.get("vanCode")), "bizmng");
            case "/api/form/latestVersion": {
                JsonObject out = new JsonObject();
                out.add("formInfoList", filter(array("forms/forms.json"), "vanCode", q.get("vanCode")));
                return out;
            }
            case "/api/config/latestVersion":
                return withFileSize(byKey(array("configs/configs.json"), "vanCode", q.get("vanCode")), "configs");
            case "/api/html/latestVersion":
                return byKey(filter(array("forms/html.json"), "vanCode", q.get("vanCode")), "frmCode", q.get("frmCode"));
            case "/api/vanNotice/list":
                return list("vanNoticeList", filter(array("notices/van.json"), "vanCode", q.get("vanCode")), q.get("cnt"));
            case "/api/sysNotice/list":
                return list("sysNoticeList", array("notices/system.json"), q.get("cnt"));
            case "/api/etc/bntpCd": {
                JsonObject out = new JsonObject();
                out.add("bntpCdList", filter(array("codes/bntpCd.json"), "upprCd", q.get("upprCd")));
                return out;
            }
            case "/api/etc/dong/dvcModel":
                return filter(array("codes/dvcModel.json"), "dvcCode", q.get("dvcCode"));
            case "/api/task/corpAuthInfo": {
                JsonObject out = new JsonObject();
                out.add("result", filter(filter(array("tasks/corpAuthInfo.json"), "vanCode", str(req, "vanCode")), "vanagntId", str(req, "vanagntId")));
                return out;
            }
            case "/api/etc/authConfirm/idCard":
            case "/api/etc/authConfirm/driverLicense":
            case "/api/etc/authConfirm/alienRegiCard":
                return idCheck(path.substring(path.lastIndexOf('/') + 1), req);
            case "/api/etc/largeFrc": {
                JsonObject frc = byKey(array("codes/largeFrc.json"), "eprNo", q.get("eprNo"));
                return frc != null ? frc : obj("frcName", "", "isLargeFrc", false);
            }
            case "/api/phone/auth": {
                String seq = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                issue(seq, "휴대폰 " + str(req, "mobileNum"));
                return obj("returnCd", "0000", "responseSeq", seq);
            }
            case "/api/phone/confirm": {
                String seq = str(req, "responseSeq");
                // Once smsNum is given, the stored code is removed whether or not it matches, so
                // each code works once and a wrong guess uses it up. Another /api/phone/auth is
                // needed after that.
                boolean ok = seq != null && str(req, "smsNum") != null && str(req, "smsNum").equals(issuedCodes.remove(seq));
                return obj("returnCd", ok ? "0000" : "0001", "responseSeq", seq, "responseCi", ok ? sha("CI" + seq) : "",
                        "responseDi", ok ? sha("DI" + seq) : "", "confirmDateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            }
            case "/api/task/list":
                return taskList(req, session);
            case "/api/form/reSend":
                return byKey(array("tasks/tasks.json"), "applSeq", str(req, "applSeq")) != null
                        ? obj("errorCode", "200", "errorMsg", "재전송 요청이 접수되었습니다.") : obj("errorCode", "404", "errorMsg", "없는 신청서입니다.");
            case "/api/task/getEmail": {
                JsonObject task = byKey(array("tasks/tasks.json"), "applSeq", q.get("applSeq"));
                return obj("email", task == null ? "" : str(task, "email"), "applSeq", q.get("applSeq"));
            }
            case "/api/task/updateEmail":
                return updateTaskEmail(str(req, "applSeq"), str(req, "email"));
            case "/api/van/bsts":
            case "/api/van/bntp":
                // substring(9) drops "/api/van/", leaving bsts or bntp as the file name.
                return filter(array("codes/" + path.substring(9) + ".json"), "refCd", str(req, "refCd"));
            case "/api/van/forInst":
                return filter(array("codes/forInst.json"), "forCd", str(req, "forCd"));
            case "/api/van/forInstAll":
                return array("codes/forInstAll.json");
            case "/api/van/products": {
                JsonObject product = byKey(array("codes/products.json"), "serialNo", q.get("serialNo"));
                return product != null ? obj("errorCode", "0000", "errorMsg", "", "tId", str(product, "tId"))
                        : obj("errorCode", "8888", "errorMsg", "등록되지 않은 단말기입니다.", "tId", "");
            }
            case "/api/van/checkApplReg": {
                JsonObject appl = byKey(array("tasks/applRegInfo.json"), "eprNo", str(req, "eprNo"));
                return obj("errorCode", "0000", "errorMsg", "", "strRgtYn", appl != null ? "Y" : "N");
            }
            case "/api/van/checkFrcReg": {
                JsonObject appl = byKey(array("tasks/applRegInfo.json"), "termId", str(req, "tId"));
                return appl != null ? obj("errorCode", "0000", "errorMsg", "", "strBizrNo", str(appl, "eprNo"), "strMercId", str(appl, "vanagntId"))
                        : obj("errorCode", "8888", "errorMsg", "등록되지 않은 단말기 번호입니다.", "strBizrNo", "", "strMercId", "");
            }
            case "/api/van/getApplRegInfo": {
                JsonObject appl = byKey(array("tasks/applRegInfo.json"), "termId", q.get("termId"));
                if (appl == null) {
                    throw new Refusal(404, error("8888", "신청서 정보가 없습니다."));
                }
                // Only the freshly parsed copy changes, because array() rereads the file on every
                // call.
                appl.addProperty("errorCode", "0000");
                return appl;
            }
            default:
                return null;
        }
    }

    // ---- endpoints with logic ----

    private JsonObject latestVersion() throws IOException {
        JsonObject latest = null;
        for (JsonElement e : array("app/versions.json")) {
            if (latest == null || compare(str(e.getAsJsonObject(), "version"), str(latest, "version")) > 0) {
                latest = e.getAsJsonObject();
            }
        }
        return withFileSize(latest, "app");
    }

    private void versionInfo(HttpExchange ex, String version) throws IOException {
        JsonObject info = byKey(array("app/versions.json"), "version", version);
        if (info == null) {
            plain(ex, 404, error("404", "버전 정보가 없습니다: " + version));
        } else {
            plain(ex, 200, withFileSize(info, "app"));
        }
    }

    private void login(HttpExchange ex, JsonObject req, String device) throws IOException {
        JsonObject user = null;
        for (JsonElement e : array("users.json")) {
            JsonObject u = e.getAsJsonObject();
            // The last matching row wins. A row lacking vanCd, userId or password makes str return
            // null and the call end in 500. An empty body parses to null, so nothing matches and
            // the answer is 401.
            if (str(u, "vanCd").equals(str(req, "vanCd")) && str(u, "userId").equals(str(req, "userId"))
                    && str(u, "password").equals(str(req, "password"))) {
                user = u;
            }
        }
        if (user == null || device == null || device.isEmpty()) {
            plain(ex, 401, error("1001", "아이디 또는 비밀번호가 일치하지 않습니다."));
            return;
        }
        JsonObject out = user.getAsJsonObject("login").deepCopy();
        String sessionKey = UUID.randomUUID().toString();
        String timestamp = String.valueOf(System.currentTimeMillis());
        out.addProperty("sessionKey", sessionKey);
        out.addProperty("timestamp", timestamp);
        Map<String, String> session = new HashMap<>();
        session.put("sessionKey", sessionKey);
        session.put("timestamp", timestamp);
        session.put("userId", str(req, "userId"));
        session.put("vanCd", str(req, "vanCd"));
        // A new login replaces the device's previous session, so the old SessionKey then gets 911,
        // and the AES key changes with the new timestamp.
        sessions.put(device, session);
        ex.getResponseHeaders().add("Set-Cookie", "SVANSESSION=" + sessionKey + "; Path=/; HttpOnly");
        plain(ex, 200, out);
    }

    private JsonObject mailAuth(String path, String device, JsonObject req) {
        if (path.endsWith("authEmail")) {
            issue(device, "메일(" + str(req, "langType") + ")");
            return error("0000", "인증 메일을 발송했습니다.");
        }
        // Mail codes are keyed by DeviceId, so a newer authEmail replaces the older code. Unlike
        // SMS codes, a wrong guess keeps the code for a retry.
        String code = issuedCodes.get(device);
        boolean ok = code != null && code.equals(str(req, "authCode"));
        if (ok) {
            issuedCodes.remove(device);
        }
        return ok ? error("0000", "인증되었습니다.") : error("0001", "인증번호가 일치하지 않습니다.");
    }

    private JsonObject idCheck(String kind, JsonObject req) throws IOException {
        for (JsonElement e : array("partner/idcards.json")) {
            JsonObject card = e.getAsJsonObject();
            if (!kind.equals(str(card, "kind"))) {
                continue;
            }
            boolean match = true;
            for (Map.Entry<String, JsonElement> field : req.entrySet()) {
                // Only fields present on both the card and the request are compared, so extra
                // request fields are ignored. The size check stops an empty request from matching
                // the first card of the kind.
                if (card.has(field.getKey()) && !card.get(field.getKey()).getAsString().equals(field.getValue().getAsString())) {
                    match = false;
                }
            }
            if (match && req.size() > 0) {
                return obj("truthYn", "Y", "errorCode", "0000", "errorMsg", "");
            }
        }
        return obj("truthYn", "N", "errorCode", "0001", "errorMsg", "신분증 정보가 일치하지 않습니다.");
    }

    private JsonObject taskList(JsonObject req, Map<String, String> session) throws IOException {
        // Missing or unparsable dates leave that side open (Long.MIN_VALUE or Long.MAX_VALUE).
        // endDate is moved on by 24 h and is exclusive, so its whole day counts.
        long start = day(str(req, "startDate"), 0);
        long end = day(str(req, "endDate"), 24L * 3600 * 1000);
        String status = str(req, "sendStsCd");
        String text = str(req, "searchText");
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement e : array("tasks/tasks.json")) {
            JsonObject t = e.getAsJsonObject();
            // the data gives each task's age in days, so the lists stay current
            long sent = System.currentTimeMillis() - t.get("sendDaysAgo").getAsLong() * 24L * 3600 * 1000;
            t.addProperty("sendDttm", String.valueOf(sent));
            t.remove("sendDaysAgo");
            // The task's code is looked for as a substring of sendStsCd, so a value such as
            // "01,03" admits both codes.
            boolean statusOk = status == null || status.isEmpty() || status.contains(str(t, "sendStsCd"));
            if (str(t, "vanCode").equals(session.get("vanCd")) && str(t, "vanagntId").equals(str(req, "vanagntId"))
                    && sent >= start && sent < end && statusOk
                    && (text == null || text.isEmpty() || str(t, "bsnsNm").contains(text))) {
                tasks.add(t);
            }
        }
        if (str(req, "bsnsNmOrder") != null && !str(req, "bsnsNmOrder").isEmpty()) {
            tasks.sort((a, b) -> str(a, "bsnsNm").compareTo(str(b, "bsnsNm")) * ("DESC".equals(str(req, "bsnsNmOrder")) ? -1 : 1));
        } else {
            // Without bsnsNmOrder the list sorts newest first, and oldest first only when
            // dateOrder is exactly "ASC".
            tasks.sort((a, b) -> Long.compare(Long.parseLong(str(a, "sendDttm")), Long.parseLong(str(b, "sendDttm"))) * ("ASC".equals(str(req, "dateOrder")) ? 1 : -1));
        }
        JsonObject paging = req.has("paging") && req.get("paging").isJsonObject() ? req.getAsJsonObject("paging") : new JsonObject();
        int page = Math.max(1, paging.has("currentPage") ? paging.get("currentPage").getAsInt() : 1);
        // Without a positive recordsCntPerPage the size exceeds the count, so page 1 holds every
        // task. With 25 tasks, page 2 and size 10, items 10 to 19 are returned.
        int size = paging.has("recordsCntPerPage") && paging.get("recordsCntPerPage").getAsInt() > 0 ? paging.get("recordsCntPerPage").getAsInt() : tasks.size() + 1;
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(tasks.size(), page * size); i++) {
            JsonObject t = tasks.get(i).deepCopy();
            // Each list item loses email; getEmail serves it alone.
            t.remove("email");
            pageItems.add(t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", tasks.size());
        out.addProperty("success", true);
        out.add("req", req);
        out.add("list", pageItems);
        return out;
    }

    /**
     * Synchronized so two updates cannot both read the file and lose one write. The pretty-printed
     * rewrite changes tasks.json for later requests and runs.
     */
    private synchronized JsonObject updateTaskEmail(String applSeq, String email) throws IOException {
        JsonArray tasks = array("tasks/tasks.json");
        JsonObject task = byKey(tasks, "applSeq", applSeq);
        if (task == null || email == null || !email.contains("@")) {
            throw new Refusal(400, error("0001", "메일 주소를 변경하지 못했습니다."));
        }
        task.addProperty("email", email);
        Files.write(data.resolve("tasks/tasks.json"), new GsonBuilder().setPrettyPrinting().create().toJson(tasks).getBytes(StandardCharsets.UTF_8));
        return error("0000", "법인 인증 메일을 다시 보냈습니다.");
    }

    /** The file of the row in a list (versions, configs, business managers) with the asked sequence number and file name. */
    private void listedFile(HttpExchange ex, String list, String seqKey, Map<String, String> q) throws IOException {
        // A missing fileName matches every row, but the sequence parameter is required, because
        // byKey gives null for a null value.
        JsonObject row = byKey(filter(array(list), "fileName", q.get("fileName")), seqKey, q.get(seqKey));
        if (row == null) {
            plain(ex, 404, error("404", "파일이 없습니다: " + q.get(seqKey)));
            return;
        }
        // The file is looked for next to the list file, and name() strips any folders from the
        // stored name.
        file(ex, data.resolve(list).resolveSibling(name(str(row, "fileName"))));
    }

    private void formFile(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject form = byKey(array("forms/forms.json"), "frmSeq", q.get("frmSeq"));
        // A missing category gives the key "nullFilePath", which no form has, so the answer is
        // 404.
        String key = q.get("category") + "FilePath";
        if (form == null || !form.has(key)) {
            plain(ex, 404, error("404", "서식 파일이 없습니다."));
            return;
        }
        file(ex, data.resolve("forms").resolve(name(str(form, key))));
    }

    private void upload(HttpExchange ex, String path, byte[] body, Map<String, String> session) throws IOException {
        Path dir = data.resolve("out").resolve(session.get("userId"));
        Files.createDirectories(dir);
        String name = (path.endsWith("attach") ? "attach_" : "form_") + System.currentTimeMillis() + ".multipart";
        Files.write(dir.resolve(name), body);
        if (path.endsWith("attach")) {
            JsonObject file = obj("sequence", name, "name", name, "size", body.length);
            JsonObject out = new JsonObject();
            out.add("file", file);
            out.addProperty("success", true);
            out.addProperty("errorMessage", "");
            plain(ex, 200, out);
        } else {
            plain(ex, 200, error("0000", "전송되었습니다."));
        }
    }

    private void issue(String key, String to) {
        // %06d keeps leading zeros, so every code is six digits, from 000000 to 999999.
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        issuedCodes.put(key, code);
        System.out.println("[stub server] " + to + " 인증번호: " + code);
    }

    /** The code last sent for a device (mail) or a responseSeq (SMS), as a person would read it. */
    public String issuedCode(String key) {
        return issuedCodes.get(key);
    }

    /** A refusal: sent as an HTTP error with a plain errorCode/errorMsg body, the form of a failed call. */
    private static class Refusal extends RuntimeException {
        private final int status;
        private final JsonObject body;

        Refusal(int status, JsonObject body) {
            super(str(body, "errorMsg"));
            this.status = status;
            this.body = body;
        }
    }

    // ---- AES bodies ----

    private static byte[] key(String device, Map<String, String> session) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(device.getBytes());
        digest.update(session.get("timestamp").getBytes());
        return digest.digest();
    }

    private static byte[] encrypt(String device, Map<String, String> session, byte[] plain) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(device, session), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        // copyOf keeps the IV in the first 16 bytes and pads to full length, and the ciphertext
        // then fills from offset 16, the layout decrypt reads back.
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    private static byte[] decrypt(String device, Map<String, String> session, byte[] enc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(device, session), "AES"), new IvParameterSpec(enc, 0, 16));
        return cipher.doFinal(enc, 16, enc.length - 16);
    }

    // ---- helpers ----

    private JsonArray array(String file) throws IOException {
        return json(file).getAsJsonArray();
    }

    private JsonElement json(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8));
    }

    private static JsonArray filter(JsonArray items, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            // A null value keeps every item, so an absent query parameter means no filter.
            if (value == null || value.equals(str(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject byKey(JsonArray items, String key, String value) {
        JsonArray found = filter(items, key, value);
        return value == null || found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonObject list(String name, JsonArray items, String cnt) {
        JsonArray out = new JsonArray();
        // A cnt that is not a whole number throws here and the call ends in 500; a negative one
        // gives an empty list.
        int max = cnt == null ? items.size() : Integer.parseInt(cnt);
        for (int i = 0; i < Math.min(max, items.size()); i++) {
            out.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.add(name, out);
        return o;
    }

    private JsonObject withFileSize(JsonObject item, String dir) throws IOException {
        if (item != null) {
            item.addProperty("fileSize", Files.size(data.resolve(dir).resolve(name(str(item, "fileName")))));
        }
        return item;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return o;
    }

    private static JsonObject error(String code, String msg) {
        return obj("errorCode", code, "errorMsg", msg);
    }

    private static String str(JsonObject o, String key) {
        // Missing keys and JSON nulls both give null. A value that is an object or array with
        // other than one element makes getAsString throw.
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static long day(String yyyyMMdd, long plus) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd).getTime() + plus;
        } catch (Exception e) {
            // plus tells the two callers apart: 0 means a start date, so an open start falls to
            // the lowest long, and an open end rises to the highest.
            return plus == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The shorter version is padded with zeros, so "1.2" equals "1.2.0" and "1.10" ranks
            // above "1.9". A part that is not a number throws.
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String sha(String s) {
        try {
            return java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bare file name, so a request cannot leave the data folder. */
    private static String name(String fileName) {
        return fileName == null ? "" : Paths.get(fileName).getFileName().toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips pairs with no '=' or an empty name, and a repeated name keeps its
                // last value.
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private void file(HttpExchange ex, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            plain(ex, 404, error("404", "파일이 없습니다: " + file.getFileName()));
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    private static void plain(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
