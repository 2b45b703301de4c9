// Stand-in for the app's own REST server (HttpCode.BASE_URL, ApiServices) and for its OSS storage (STS
// credentials and object PUT), which cannot be had here. Real state in memory, loaded from data.json; answers
// in the DataResult envelope (data, code, msg). Run standalone: java stubserver.StubServer [port].
// Plain HTTP/1.1 on a ServerSocket: the OSS SDK looks up the headers "ETag" and "x-oss-request-id" in their
// exact case, which the JDK's HttpServer cannot send (it capitalises every header name).
// Run helpers: GET /stub/sms?phone= (last code sent), POST /stub/reset, POST /stub/task?id=&status=[&done=],
// GET /stub/records?kind=feedback|location|aiSubmit|aiCheckLog|routePlan|oss.
package stubserver;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

public final class StubServer {
    static final String OK = "SYSTEM_SUCCESS", ERR = "SYSTEM_ERR", TOKEN_INVALID = "SYSTEM_TOKEN_INVALID",
            NOT_NEXT = "ORDER_TRANSPORT_PROGRESS_NOT_MATCH_NEXT";
    private static final Gson GSON = new Gson();
    private final ServerSocket socket;
    private final Random random = new Random();
    private JsonObject data;
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>(), stsTokens = new HashMap<>();
    private final Map<String, JsonArray> records = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();

    private StubServer(int port) throws IOException {
        reset();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    Thread t = new Thread(() -> serve(s), "stubserver-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stubserver");
        accept.start();
    }

