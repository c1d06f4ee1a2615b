/*
 * Stands in for the app's servers, which can't be had: the user service (www.videoapp.example,
 * api/v1/users/ and api/v1/versions/), the video service (www.scenevideo.example and
 * www.video-service.example, api/v1/videos/), the comment service (www.app-server.example,
 * api/v1/comments/) and the cloud storage upload host (form upload and mkblk/bput/mkfile).
 *
 * One plain-Java HTTP server on a free loopback port, keeping everything in memory. Requests are
 * routed by path alone, since the app's client sends every URL here in place of its scheme and host
 * (system property wescene.server). It answers as the app's handlers read the answers: mCode/mMsg
 * envelopes, m-prefixed model members, yyyyMMddHHmmss times, "Bearer <token>" authorization.
 * There is no SMS gateway: a code "sent" to a phone is printed and kept (lastCode).
 *
 * It is written on java.net.ServerSocket rather than com.sun.net.httpserver because the upload
 * answers must carry a header spelt exactly "X-Reqid" (the upload library compares the name with
 * String.equals), and com.sun.net.httpserver rewrites header names to "X-reqid".
 */
package replacement;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public final class ReplacementServer {

    private static final String USERS = "/api/v1/users/";
    private static final String VIDEOS = "/api/v1/videos/";
    private static final int BLOCK = 4 * 1024 * 1024;
    private static final int DEFAULT_RANGE_KM = 10;

    private static final class User {
        final String id;
        final String phone;
        String password;
        String name, avatar, sex, address, signature;
        int locationRange = DEFAULT_RANGE_KM;
        final Set<String> favorites = new LinkedHashSet<>(); // oldest first

        User(String id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
        }
    }

    private static final class Video {
        final String id;
        final String authorId;
        long created;
        final long order;
        String title, desc, address, cover;
        double latitude, longitude;
        boolean ended, deleted;
        int watch;
        final Set<String> praisers = new HashSet<>();
        final Map<Integer, Object[]> segments = new java.util.TreeMap<>(); // sequence -> {key, duration}
        final List<String> comments = new ArrayList<>(); // comment ids, oldest first

        Video(String id, String authorId, long created, long order) {
            this.id = id;
            this.authorId = authorId;
            this.created = created;
            this.order = order;
        }

        double duration() {
            double sum = 0;
            for (Object[] s : segments.values()) {
                sum += (Double) s[1];
            }
            return sum;
        }
    }

    private static final class Comment {
        final String id, videoId, authorId, address, content;
        final long created;
        final Set<String> praisers = new HashSet<>();

        Comment(String id, String videoId, String authorId, String address, String content, long created) {
            this.id = id;
            this.videoId = videoId;
            this.authorId = authorId;
            this.address = address;
            this.content = content;
            this.created = created;
        }
    }

    /** A code "sent" by SMS, waiting for the phone's owner to type it back. */
    private static final class Pending {
        final String sid, code, password;

        Pending(String sid, String code, String password) {
            this.sid = sid;
            this.code = code;
            this.password = password;
        }
    }

    /** An upload token: who may upload, and under which key (null: any key) and with which cover. */
    private static final class UpToken {
        final String userId, key, cover;

        UpToken(String userId, String key, String cover) {
            this.userId = userId;
            this.key = key;
            this.cover = cover;
        }
    }

    /** A block of a resumable upload, filled by mkblk and bput. */
    private static final class Block {
        final String token;
        final int size;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Block(String token, int size) {
            this.token = token;
            this.size = size;
        }
    }

    private static final class Request {
        String method, path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String text() {
            Charset charset = StandardCharsets.UTF_8;
            String type = header("content-type");
            int i = type == null ? -1 : type.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (i >= 0) {
                try {
                    charset = Charset.forName(type.substring(i + 8).split(";")[0].trim().replace("\"", ""));
                } catch (RuntimeException e) {
                    // unknown charset: read as UTF-8
                }
            }
            return new String(body, charset);
        }
    }

    private static final class Response {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Ends a request early with the given answer. */
    private static final class Fail extends RuntimeException {
        final Response response;

        Fail(Response response) {
            super(null, null, false, false);
            this.response = response;
        }
    }

    private final ServerSocket socket;
    private final String base;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "replacement-server-worker");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> phones = new HashMap<>();            // phone -> user id
    private final Map<String, String> tokens = new HashMap<>();            // access token -> user id
    private final Map<String, Pending> registrations = new HashMap<>();   // phone -> pending code
    private final Map<String, Pending> resets = new HashMap<>();          // phone -> pending code
    private final Map<String, String> sentCodes = new HashMap<>();         // phone -> last code sent
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> advice = new ArrayList<>();
    private final Map<String, Map<String, Object>> versions = new HashMap<>(); // platform -> record
    private final Map<String, UpToken> upTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();             // storage key -> content
    private final Map<String, Block> blocks = new HashMap<>();             // ctx -> block
    private final Map<String, String> coverJobs = new HashMap<>();         // X-Reqid -> cover key made

    private ReplacementServer(ServerSocket socket) {
        this.socket = socket;
        InetAddress a = socket.getInetAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        this.base = "http://" + host + ":" + socket.getLocalPort();
    }

    // ------------------------------------------------------------------ Java calls

    /** Starts a server on a free loopback port. */
    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    private static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread t = new Thread(server::acceptLoop, "replacement-server");
        t.setDaemon(true);
        t.start();
        return server;
    }

    /** Runs a server until the process ends; the optional argument is the port (default: a free one). */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("replacement server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** The value for the system property wescene.server, e.g. http://127.0.0.1:43817 (no trailing slash). */
    public String baseUrl() {
        return base;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
    }

    /** The last code "sent" to the phone (registration or password reset), or null. */
    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Registers a user as RegisterRequest + RegisterSubmit would; returns the user id. */
    public synchronized String registerUser(String phone, String md5Password) {
        if (phones.containsKey(phone)) {
            throw new IllegalStateException(phone + " is already registered");
        }
        return createUser(phone, md5Password).id;
    }

    /** Logs in as LogIn would; returns the access token (the app keeps "Bearer " + token). */
    public synchronized String logIn(String phone, String md5Password) {
        User u = users.get(phones.get(phone));
        if (u == null || !u.password.equals(md5Password)) {
            throw new IllegalArgumentException("wrong phone or password");
        }
        return newToken(u);
    }

    /** Adds a video by the user, created now, with no segments; returns its id. */
    public synchronized String addVideo(String userId, String title, String desc, double latitude, double longitude,
                                        String address, boolean ended) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
        Video v = newVideo(userId, latitude, longitude, address);
        v.title = title;
        v.desc = desc;
        v.ended = ended;
        return v.id;
    }

    /** Moves a video's creation time the given hours back, for seeding older videos. */
    public synchronized void backdate(String videoId, double hours) {
        videos.get(videoId).created -= (long) (hours * 3600000L);
    }

    /** Publishes the version record that versions/version serves for the platform (e.g. ANDROID). */
    public synchronized void putVersion(String platform, String version, String fileName, String describe,
                                        String downUrl) {
        if (!version.matches("[0-9.]+")) {
            throw new IllegalArgumentException("the app reads a version of digits and dots only: " + version);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mFileName", fileName);
        m.put("mDescribe", describe);
        m.put("mVersion", version);
        m.put("mLoadTime", time(System.currentTimeMillis()));
        m.put("mDownUrl", downUrl);
        versions.put(platform, m);
    }

    /** Stores a file under a storage key, as an upload would. */
    public synchronized void storeFile(String key, byte[] data) {
        files.put(key, data.clone());
    }

    /** The file stored under the key, or null. */
    public synchronized byte[] file(String key) {
        byte[] data = files.get(key);
        return data == null ? null : data.clone();
    }

    /** Reports kept so far: type ("user" or "video"), reporter, reported, reason, time. */
    public synchronized List<Map<String, Object>> reports() {
        return copy(reports);
    }

    /** Advice kept so far: user, advice, time. */
    public synchronized List<Map<String, Object>> advice() {
        return copy(advice);
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    // ------------------------------------------------------------------ HTTP

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                workers.execute(() -> serve(c));
            } catch (RejectedExecutionException e) {
                return;
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket connection) {
        try (Socket c = connection) {
            c.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                return;
            }
            Request r = new Request();
            r.method = parts[0];
            String target = parts[1];
            int scheme = target.indexOf("://");
            if (scheme > 0 && scheme < target.indexOf('/')) { // absolute form
                int slash = target.indexOf('/', scheme + 3);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            r.path = decode(q < 0 ? target : target.substring(0, q));
            if (r.path.isEmpty()) {
                r.path = "/";
            }
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    // Only percent escapes are decoded in the query, so a + stays a plus sign,
                    // whereas form encoding, as URLEncoder writes it, uses + for a space.
                    r.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    // A header that comes more than once keeps only its last value here, while
                    // HTTP lets repeated fields of one name combine into one comma-separated list.
                    r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            r.body = readBody(in, r);
            Response res;
            try {
                res = handle(r);
            } catch (Fail f) {
                res = f.response;
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = json(500, envelope(5000, String.valueOf(e)));
            }
            StringBuilder head = new StringBuilder();
            head.append("HTTP/1.1 ").append(res.status).append(' ').append(reason(res.status)).append("\r\n");
            head.append("Content-Type: ").append(res.type).append("\r\n");
            head.append("Content-Length: ").append(res.body.length).append("\r\n");
            for (Map.Entry<String, String> e : res.headers.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            // One request is served per connection, which is then closed, while an HTTP/1.1
            // connection otherwise stays open for further requests.
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(r.method)) {
                out.write(res.body);
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Request r) throws IOException {
        // Only a Transfer-Encoding of exactly chunked is read as chunked, and a list such as gzip,
        // chunked falls through to Content-Length here, while HTTP reads a body as chunked
        // whenever chunked is the last coding.
        if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    throw new IOException("truncated chunked body");
                }
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                        // trailers are not used
                    }
                    return body.toByteArray();
                }
                body.write(readExactly(in, n));
                readLine(in);
            }
        }
        String length = r.header("content-length");
        return length == null ? new byte[0] : readExactly(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readExactly(InputStream in, int n) throws IOException {
        byte[] data = in.readNBytes(n);
        if (data.length != n) {
            throw new IOException("truncated body");
        }
        return data;
    }

    /** Percent-decodes URL text into UTF-8; raw non-ASCII bytes (read as ISO-8859-1) pass through. */
    private static String decode(String s) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write((byte) c);
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 406: return "Not Acceptable";
            case 500: return "Internal Server Error";
            default: return "Status";
        }
    }

    private Response handle(Request r) {
        String p = r.path;
        if (p.startsWith(USERS)) {
            synchronized (this) {
                return users(p.substring(USERS.length()), r);
            }
        }
        if (p.startsWith(VIDEOS)) {
            synchronized (this) {
                return videos(p.substring(VIDEOS.length()), r);
            }
        }
        if (p.equals("/api/v1/versions/version")) {
            synchronized (this) {
                method(r, "GET");
                Map<String, Object> v = versions.get(r.query.getOrDefault("mPlatform", "ANDROID"));
                if (v == null) {
                    throw fail(404, 4040, "No version has been published.");
                }
                return json(200, v);
            }
        }
        if (p.equals("/api/v1/comments/Praise")) {
            synchronized (this) {
                return praiseComment(auth(r), body(r));
            }
        }
        if (p.equals("/")) {
            method(r, "POST");
            return formUpload(r);
        }
        if (p.startsWith("/mkblk/")) {
            method(r, "POST");
            synchronized (this) {
                return makeBlock(r, p.substring(7));
            }
        }
        if (p.startsWith("/bput/")) {
            method(r, "POST");
            synchronized (this) {
                return putChunk(r, p.substring(6));
            }
        }
        if (p.startsWith("/mkfile/")) {
            method(r, "POST");
            return makeFile(r, p.substring(8));
        }
        if (p.startsWith("/file/")) {
            method(r, "GET");
            String key = p.substring(6);
            byte[] data;
            synchronized (this) {
                data = files.get(key);
            }
            if (data == null) {
                throw fail(404, 4040, "No file is stored under " + key + ".");
            }
            return new Response(200, contentType(key), data);
        }
        if (p.startsWith("/live/") && p.endsWith(".m3u8")) {
            method(r, "GET");
            synchronized (this) {
                return playlist(visibleVideo(p.substring(6, p.length() - 5)));
            }
        }
        throw fail(404, 4040, "No such endpoint: " + p);
    }

    // ------------------------------------------------------------------ users/

    private Response users(String name, Request r) {
        switch (name) {
            case "RegisterRequest": return registerRequest(body(r));
            case "RegisterSubmit": return registerSubmit(body(r));
            case "LogIn": return logIn(body(r));
            case "FindPasswordStepOne": return findPasswordStepOne(body(r));
            case "FindPasswordStepTwo": return findPasswordStepTwo(body(r));
            case "ShowBase": {
                User u = auth(r);
                method(r, "GET");
                return json(200, userJson(u));
            }
            case "UpdateBase": return updateBase(auth(r), body(r));
            case "reportuser": {
                User u = auth(r);
                Map<String, Object> b = body(r);
                String reported = str(b, "mReported");
                if (!users.containsKey(reported)) {
                    throw fail(404, 3002, "The user does not exist.");
                }
                return report("user", u, reported, str(b, "mReason"));
            }
            case "showpublish": {
                User u = auth(r);
                method(r, "GET");
                List<Video> list = new ArrayList<>();
                for (Video v : newestFirst()) {
                    if (v.authorId.equals(u.id)) {
                        list.add(v);
                    }
                }
                return json(200, page(r, "mPublishList", videoList(list, u.id)));
            }
            case "DelPublish": {
                User u = auth(r);
                ownVideo(u, str(body(r), "mVideoId")).deleted = true;
                return ok();
            }
            case "UpdatePublish": {
                User u = auth(r);
                Map<String, Object> b = body(r);
                Video v = ownVideo(u, str(b, "mVideoId"));
                v.title = str(b, "mTitle");
                v.desc = opt(b, "mDesc");
                return ok();
            }
            case "Favorite": {
                User u = auth(r);
                method(r, "GET");
                List<Video> list = new ArrayList<>();
                for (String id : u.favorites) {
                    Video v = videos.get(id);
                    if (v != null && !v.deleted) {
                        list.add(0, v);
                    }
                }
                return json(200, page(r, "mFavoriteList", videoList(list, u.id)));
            }
            case "DeleteFavorite": {
                User u = auth(r);
                Object list = body(r).get("mVideoList");
                if (!(list instanceof List)) {
                    throw fail(400, 4003, "mVideoList is missing.");
                }
                for (Object o : (List<?>) list) {
                    if (o instanceof Map) {
                        u.favorites.remove(String.valueOf(((Map<?, ?>) o).get("mVideoId")));
                    }
                }
                return ok();
            }
            case "other": {
                User viewer = optionalUser(r);
                User u = users.get(str(body(r), "mUserId"));
                if (u == null) {
                    throw fail(404, 3002, "The user does not exist.");
                }
                List<Video> list = new ArrayList<>();
                for (Video v : newestFirst()) {
                    if (v.authorId.equals(u.id)) {
                        list.add(v);
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("mName", u.name);
                m.put("mSex", u.sex);
                m.put("mSignature", u.signature);
                m.put("mOtherInfoList", videoList(list, viewer == null ? null : viewer.id));
                return json(200, m);
            }
            case "Partake": {
                User u = auth(r);
                method(r, "GET");
                List<Object> list = new ArrayList<>();
                for (Comment c : comments.values()) {
                    Video v = videos.get(c.videoId);
                    if (!c.authorId.equals(u.id) || v.deleted) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("mUserName", u.name);
                    m.put("mUserAvatar", url(u.avatar));
                    m.put("mCommentTime", time(c.created));
                    m.put("mCommentContent", c.content);
                    m.put("mVideoTitle", v.title);
                    m.put("mVideoId", v.id);
                    list.add(0, m);
                }
                return json(200, page(r, "mPartakeList", list));
            }
            case "ChangePassword": {
                User u = auth(r);
                Map<String, Object> b = body(r);
                if (!u.password.equals(str(b, "mOldPassword"))) {
                    throw new Fail(json(400, map("Message", "The old password is not right.")));
                }
                String password = str(b, "mNewPassword");
                if (!password.equals(str(b, "ConfirmPassword"))) {
                    throw new Fail(json(400, map("Message", "The new password and the confirmation do not match.")));
                }
                u.password = password;
                return ok();
            }
            case "checkToken": {
                auth(r);
                method(r, "GET");
                return ok();
            }
            case "Advice": {
                User u = auth(r);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user", u.id);
                m.put("advice", str(body(r), "mAdvice"));
                m.put("time", time(System.currentTimeMillis()));
                advice.add(m);
                return ok();
            }
            default:
                throw fail(404, 4040, "No such endpoint: users/" + name);
        }
    }

    private Response registerRequest(Map<String, Object> b) {
        String phone = str(b, "mPhone");
        String password = str(b, "mPassword");
        if (!phone.matches("\\+?[0-9]{5,15}")) {
            throw fail(400, 3000, "The phone number is not valid.");
        }
        if (phones.containsKey(phone)) {
            throw fail(400, 3001, "The phone number has been registered.");
        }
        Pending pending = sendCode(phone, password);
        registrations.put(phone, pending);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mSmsMessageSid", pending.sid);
        m.put("mPhone", phone);
        return json(200, m);
    }

    private Response registerSubmit(Map<String, Object> b) {
        String phone = str(b, "mPhone");
        Pending pending = checkCode(registrations, phone, str(b, "mSmsMessageSid"), str(b, "mCheckCode"));
        if (phones.containsKey(phone)) {
            throw fail(400, 3001, "The phone number has been registered.");
        }
        registrations.remove(phone);
        createUser(phone, pending.password);
        return ok();
    }

    private Response logIn(Map<String, Object> b) {
        User u = users.get(phones.get(str(b, "mPhone")));
        if (u == null) {
            throw fail(400, 3002, "The user does not exist.");
        }
        if (!u.password.equals(str(b, "mPassword"))) {
            throw fail(400, 4004, "The password is not right.");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", newToken(u));
        m.put("id", u.id);
        return json(200, m);
    }

    private Response findPasswordStepOne(Map<String, Object> b) {
        String phone = str(b, "mPhone");
        if (!phones.containsKey(phone)) {
            throw fail(400, 3002, "The user does not exist.");
        }
        Pending pending = sendCode(phone, null);
        resets.put(phone, pending);
        return json(200, map("mSmsMessageSid", pending.sid));
    }

    private Response findPasswordStepTwo(Map<String, Object> b) {
        String phone = str(b, "mPhone");
        checkCode(resets, phone, str(b, "mSmsMessageSid"), str(b, "mCheckCode"));
        String password = str(b, "mNewPassword");
        resets.remove(phone);
        users.get(phones.get(phone)).password = password;
        return ok();
    }

    private Pending sendCode(String phone, String password) {
        String code = String.format("%06d", random.nextInt(1000000));
        Pending pending = new Pending("SM" + randomHex(16), code, password);
        sentCodes.put(phone, code);
        System.out.println("[replacement server] code sent to " + phone + ": " + code);
        return pending;
    }

    private static Pending checkCode(Map<String, Pending> sent, String phone, String sid, String code) {
        Pending pending = sent.get(phone);
        if (pending == null || !pending.sid.equals(sid)) {
            throw fail(400, 4002, "No code has been sent for this number.");
        }
        if (!pending.code.equals(code.trim())) {
            throw fail(400, 4001, "The check code is not right.");
        }
        return pending;
    }

    private User createUser(String phone, String password) {
        User u = new User(nextId(), phone, password);
        users.put(u.id, u);
        phones.put(phone, u.id);
        return u;
    }

    private String newToken(User u) {
        String token = randomHex(32);
        tokens.put(token, u.id);
        return token;
    }

    private Response updateBase(User u, Map<String, Object> b) {
        if (b.isEmpty()) {
            throw fail(400, 4003, "Nothing to update.");
        }
        for (Map.Entry<String, Object> e : b.entrySet()) {
            String value = e.getValue() == null ? null : String.valueOf(e.getValue());
            switch (e.getKey()) {
                case "mName": u.name = value; break;
                case "mSignature": u.signature = value; break;
                case "mAddress": u.address = value; break;
                case "mAvatar": u.avatar = value; break;
                case "mSex":
                    if (!"boy".equals(value) && !"girl".equals(value)) {
                        throw fail(400, 4003, "mSex is boy or girl.");
                    }
                    u.sex = value;
                    break;
                case "mLocationRange":
                    try {
                        u.locationRange = (int) Double.parseDouble(value.trim());
                    } catch (RuntimeException ex) {
                        throw fail(400, 4003, "mLocationRange is a number of km.");
                    }
                    break;
                default:
                    throw fail(400, 4003, e.getKey() + " can't be updated.");
            }
        }
        return ok();
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mId", u.id);
        m.put("mUid", u.phone);
        m.put("mName", u.name);
        m.put("mAvatar", url(u.avatar));
        m.put("mSex", u.sex);
        m.put("mAddress", u.address);
        m.put("mSignature", u.signature);
        m.put("mLocationRange", u.locationRange);
        return m;
    }

    // ------------------------------------------------------------------ videos/

    private Response videos(String name, Request r) {
        switch (name) {
            case "hot": {
                method(r, "GET");
                List<Video> list = newestFirst();
                list.sort(Comparator.comparingInt((Video v) -> -(v.watch + v.praisers.size() + v.comments.size())));
                return json(200, page(r, "mHotList", videoList(list, null)));
            }
            case "latest":
                method(r, "GET");
                return json(200, page(r, "mLatestList", videoList(newestFirst(), null)));
            case "search": {
                method(r, "GET");
                String keyword = r.query.getOrDefault("mKeyWord", "").trim().toLowerCase(Locale.ROOT);
                long since = since(r, "mTimeRange");
                List<Video> list = new ArrayList<>();
                for (Video v : newestFirst()) {
                    User a = users.get(v.authorId);
                    String text = String.join(" ", Objects.toString(v.title, ""), Objects.toString(v.desc, ""),
                            Objects.toString(v.address, ""), Objects.toString(a.name, "")).toLowerCase(Locale.ROOT);
                    if (v.created >= since && text.contains(keyword)) {
                        list.add(v);
                    }
                }
                return json(200, page(r, "mSearchInfoList", videoList(list, null)));
            }
            case "LocMap":
                method(r, "GET");
                return json(200, videoList(nearby(r, 0), null));
            case "LocList": {
                method(r, "GET");
                User u = optionalUser(r);
                return json(200, page(r, "mSubViewList", videoList(nearby(r, u == null ? 0 : u.locationRange),
                        u == null ? null : u.id)));
            }
            case "VideoDetail": {
                method(r, "GET");
                Video v = visibleVideo(query(r, "mVideoId"));
                return json(200, videoJson(v, viewer(r)));
            }
            case "VideoComment": {
                method(r, "GET");
                Video v = visibleVideo(query(r, "mVideoId"));
                String viewer = viewer(r);
                List<Object> list = new ArrayList<>();
                for (String id : v.comments) {
                    list.add(0, commentJson(comments.get(id), viewer));
                }
                return json(200, page(r, "mCommentList", list));
            }
            case "Comment": {
                User u = auth(r);
                Map<String, Object> b = body(r);
                Video v = visibleVideo(str(b, "mVideoId"));
                Comment c = new Comment(nextId(), v.id, u.id, opt(b, "mAddress"), str(b, "mContent"),
                        System.currentTimeMillis());
                comments.put(c.id, c);
                v.comments.add(c.id);
                return ok();
            }
            case "Praise": {
                User u = auth(r);
                Video v = visibleVideo(str(body(r), "mVideoId"));
                if (!v.praisers.add(u.id)) {
                    throw fail(400, 4005, "The user has praised");
                }
                return ok();
            }
            case "Favorite": {
                User u = auth(r);
                Video v = visibleVideo(str(body(r), "mVideoId"));
                u.favorites.add(v.id);
                return ok();
            }
            case "Report": {
                User u = auth(r);
                Map<String, Object> b = body(r);
                return report("video", u, visibleVideo(str(b, "mReported")).id, str(b, "mReason"));
            }
            case "Filming": return filming(auth(r), body(r));
            case "FilmEnd": {
                User u = auth(r);
                ownVideo(u, str(body(r), "mVideoId")).ended = true;
                return ok();
            }
            case "FilmCancel": {
                User u = auth(r);
                ownVideo(u, str(body(r), "mVideoId")).deleted = true;
                return ok();
            }
            case "Describe": {
                User u = auth(r);
                Map<String, Object> b = body(r);
                Video v = ownVideo(u, str(b, "mVideoId"));
                v.title = str(b, "mTitle");
                if (opt(b, "mDesc") != null) {
                    v.desc = opt(b, "mDesc");
                }
                return ok();
            }
            case "PushToken":
                return upToken(auth(r), r, null, null);
            case "PushTsToken":
                return upToken(auth(r), r, query(r, "mKey"), null);
            case "PushTsCoverToken":
                return upToken(auth(r), r, query(r, "mKey"), query(r, "mCover"));
            case "Cover": {
                method(r, "GET");
                Video v = visibleVideo(query(r, "videoId"));
                if (v.cover == null) {
                    return json(200, envelope(4007, "The video has no cover yet."));
                }
                return json(200, url(v.cover));
            }
            case "play": {
                method(r, "GET");
                Video v = visibleVideo(query(r, "videoid"));
                return new Response(200, "text/plain; charset=utf-8",
                        (base + "/live/" + v.id + ".m3u8").getBytes(StandardCharsets.UTF_8));
            }
            case "playCount": {
                method(r, "GET");
                visibleVideo(query(r, "videoid")).watch++;
                return ok();
            }
            default:
                throw fail(404, 4040, "No such endpoint: videos/" + name);
        }
    }

    private Response filming(User u, Map<String, Object> b) {
        int sequence = (int) num(b, "mSequence");
        String key = str(b, "mStoreKey");
        double duration = num(b, "mDuration");
        if (!files.containsKey(key)) {
            throw fail(400, 4009, "Nothing has been uploaded under " + key + ".");
        }
        Video v = null;
        if (sequence == 1) {
            for (Video o : videos.values()) { // the first segment sent again: the video it made
                Object[] first = o.segments.get(1);
                if (o.authorId.equals(u.id) && !o.deleted && first != null && key.equals(first[0])) {
                    v = o;
                }
            }
            if (v == null) {
                v = newVideo(u.id, num(b, "mAddrLatitude"), num(b, "mAddrLongitude"), opt(b, "mAddress"));
            }
        } else {
            v = ownVideo(u, str(b, "mVideoId"));
        }
        v.segments.put(sequence, new Object[] {key, duration});
        String fop = opt(b, "mFopId");
        if (v.cover == null && fop != null && coverJobs.containsKey(fop)) {
            v.cover = coverJobs.get(fop);
        }
        Object end = b.get("mIsEnd");
        if (Boolean.TRUE.equals(end) || "true".equals(end)) {
            v.ended = true;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mVideoId", v.id);
        m.put("mNextSeq", sequence + 1);
        m.put("mCoverReady", v.cover != null ? "1" : "0");
        return json(200, m);
    }

    private Video newVideo(String userId, double latitude, double longitude, String address) {
        String id = nextId();
        Video v = new Video(id, userId, System.currentTimeMillis(), Long.parseLong(id));
        v.latitude = latitude;
        v.longitude = longitude;
        v.address = address;
        videos.put(v.id, v);
        return v;
    }

    private Response upToken(User u, Request r, String key, String cover) {
        method(r, "GET");
        String token = randomHex(24);
        upTokens.put(token, new UpToken(u.id, key, cover));
        return json(200, token);
    }

    private Response praiseComment(User u, Map<String, Object> b) {
        Comment c = comments.get(str(b, "mCommentId"));
        if (c == null || videos.get(c.videoId).deleted) {
            throw fail(404, 4011, "The comment does not exist.");
        }
        if (!c.praisers.add(u.id)) {
            throw fail(400, 4005, "The user has praised");
        }
        return ok();
    }

    private Response report(String type, User reporter, String reported, String reason) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("reporter", reporter.id);
        m.put("reported", reported);
        m.put("reason", reason);
        m.put("time", time(System.currentTimeMillis()));
        reports.add(m);
        return ok();
    }

    /** Videos not deleted, created within the request's mTime hours, nearest first; rangeKm 0: any distance. */
    private List<Video> nearby(Request r, int rangeKm) {
        double lat = queryNum(r, "mUserLatitude");
        double lng = queryNum(r, "mUserLongitude");
        long since = since(r, "mTime");
        List<Video> list = new ArrayList<>();
        for (Video v : newestFirst()) {
            if (v.created >= since && (rangeKm <= 0 || km(lat, lng, v.latitude, v.longitude) <= rangeKm)) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingDouble((Video v) -> km(lat, lng, v.latitude, v.longitude)));
        return list;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The start of the window of the query's hours parameter; absent or 0: no limit. */
    private static long since(Request r, String name) {
        String hours = r.query.get(name);
        if (hours == null || hours.isEmpty()) {
            return Long.MIN_VALUE;
        }
        double h = queryNum(r, name);
        return h <= 0 ? Long.MIN_VALUE : System.currentTimeMillis() - (long) (h * 3600000L);
    }

    private List<Video> newestFirst() {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (!v.deleted) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong((Video v) -> -v.order));
        return list;
    }

    private Video visibleVideo(String id) {
        Video v = videos.get(id);
        if (v == null || v.deleted) {
            throw fail(404, 4006, "The video has been deleted.");
        }
        return v;
    }

    private Video ownVideo(User u, String id) {
        Video v = visibleVideo(id);
        if (!v.authorId.equals(u.id)) {
            throw fail(403, 4030, "The video is another user's.");
        }
        return v;
    }

    /** The user whose praises show: the query's mId, else the caller's token (null: none). */
    private String viewer(Request r) {
        String id = r.query.get("mId");
        if (id != null && users.containsKey(id)) {
            return id;
        }
        User u = optionalUser(r);
        return u == null ? null : u.id;
    }

    private List<Object> videoList(List<Video> list, String viewer) {
        List<Object> out = new ArrayList<>();
        for (Video v : list) {
            out.add(videoJson(v, viewer));
        }
        return out;
    }

    private Map<String, Object> videoJson(Video v, String viewer) {
        User a = users.get(v.authorId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mVideoId", v.id);
        m.put("mTitle", v.title);
        m.put("mCover", url(v.cover));
        m.put("mVideoStat", v.ended ? "demand" : "live");
        m.put("mCreateTime", time(v.created));
        m.put("mCreateAddress", v.address);
        m.put("mCountComment", v.comments.size());
        m.put("mCountWatch", v.watch);
        m.put("mCountPraise", v.praisers.size());
        m.put("mDesc", v.desc);
        m.put("mDuration", v.duration());
        m.put("mLatitude", v.latitude);
        m.put("mLongitude", v.longitude);
        m.put("mHasPraise", viewer != null && v.praisers.contains(viewer));
        m.put("mAuthorName", a.name);
        m.put("mAuthorId", a.id);
        m.put("mAuthorAvatar", url(a.avatar));
        m.put("mShareUrl", base + "/live/" + v.id + ".m3u8");
        return m;
    }

    private Map<String, Object> commentJson(Comment c, String viewer) {
        User a = users.get(c.authorId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mCommentId", c.id);
        m.put("mCommentAuthorId", a.id);
        m.put("mCommentAddress", c.address);
        m.put("mCommentCreateTime", time(c.created));
        m.put("mCommentTotalContent", c.content);
        m.put("mCommentCountPraise", c.praisers.size());
        m.put("mCommentAuthorName", a.name);
        m.put("mCommentAuthorAvatar", url(a.avatar));
        m.put("mHasPraise", viewer != null && c.praisers.contains(viewer));
        return m;
    }

    private Response playlist(Video v) {
        double longest = 1;
        for (Object[] s : v.segments.values()) {
            longest = Math.max(longest, (Double) s[1]);
        }
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        sb.append("#EXT-X-TARGETDURATION:").append((int) Math.ceil(longest)).append('\n');
        sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
        for (Object[] s : v.segments.values()) {
            sb.append("#EXTINF:").append(s[1]).append(",\n").append(url((String) s[0])).append('\n');
        }
        if (v.ended) {
            sb.append("#EXT-X-ENDLIST\n");
        }
        return new Response(200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ upload host

    private Response formUpload(Request r) {
        String type = r.header("content-type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return upError(400, "multipart/form-data expected");
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        Map<String, byte[]> parts = multipart(r.body, boundary);
        byte[] data = parts.get("file");
        byte[] token = parts.get("token");
        if (data == null || token == null) {
            return upError(400, "file or token is missing");
        }
        byte[] crc = parts.get("crc32");
        if (crc != null && Long.parseLong(new String(crc, StandardCharsets.UTF_8).trim()) != crc32(data)) {
            return upError(406, "crc32 not match");
        }
        byte[] key = parts.get("key");
        return store(new String(token, StandardCharsets.UTF_8).trim(),
                key == null ? null : new String(key, StandardCharsets.UTF_8), data);
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"?([^\";\r\n]*)\"?").matcher(head);
                int end = next - 2; // the CRLF before the delimiter
                if (name.find() && end >= headEnd + 4) {
                    parts.put(name.group(1), java.util.Arrays.copyOfRange(body, headEnd + 4, end));
                }
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private UpToken tokenOf(Request r) {
        String auth = r.header("authorization");
        UpToken t = auth == null || !auth.startsWith("UpToken ") ? null : upTokens.get(auth.substring(8).trim());
        if (t == null) {
            throw new Fail(upError(401, "bad token"));
        }
        return t;
    }

    private Response makeBlock(Request r, String size) {
        tokenOf(r);
        int n;
        try {
            n = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            return upError(400, "bad block size");
        }
        if (n <= 0 || n > BLOCK || r.body.length > n) {
            return upError(400, "bad block size");
        }
        Block block = new Block(r.header("authorization").substring(8).trim(), n);
        block.data.writeBytes(r.body);
        String ctx = randomHex(16);
        blocks.put(ctx, block);
        return chunkDone(ctx, block, r.body);
    }

    private Response putChunk(Request r, String rest) {
        tokenOf(r);
        String[] parts = rest.split("/");
        Block block = parts.length == 2 ? blocks.get(parts[0]) : null;
        if (block == null || !block.token.equals(r.header("authorization").substring(8).trim())
                || !parts[1].equals(String.valueOf(block.data.size()))) {
            return upError(701, "invalid context or offset");
        }
        if (block.data.size() + r.body.length > block.size) {
            return upError(400, "chunk beyond the block");
        }
        block.data.writeBytes(r.body);
        return chunkDone(parts[0], block, r.body);
    }

    private Response chunkDone(String ctx, Block block, byte[] chunk) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ctx", ctx);
        m.put("crc32", crc32(chunk));
        m.put("offset", block.data.size());
        m.put("host", base);
        Response res = json(200, m);
        res.headers.put("X-Reqid", randomHex(8));
        return res;
    }

    private Response makeFile(Request r, String rest) {
        String[] parts = rest.split("/");
        String key = null;
        for (int i = 1; i + 1 < parts.length; i += 2) {
            if (parts[i].equals("key")) {
                key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
            }
        }
        String token = r.header("authorization") == null ? "" : r.header("authorization").replaceFirst("^UpToken ", "");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        synchronized (this) {
            tokenOf(r);
            List<String> ctxs = new ArrayList<>();
            for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
                Block block = blocks.get(ctx.trim());
                if (block == null || !block.token.equals(token) || block.data.size() != block.size) {
                    return upError(701, "invalid or unfinished block " + ctx);
                }
                file.writeBytes(block.data.toByteArray());
                ctxs.add(ctx.trim());
            }
            if (parts.length == 0 || !parts[0].equals(String.valueOf(file.size()))) {
                return upError(400, "file size does not match the blocks");
            }
            for (String ctx : ctxs) {
                blocks.remove(ctx);
            }
        }
        return store(token, key, file.toByteArray());
    }

    /** Stores an upload under its key (or its hash) and answers as the upload library reads it. */
    private Response store(String token, String key, byte[] data) {
        UpToken t;
        synchronized (this) {
            t = upTokens.get(token);
        }
        if (t == null) {
            return upError(401, "bad token");
        }
        String hash = etag(data);
        if (key == null) {
            key = hash;
        }
        if (t.key != null && !t.key.equals(key)) {
            return upError(403, "key doesn't match with scope");
        }
        byte[] cover = t.cover == null ? null : firstFrame(data); // outside the lock: it may take a while
        String reqId = randomHex(8);
        synchronized (this) {
            files.put(key, data);
            if (cover != null) {
                files.put(t.cover, cover);
                coverJobs.put(reqId, t.cover);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", hash);
        Response res = json(200, m);
        res.headers.put("X-Reqid", reqId);
        return res;
    }

    /** The video's first frame as JPEG, made by ffmpeg; null when that can't be done here. */
    private static byte[] firstFrame(byte[] video) {
        Path dir = null;
        try {
            dir = Files.createTempDirectory("replacement-cover");
            Path in = dir.resolve("segment");
            Path out = dir.resolve("cover.jpg");
            Files.write(in, video);
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", in.toString(), "-frames:v", "1",
                    "-f", "image2", out.toString())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (!p.waitFor(30, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return null;
            }
            return p.exitValue() == 0 && Files.isRegularFile(out) ? Files.readAllBytes(out) : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (dir != null) {
                File[] left = dir.toFile().listFiles();
                for (File f : left == null ? new File[0] : left) {
                    f.delete();
                }
                dir.toFile().delete();
            }
        }
    }

    /** The storage hash: urlsafe base64 of 0x16 + sha1 (one 4 MiB block) or 0x96 + sha1 of the blocks' sha1s. */
    private static String etag(byte[] data) {
        try {
            byte[] sha;
            byte prefix;
            if (data.length <= BLOCK) {
                prefix = 0x16;
                sha = MessageDigest.getInstance("SHA-1").digest(data);
            } else {
                prefix = (byte) 0x96;
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int i = 0; i < data.length; i += BLOCK) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, i, Math.min(BLOCK, data.length - i));
                    all.update(one.digest());
                }
                sha = all.digest();
            }
            byte[] tag = new byte[sha.length + 1];
            tag[0] = prefix;
            System.arraycopy(sha, 0, tag, 1, sha.length);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private Response upError(int status, String error) {
        Response res = json(status, map("error", error));
        res.headers.put("X-Reqid", randomHex(8));
        return res;
    }

    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".ts")) {
            return "video/mp2t";
        }
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ helpers

    private User auth(Request r) {
        User u = optionalUser(r);
        if (u == null) {
            throw fail(401, 4010, "Authorization has been denied for this request.");
        }
        return u;
    }

    private User optionalUser(Request r) {
        String auth = r.header("authorization");
        // Only Bearer in this exact case followed by one space is taken, while HTTP compares
        // authentication scheme names without regard to case; the UpToken check in tokenOf matches
        // its scheme the same way.
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String id = tokens.get(auth.substring(7).trim());
        return id == null ? null : users.get(id);
    }

    private static void method(Request r, String method) {
        if (!method.equals(r.method) && !("GET".equals(method) && "HEAD".equals(r.method))) {
            throw fail(405, 4050, r.method + " is not allowed here; use " + method + ".");
        }
    }

    /** The request's JSON object body (a POST). */
    private static Map<String, Object> body(Request r) {
        method(r, "POST");
        try {
            Object o = Json.parse(r.text());
            if (o instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) o;
                return m;
            }
        } catch (IllegalArgumentException e) {
            throw fail(400, 4003, "The body is not JSON: " + e.getMessage());
        }
        throw fail(400, 4003, "The body is not a JSON object.");
    }

    private static String opt(Map<String, Object> b, String name) {
        Object o = b.get(name);
        if (o == null) {
            return null;
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    private static String str(Map<String, Object> b, String name) {
        String s = opt(b, name);
        if (s == null || s.trim().isEmpty()) {
            throw fail(400, 4003, name + " is missing.");
        }
        return s;
    }

    private static double num(Map<String, Object> b, String name) {
        String s = str(b, name);
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw fail(400, 4003, name + " is not a number.");
        }
    }

    private static String query(Request r, String name) {
        String s = r.query.get(name);
        if (s == null || s.isEmpty()) {
            throw fail(400, 4003, name + " is missing.");
        }
        return s;
    }

    private static double queryNum(Request r, String name) {
        try {
            return Double.parseDouble(query(r, name).trim());
        } catch (NumberFormatException e) {
            throw fail(400, 4003, name + " is not a number.");
        }
    }

    /** One page (mPage from 1, mPageSize default 20) of a list, with the totals. */
    private static Map<String, Object> page(Request r, String listName, List<Object> all) {
        int page = 1;
        int size = 20;
        try {
            page = Math.max(1, Integer.parseInt(r.query.getOrDefault("mPage", "1").trim()));
            size = Integer.parseInt(r.query.getOrDefault("mPageSize", "20").trim());
        } catch (NumberFormatException e) {
            throw fail(400, 4003, "mPage and mPageSize are numbers.");
        }
        if (size <= 0) {
            size = 20;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mTotalCount", all.size());
        m.put("mTotalPage", (all.size() + size - 1) / size);
        m.put(listName, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    private String url(String key) {
        if (key == null || key.isEmpty() || key.contains("://")) {
            return key;
        }
        return base + "/file/" + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }

    private String nextId() {
        return String.valueOf(++nextId);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> envelope(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mCode", code);
        m.put("mMsg", message);
        return m;
    }

    private static Response ok() {
        return json(200, envelope(1000, "success."));
    }

    private static Fail fail(int status, int code, String message) {
        return new Fail(json(status, envelope(code, message)));
    }

    private static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }
}