    /** One request per connection: read it, handle it, answer with Connection: close. */
    private void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            Exchange ex = new Exchange();
            ex.method = line[0];
            int qi = line[1].indexOf('?');
            ex.path = new URI(qi < 0 ? line[1] : line[1].substring(0, qi)).getPath();
            ex.query = query(qi < 0 ? null : line[1].substring(qi + 1));
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) ex.headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(ex.headers.get("Expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes());
            if ("chunked".equalsIgnoreCase(ex.headers.get("Transfer-Encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) body.write(in.readNBytes(n));
                readLine(in);
                ex.body = body.toByteArray();
            } else {
                ex.body = in.readNBytes(Integer.parseInt(ex.headers.getOrDefault("Content-Length", "0")));
            }
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + (ex.status < 300 ? " OK" : " Error") + "\r\n");
            ex.reply.put("Content-Length", String.valueOf(ex.out.length));
            ex.reply.put("Connection", "close");
            ex.reply.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(ex.out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) break;
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** A request as read, and the answer being made for it. */
    private static final class Exchange {
        String method, path;
        Map<String, String> query, headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER), reply = new LinkedHashMap<>();
        byte[] body, out = new byte[0];
        int status;
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubserver on http://127.0.0.1:" + s.getPort());
    }

    private synchronized void reset() throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement t : data.getAsJsonArray("tasks")) {
            JsonObject task = t.getAsJsonObject();
            int status = task.get("orderStatus").getAsInt();
            task.addProperty("done", status == 5 ? nodes(task).size() : status == 4 ? 1 : 0);
        }
        codes.clear();
        tokens.clear();
        // STS credentials stay valid until they expire: the app's OSS client keeps the ones it got.
        records.clear();
        objects.clear();
    }

    private synchronized void handle(Exchange ex) throws Exception {
        String path = ex.path, method = ex.method;
        byte[] body = ex.body;
        Map<String, String> q = ex.query;
        if (path.startsWith("/stub/")) {
            stub(ex, path.substring(6), q);
        } else if (path.equals("/sts")) {
            sts(ex);
        } else if (method.equals("PUT")) {
            ossPut(ex, path.substring(1), body);
        } else if (method.equals("GET")) {
            // Every stored object is answered as image/jpeg, whereas OSS answers a GET with the
            // Content-Type that was given when the object was uploaded.
            byte[] obj = objects.get(path.substring(1));
            if (obj == null) ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
            else send(ex, 200, "image/jpeg", obj);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject req = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            JsonObject res = api(ex, path, req);
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(Exchange ex, String path, JsonObject req) {
        switch (path) {
            case "/user/login/sendVcode": {
                String phone = str(req, "phone");
                if (phone == null || phone.isEmpty()) return result(null, ERR, "手机号不能为空");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
                return result(null, OK, "验证码已发送");
            }
            case "/user/login/login": {
                String phone = str(req, "phone"), code = str(req, "vcode");
                if (phone == null || code == null || !code.equals(codes.get(phone))) return result(null, ERR, "验证码错误");
                codes.remove(phone);
                JsonObject user = find("users", "mobile", phone);
                if (user == null) { // first login registers the driver; the profile is still to be completed
                    user = new JsonObject();
                    user.addProperty("id", "D" + (1001 + data.getAsJsonArray("users").size()));
                    user.addProperty("mobile", phone);
                    user.addProperty("regType", "PHONE");
                    user.addProperty("hasEdit", false);
                    user.addProperty("randomType", 0);
                    data.getAsJsonArray("users").add(user);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, str(user, "id"));
                JsonObject resp = new JsonObject();
                resp.add("userInfo", userView(user));
                resp.add("hasEdit", user.get("hasEdit"));
                resp.addProperty("token", token);
                resp.add("randomType", user.get("randomType"));
                return result(resp, OK, null);
            }
        }
        String token = ex.headers.get("token");
        if (token == null) token = str(req, "token");
        JsonObject user = token == null || !tokens.containsKey(token) ? null : find("users", "id", tokens.get(token));
        if (user == null) return result(null, TOKEN_INVALID, "登录已失效，请重新登录");
        String uid = str(user, "id");
        switch (path) {
            case "/baseinfo/info":
                return result(data.get("baseInfo"), OK, null);
            case "/feedback/add":
                if (str(req, "content") == null || str(req, "content").trim().isEmpty()) return result(null, ERR, "反馈内容不能为空");
                return record("feedback", req, uid);
            case "/fleet/list":
                return result(data.get("fleets"), OK, null);
            case "/fleetdriveruser/edit": {
                for (String k : new String[]{"nickName", "userName", "mobile", "email", "userAvatar", "companyName"}) {
                    if (req.has(k)) user.add(k, req.get(k));
                }
                String avatar = str(user, "userAvatar");
                String host = ex.headers.get("Host");
                for (String name : objects.keySet()) { // an uploaded object key becomes the object's URL
                    if (avatar != null && name.endsWith("/" + avatar)) user.addProperty("userAvatar", "http://" + host + "/" + name);
                }
                user.addProperty("hasEdit", true);
                return result(userView(user), OK, "更新成功");
            }
            case "/bookingordertruck/queryDriverStartOrder": {
                JsonObject current = null;
                for (JsonObject t : tasks(uid)) {
                    int s = t.get("orderStatus").getAsInt();
                    if (s == 4 || (s == 3 && (current == null || current.get("orderStatus").getAsInt() == 3
                            && t.get("createTime").getAsLong() < current.get("createTime").getAsLong()))) current = t;
                    if (s == 4) break;
                }
                return result(current == null ? null : taskView(current), OK, null);
            }
            case "/bookingordertruck/historyPage": {
                JsonObject page = req.has("page") ? req.getAsJsonObject("page") : new JsonObject();
                int current = Math.max(1, page.has("current") ? page.get("current").getAsInt() : 1);
                int size = Math.max(1, page.has("size") ? page.get("size").getAsInt() : 10);
                List<JsonObject> done = new ArrayList<>();
                for (JsonObject t : tasks(uid)) if (t.get("orderStatus").getAsInt() == 5) done.add(t);
                done.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
                JsonArray list = new JsonArray();
                for (int i = (current - 1) * size; i < Math.min(done.size(), current * size); i++) list.add(taskView(done.get(i)));
                JsonObject resp = new JsonObject();
                resp.addProperty("currPage", current);
                resp.addProperty("totalPage", (done.size() + size - 1) / size);
                resp.addProperty("pageSize", size);
                resp.addProperty("totalCount", done.size());
                resp.add("list", list);
                return result(resp, OK, null);
            }
        }
        JsonObject task = find("tasks", "id", str(req, req.has("orderId") ? "orderId" : "id"));
        switch (path) {
            case "/bookingordertruck/infoByCondition":
                return task == null ? result(null, ERR, "任务不存在") : result(taskView(task), OK, null);
            case "/bookingordertruck/queryOrderProgress":
                return task == null ? result(null, ERR, "任务不存在") : result(progress(task), OK, null);
            case "/bookingordertruck/startTransport":
                if (task == null || task.get("orderStatus").getAsInt() != 3) return result(null, ERR, "任务状态已变更，请刷新");
                return advance(task, "START", user);
            case "/bookingordertruck/transportProgress":
                if (task == null) return result(null, ERR, "任务不存在");
                return advance(task, str(req, "transportNodeType"), user);
            case "/bookingordertruck/transportLocation":
                return record("location", req, uid);
            case "/bookingordertruck/aiSubmit":
                return record("aiSubmit", req, uid);
            case "/aichecksteplog/add":
                return record("aiCheckLog", req, uid);
            case "/bookingordertruckrouteplan/add":
                return record("routePlan", req, uid);
        }
        return result(null, ERR, "接口不存在: " + path);
    }

    /** Completes the task's next node when it is the given one; the last node finishes the task. */
    private JsonObject advance(JsonObject task, String node, JsonObject user) {
        List<String> nodes = nodes(task);
        int done = task.get("done").getAsInt();
        if (done >= nodes.size() || !nodes.get(done).equals(node)) return result(null, NOT_NEXT, "当前节点已变更，请刷新");
        long now = System.currentTimeMillis();
        task.addProperty("done", done + 1);
        task.addProperty("orderStatus", done + 1 == nodes.size() ? 5 : 4);
        task.addProperty("updateTime", now);
        task.addProperty("time" + done, now);
        JsonObject log = new JsonObject();
        log.addProperty("id", UUID.randomUUID().toString());
        log.addProperty("bookingOrderTruckId", str(task, "id"));
        log.addProperty("eventType", node);
        log.addProperty("eventName", nodeName(node));
        log.addProperty("triggerUser", str(user, "id"));
        log.addProperty("triggerUserType", "DRIVER");
        log.addProperty("remark", nodeName(node));
        log.addProperty("eventId", str(task, "id") + "-" + done);
        if (!task.has("eventLogList")) task.add("eventLogList", new JsonArray());
        task.getAsJsonArray("eventLogList").add(log);
        return result(null, OK, "操作成功");
    }

    private JsonObject progress(JsonObject task) {
        List<String> nodes = nodes(task);
        int done = task.get("done").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = 0; i < nodes.size(); i++) list.add(node(task, i));
        JsonObject p = new JsonObject();
        p.add("nextTransportNode", done < nodes.size() ? list.get(done) : null);
        p.add("transportProgressList", list);
        p.add("nowTransportNode", done > 0 ? list.get(done - 1) : null);
        return p;
    }

    private JsonObject node(JsonObject task, int i) {
        String type = nodes(task).get(i);
        boolean done = i < task.get("done").getAsInt();
        JsonObject n = new JsonObject();
        n.addProperty("id", str(task, "id") + "-" + i);
        n.addProperty("transportNodeType", type);
        n.addProperty("nodeName", nodeName(type));
        n.addProperty("remark", done && task.has("time" + i)
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(task.get("time" + i).getAsLong())) : "");
        n.addProperty("progressStatus", done ? 1 : 0);
        return n;
    }

    /** The task as TruckTask reads it: referenced records filled in, server-side fields left out. */
    private JsonObject taskView(JsonObject t) {
        JsonObject v = t.deepCopy();
        int done = t.get("done").getAsInt();
        for (String k : t.keySet()) if (k.equals("done") || k.startsWith("time")) v.remove(k);
        JsonObject booking = find("bookings", "id", str(t, "bookingOrderId")), car = find("fleetCars", "id", str(t, "fleetCarId"));
        v.add("bookingData", booking);
        v.add("bookingSnapshootId", booking.get("snapshootId"));
        v.add("orderUserAddress", find("addresses", "id", str(t, "userAddressId")));
        v.add("user", userView(find("users", "id", str(t, "userId"))));
        v.add("driverUser", userView(find("users", "id", str(t, "fleetDriverId"))));
        v.add("fleetCar", car);
        v.add("fleetId", car.get("fleetId"));
        v.add("fromLocation", find("locations", "id", str(t, "fromLocationId")));
        v.add("toLocation", find("locations", "id", str(t, "toLocationId")));
        if (!v.has("eventLogList")) v.add("eventLogList", new JsonArray());
        JsonArray list = new JsonArray();
        for (int i = 0; i < done; i++) list.add(node(t, i));
        v.add("orderTruckTransportProgressList", list);
        v.add("lastTransportProgress", node(t, Math.max(0, done - 1)));
        return v;
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("hasEdit");
        v.remove("randomType");
        return v;
    }

    private List<String> nodes(JsonObject task) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("nodes").getAsJsonArray(str(task, "direction"))) list.add(e.getAsString());
        return list;
    }

    private String nodeName(String type) {
        return data.getAsJsonObject("nodeNames").get(type).getAsString();
    }

    private List<JsonObject> tasks(String driverId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (driverId.equals(str(e.getAsJsonObject(), "fleetDriverId"))) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject record(String kind, JsonObject req, String userId) {
        JsonObject r = req.deepCopy();
        r.addProperty("userId", userId);
        r.addProperty("time", System.currentTimeMillis());
        records.computeIfAbsent(kind, k -> new JsonArray()).add(r);
        return result(null, OK, "提交成功");
    }

    // ---------------------------------------------------------------- OSS

    /** STS credentials in the JSON OSSAuthCredentialsProvider parses. */
    private void sts(Exchange ex) throws IOException {
        String ak = "STS." + UUID.randomUUID().toString().replace("-", ""), token = UUID.randomUUID().toString();
        stsTokens.put(token, ak);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject r = new JsonObject();
        r.addProperty("StatusCode", 200);
        r.addProperty("AccessKeyId", ak);
        r.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        r.addProperty("SecurityToken", token);
        r.addProperty("Expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
        send(ex, 200, "application/json", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    /** Path-style PUT /bucket/key with an issued STS token: stores the bytes, answers ETag and request id. */
    private void ossPut(Exchange ex, String name, byte[] body) throws Exception {
        // Only checks that /sts issued the token. OSS also verifies the request signature and
        // rejects an STS token past its expiration. Here the secret is never kept and the
        // Expiration is never checked.
        String token = ex.headers.get("x-oss-security-token");
        if (token == null || !stsTokens.containsKey(token)) {
            ossError(ex, 403, "InvalidSecurityToken", "The security token you provided is invalid.");
            return;
        }
        objects.put(name, body);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
        JsonObject r = new JsonObject();
        r.addProperty("name", name);
        r.addProperty("size", body.length);
        r.addProperty("etag", md5.toString());
        records.computeIfAbsent("oss", k -> new JsonArray()).add(r);
        ex.reply.put("ETag", "\"" + md5 + "\"");
        ex.reply.put("x-oss-request-id", requestId());
        ex.status = 200;
    }

    private void ossError(Exchange ex, int status, String code, String msg) throws IOException {
        String id = requestId();
        ex.reply.put("x-oss-request-id", id);
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + msg + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    // ---------------------------------------------------------------- run helpers

    private void stub(Exchange ex, String what, Map<String, String> q) throws IOException {
        switch (what) {
            case "sms": {
                String code = codes.get(q.get("phone"));
                send(ex, code == null ? 404 : 200, "text/plain", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "reset":
                reset();
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            case "task": {
                JsonObject task = find("tasks", "id", q.get("id"));
                if (task == null) {
                    send(ex, 404, "text/plain", "no such task".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int status = Integer.parseInt(q.get("status"));
                task.addProperty("orderStatus", status);
                task.addProperty("done", q.containsKey("done") ? Integer.parseInt(q.get("done"))
                        : status == 5 ? nodes(task).size() : status == 4 ? Math.max(1, task.get("done").getAsInt()) : 0);
                send(ex, 200, "application/json", GSON.toJson(taskView(task)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "records":
                send(ex, 200, "application/json", GSON.toJson(records.getOrDefault(q.get("kind"), new JsonArray()))
                        .getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- plumbing

    private JsonObject find(String kind, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject result(JsonElement data, String code, String msg) {
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(Exchange ex, int status, String type, byte[] body) throws IOException {
        ex.status = status;
        ex.reply.put("Content-Type", type);
        ex.out = body;
    }
}
