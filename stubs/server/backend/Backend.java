// Stands in for the app's PHP backend, which can't be had: a small HTTP server on the JDK alone
// (com.sun.net.httpserver) that answers every URL the app posts to, with real work on in-memory state.
// Run from the repo root:  java stubs/server/backend/Backend.java [port]   (default 8080)
// Tests start it in-process:  Backend b = new Backend(0); b.start(); ... b.port() ... b.stop();
// Provinces, cities, plans, birth years and option labels come from stubs/server/data.txt.
// No SMS is sent: codes and new passwords are printed on standard output (and kept for lastSmsCode).
// No push is sent: the FCM data maps are kept per push token (pushesFor).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {
    static final String JSON = "application/json; charset=utf-8";
    static final int PAGE = 20;
    static final long ONLINE_MS = 30_000;
    static final String BAD_LOGIN = "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a";
    static final String NO_USER = "\u06a9\u0627\u0631\u0628\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f";
    static final String[] PROFILE_KEYS = {"name", "bDay", "bMon", "bYear", "description", "province", "city",
            "vaziatTahol", "beautyRange", "skinColor", "height", "weight", "style", "healthStatus",
            "economyStatus", "carStatus", "houseStatus"};

    static final class Member {
        int id;
        String username, password, phone, photo = "", token = "", plan;
        final Set<String> keys = new LinkedHashSet<>(), likes = new LinkedHashSet<>(),
                blocks = new LinkedHashSet<>(), visitors = new LinkedHashSet<>();
        final Map<String, String> p = new HashMap<>();
        long signup, lastSeen, planEnd;
        boolean deleted, suspended;
    }

    static final class Msg {
        int id, status;
        String from, to, text, photo;
        long time;
        boolean deleted;
    }

    static final class Ticket {
        int id;
        String owner, title, section, department, status;
        long time;
        final List<Msg> msgs = new ArrayList<>();
    }

    final HttpServer server;
    final SecureRandom random = new SecureRandom();
    final Map<String, Member> members = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Ticket> tickets = new ArrayList<>();
    final Map<String, Integer> cleared = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), sms = new HashMap<>(), pendingMarry = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    final List<String[]> provinces = new ArrayList<>(), cities = new ArrayList<>(), plans = new ArrayList<>();
    final Map<String, String[]> labels = new HashMap<>();
    int yearFrom = 1330, yearTo = 1385, seq = 0, minVersion = 0;
    boolean forceUpdate;

    public Backend(int port) {
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/server/data.txt"), StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#"))
                    continue;
                String[] f = line.trim().split("\\|");
                switch (f[0]) {
                    case "province": provinces.add(new String[]{f[1], f[2]}); break;
                    case "city": cities.add(new String[]{f[1], f[2], f[3]}); break;
                    case "plan": plans.add(new String[]{f[1], f[2], f[3], f[4], f[5]}); break;
                    case "years": yearFrom = Integer.parseInt(f[1]); yearTo = Integer.parseInt(f[2]); break;
                    case "label": labels.put(f[1], java.util.Arrays.copyOfRange(f, 2, f.length)); break;
                    default: throw new IOException("data.txt: unknown line " + line);
                }
            }
            server = HttpServer.create(new InetSocketAddress(port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in listening on port " + backend.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---------- what a test does for the parts that are no app screen ----------

    /** Gives the member the first plan of data.txt for its duration (no plan is ever bought through the app). */
    public synchronized void givePlan(String username) {
        Member m = members.get(username);
        String[] plan = plans.get(0);
        m.plan = plan[0];
        m.planEnd = System.currentTimeMillis() + Long.parseLong(plan[1]) * 86_400_000L;
    }

    /** A new app version is out: update.php asks installs below minVersion to update, forced or not. */
    public synchronized void publishVersion(int minVersion, boolean force) {
        this.minVersion = minVersion;
        this.forceUpdate = force;
    }

    /** The last SMS "sent" to a phone: the login code, or the new password of forgetpassword.php. */
    public synchronized String lastSmsCode(String phone) {
        return sms.get(phone);
    }

    /** Every FCM data payload that would have been pushed to this token, oldest first. */
    public synchronized List<Map<String, String>> pushesFor(String token) {
        return new ArrayList<>(pushes.getOrDefault(token, List.of()));
    }

    /** The support team answers in fast support (chatticket.php): pushed to the token. */
    public synchronized void supportReply(String token, String text) {
        push(supportPush(token, "support", text), token);
    }

    /** The support team answers a ticket (tickets.php) of a member. */
    public synchronized void replyToTicket(String ticketId, String text) {
        for (Ticket t : tickets)
            if (String.valueOf(t.id).equals(ticketId)) {
                t.msgs.add(msg("support", t.owner, text, ""));
                t.status = "\u067e\u0627\u0633\u062e \u062f\u0627\u062f\u0647 \u0634\u062f\u0647";
            }
    }

    // ---------- HTTP ----------

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + port()) + "/";
            if (path.startsWith("/photos/")) {
                byte[] b;
                synchronized (this) {
                    b = files.get(path.substring(8));
                }
                send(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            Map<String, String> q = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), q);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            Object r;
            synchronized (this) {
                r = answer(path.substring(path.lastIndexOf('/') + 1), q, base);
            }
            if (r == null)
                send(ex, 404, JSON, json(fail("\u0622\u062f\u0631\u0633 \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a")).getBytes(StandardCharsets.UTF_8));
            else if (r instanceof String)
                send(ex, 200, "text/plain; charset=utf-8", ((String) r).getBytes(StandardCharsets.UTF_8));
            else
                send(ex, 200, JSON, json(r).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, json(fail("\u062e\u0637\u0627\u06cc \u0633\u0631\u0648\u0631")).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            ex.getResponseBody().write(body);
        ex.close();
    }

    static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------- endpoints ----------

    Object answer(String name, Map<String, String> q, String base) {
        switch (name) {
            case "update.php": return obj("ok", true, "is_force", forceUpdate, "min_version", minVersion);
            case "getApiLink": return ok(base);
            case "pay.php": return fail("\u067e\u0631\u062f\u0627\u062e\u062a \u062f\u0631 \u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a");
            case "getData.php": return data(q);
            case "login.php": return login(q);
            case "signup.php": return signup(q);
            case "register.php": return register(q);
            case "sendCode.php": return sendCode(q);
            case "verifyCode.php": return verifyCode(q);
            case "forgetpassword.php": return forgetPassword(q);
            case "online.php": return online(q);
            case "chatticket.php": return chatTicket(q);
            default: break;
        }
        Member me = auth(q);
        switch (name) {
            case "plans.php": case "getGoldenUsers.php": case "search.php": case "favorites.php":
            case "getPersonData.php": case "visit.php": case "like.php": case "dislike.php": case "block.php":
            case "unblock.php": case "editProfile.php": case "editProfilePhoto.php": case "changePassword.php":
            case "suspension.php": case "deleteaccount.php": case "conversations.php": case "messages.php":
            case "sendMessage.php": case "seen.php": case "edit_delete.php": case "tickets.php":
                if (me == null)
                    return fail(BAD_LOGIN);
                break;
            default: return null;
        }
        Member other = q.containsKey("user") ? members.get(q.get("user")) : members.get(s(q, "contact"));
        switch (name) {
            case "plans.php": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < plans.size(); i++) {
                    String[] p = plans.get(i);
                    list.add(obj("title", p[0], "description", p[4], "duration", p[1] + " \u0631\u0648\u0632", "price", p[2],
                            "link", base + "pay.php?plan=" + i, "golden", p[3].equals("1")));
                }
                return list(list);
            }
            case "getGoldenUsers.php": {
                List<Object> list = new ArrayList<>();
                for (Member m : members.values())
                    if (visible(me, m) && hasPlan(m) && planOf(m)[3].equals("1"))
                        list.add(user(me, m, base));
                return list(list);
            }
            case "search.php": return search(me, q, base);
            case "favorites.php": {
                List<Object> list = new ArrayList<>();
                for (Member m : members.values()) {
                    boolean in;
                    switch (s(q, "user")) {
                        case "vvv": in = me.visitors.contains(m.username); break;
                        case "llkk": in = me.likes.contains(m.username); break;
                        case "lvv": in = m.likes.contains(me.username); break;
                        case "bl": in = me.blocks.contains(m.username); break;
                        case "blksv": in = m.blocks.contains(me.username); break;
                        default: return fail("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a");
                    }
                    if (in && !m.deleted && m != me)
                        list.add(user(me, m, base));
                }
                return list(list);
            }
            case "getPersonData.php":
                return other == null ? fail(NO_USER) : obj("ok", true, "data", user(me, other, base));
            case "visit.php":
                if (other == null)
                    return fail(NO_USER);
                if (other != me)
                    other.visitors.add(me.username);
                return ok("");
            case "like.php": case "dislike.php": case "block.php": case "unblock.php": {
                if (other == null || other == me)
                    return fail(NO_USER);
                boolean add = name.equals("like.php") || name.equals("block.php");
                Set<String> set = name.contains("like") ? me.likes : me.blocks;
                if (add) set.add(other.username); else set.remove(other.username);
                switch (name) {
                    case "like.php": return ok("\u06a9\u0627\u0631\u0628\u0631 \u0628\u0647 \u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627\u06cc \u0634\u0645\u0627 \u0627\u0636\u0627\u0641\u0647 \u0634\u062f");
                    case "dislike.php": return ok("\u06a9\u0627\u0631\u0628\u0631 \u0627\u0632 \u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627\u06cc \u0634\u0645\u0627 \u062d\u0630\u0641 \u0634\u062f");
                    case "block.php": return ok("\u06a9\u0627\u0631\u0628\u0631 \u0628\u0644\u0627\u06a9 \u0634\u062f");
                    default: return ok("\u06a9\u0627\u0631\u0628\u0631 \u0627\u0632 \u0644\u06cc\u0633\u062a \u0628\u0644\u0627\u06a9 \u062e\u0627\u0631\u062c \u0634\u062f");
                }
            }
            case "editProfile.php":
                for (String k : PROFILE_KEYS)
                    if (q.containsKey(k))
                        me.p.put(k, q.get(k));
                return ok("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0634\u062f");
            case "editProfilePhoto.php":
                if (s(q, "job").equals("delete")) {
                    me.photo = "";
                    return ok("\u0639\u06a9\u0633 \u067e\u0631\u0648\u0641\u0627\u06cc\u0644 \u062d\u0630\u0641 \u0634\u062f");
                }
                if (s(q, "job").equals("edit")) {
                    String file = store(s(q, "photo"), "profile");
                    if (file == null)
                        return fail("\u062a\u0635\u0648\u06cc\u0631 \u0627\u0631\u0633\u0627\u0644\u06cc \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a");
                    me.photo = file;
                    return ok("\u0639\u06a9\u0633 \u067e\u0631\u0648\u0641\u0627\u06cc\u0644 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f");
                }
                return fail("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a");
            case "changePassword.php":
                if (s(q, "newpass").isEmpty())
                    return fail("\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
                me.password = q.get("newpass");
                me.keys.clear();
                return ok("\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f");
            case "suspension.php":
                me.suspended = true;
                return ok("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u0628\u0647 \u062d\u0627\u0644\u062a \u062a\u0639\u0644\u06cc\u0642 \u062f\u0631\u0622\u0645\u062f. \u0628\u0627 \u0648\u0631\u0648\u062f \u062f\u0648\u0628\u0627\u0631\u0647 \u0641\u0639\u0627\u0644 \u0645\u06cc \u0634\u0648\u062f");
            case "deleteaccount.php":
                me.deleted = true;
                return ok("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0634\u0645\u0627 \u062d\u0630\u0641 \u0634\u062f");
            case "conversations.php":
                if (q.containsKey("contact")) {
                    int last = 0;
                    for (Msg m : messages)
                        if (between(m, me.username, s(q, "contact")))
                            last = m.id;
                    cleared.put(me.username + "\n" + s(q, "contact"), last);
                    return ok("\u06af\u0641\u062a\u06af\u0648 \u062d\u0630\u0641 \u0634\u062f");
                }
                return conversations(me, q, base);
            case "messages.php": {
                long below = num(s(q, "lastMessage"), Long.MAX_VALUE);
                List<Msg> found = new ArrayList<>();
                for (Msg m : chat(me, s(q, "contact")))
                    if (m.id < below)
                        found.add(m);
                List<Object> list = new ArrayList<>();
                for (Msg m : found.subList(Math.max(0, found.size() - PAGE), found.size()))
                    list.add(message(m, base));
                return list(list);
            }
            case "sendMessage.php": return sendMessage(me, other, q, base);
            case "seen.php": case "edit_delete.php": {
                Msg m = null;
                for (Msg x : messages)
                    if (String.valueOf(x.id).equals(s(q, "message")) && !x.deleted && between(x, me.username, s(q, "contact")))
                        m = x;
                if (m == null)
                    return fail("\u067e\u06cc\u0627\u0645 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
                if (name.equals("seen.php")) {
                    if (m.to.equals(me.username) && m.status == 0) {
                        m.status = 1;
                        push(chatPush(m, base), tokenOf(m.from), tokenOf(m.to));
                    }
                    return ok("");
                }
                if (!m.from.equals(me.username))
                    return fail("\u0641\u0642\u0637 \u067e\u06cc\u0627\u0645 \u0647\u0627\u06cc \u062e\u0648\u062f\u062a\u0627\u0646 \u0631\u0627 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u062a\u063a\u06cc\u06cc\u0631 \u062f\u0647\u06cc\u062f");
                if (s(q, "job").equals("edit")) {
                    if (s(q, "text").trim().isEmpty())
                        return fail("\u0645\u062a\u0646 \u067e\u06cc\u0627\u0645 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
                    m.text = q.get("text");
                } else if (s(q, "job").equals("delete")) {
                    m.deleted = true;
                } else {
                    return fail("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a");
                }
                push(chatPush(m, base), tokenOf(m.from), tokenOf(m.to));
                return ok(m.deleted ? "\u067e\u06cc\u0627\u0645 \u062d\u0630\u0641 \u0634\u062f" : "\u067e\u06cc\u0627\u0645 \u0648\u06cc\u0631\u0627\u06cc\u0634 \u0634\u062f");
            }
            default: return tickets(me, other, q, base);
        }
    }

    Object data(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        switch (s(q, "what")) {
            case "years":
                for (int y = yearTo; y >= yearFrom; y--)
                    list.add(obj("title", y));
                break;
            case "provinces":
                for (String[] p : provinces)
                    list.add(obj("id", p[0], "title", p[1]));
                break;
            case "cities":
                for (String[] c : cities)
                    if (c[1].equals(s(q, "province")))
                        list.add(obj("id", c[0], "title", c[2]));
                break;
            default: break;
        }
        return list;
    }

    Object login(Map<String, String> q) {
        Member m = auth(q);
        if (m == null)
            return fail(BAD_LOGIN);
        m.suspended = false;
        return ok("\u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f");
    }

    Object signup(Map<String, String> q) {
        String u = s(q, "username");
        if (u.isEmpty() || s(q, "password").isEmpty() || s(q, "phone").isEmpty())
            return fail("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc\u060c \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0648 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        if (taken(u))
            return fail("\u0627\u06cc\u0646 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a");
        if (byPhone(s(q, "phone")) != null)
            return fail("\u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a");
        pendingMarry.put(u, s(q, "marry"));
        return ok("\u0644\u0637\u0641\u0627 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062a\u06a9\u0645\u06cc\u0644\u06cc \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
    }

    Object register(Map<String, String> q) {
        String u = s(q, "username"), phone = s(q, "phone");
        if (u.isEmpty() || s(q, "password").isEmpty())
            return fail("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0648 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
        if (taken(u))
            return fail("\u0627\u06cc\u0646 \u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a");
        if (!phone.isEmpty() && byPhone(phone) != null)
            return fail("\u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0642\u0628\u0644\u0627 \u062b\u0628\u062a \u0634\u062f\u0647 \u0627\u0633\u062a");
        Member m = new Member();
        m.id = ++seq;
        m.username = u;
        m.password = q.get("password");
        m.phone = phone;
        m.signup = System.currentTimeMillis();
        for (String k : PROFILE_KEYS)
            m.p.put(k, s(q, k));
        m.p.put("gender", s(q, "gender"));
        String marry = pendingMarry.remove(u);
        m.p.put("marry", marry != null ? marry : s(q, "type"));
        members.remove(u);
        members.put(u, m);
        return ok("\u062b\u0628\u062a \u0646\u0627\u0645 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
    }

    Object sendCode(Map<String, String> q) {
        String phone = s(q, "phone");
        if (!phone.matches("\\+?[0-9]{6,15}"))
            return fail("\u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a");
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(phone, code);
        sendSms(phone, "code " + code);
        sms.put(phone, code);
        return obj("ok", true, "delay", "60");
    }

    Object verifyCode(Map<String, String> q) {
        String phone = s(q, "phone"), code = codes.get(phone);
        if (code == null || !code.equals(s(q, "code")))
            return fail("\u06a9\u062f \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a");
        codes.remove(phone);
        Member m = byPhone(phone);
        if (m == null)
            return obj("ok", true, "status", "new");
        // The app stores (token, code) as its credentials, so the code becomes a key of this account.
        m.keys.add(code);
        return obj("ok", true, "status", "old", "token", m.username);
    }

    Object forgetPassword(Map<String, String> q) {
        Member m = byPhone(s(q, "phone"));
        if (m == null || !same(m.p.get("bDay"), s(q, "bDay")) || !same(m.p.get("bMon"), s(q, "bMonth"))
                || !same(m.p.get("bYear"), s(q, "bYear")))
            return fail("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0628\u0627 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0645\u0637\u0627\u0628\u0642\u062a \u0646\u062f\u0627\u0631\u062f");
        m.password = String.valueOf(100000 + random.nextInt(900000));
        m.keys.clear();
        sendSms(m.phone, "username " + m.username + " new password " + m.password);
        sms.put(m.phone, m.password);
        return ok("\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u067e\u06cc\u0627\u0645\u06a9 \u0634\u062f");
    }

    Object online(Map<String, String> q) {
        if (s(q, "op").equals("get")) {
            Member m = members.get(s(q, "user"));
            if (m == null || m.deleted)
                return "";
            return isOnline(m) ? "\u0622\u0646\u0644\u0627\u06cc\u0646" : "\u0622\u062e\u0631\u06cc\u0646 \u0628\u0627\u0632\u062f\u06cc\u062f " + seen(m);
        }
        Member m = members.get(s(q, "username"));
        if (m == null || m.deleted)
            return fail(NO_USER);
        m.lastSeen = System.currentTimeMillis();
        if (!s(q, "token").isEmpty()) {
            // A device's token belongs to the member who last used it.
            for (Member other : members.values())
                if (other.token.equals(q.get("token")))
                    other.token = "";
            m.token = q.get("token");
        }
        return ok("");
    }

    Object chatTicket(Map<String, String> q) {
        String token = s(q, "firebase");
        if (token.isEmpty())
            return fail("\u0645\u0634\u06a9\u0644\u06cc \u067e\u06cc\u0634 \u0622\u0645\u062f. \u0644\u0637\u0641\u0627 \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u06cc \u062f\u06cc\u06af\u0631 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        if (s(q, "text").trim().isEmpty())
            return fail("\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644\u06cc \u0646\u0645\u06cc\u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
        push(supportPush(token, token, q.get("text")), token);
        return ok("\u067e\u06cc\u0627\u0645 \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
    }

    Object search(Member me, Map<String, String> q, String base) {
        int ageMax = num(s(q, "age_max"), -1), ageMin = num(s(q, "age_min"), -1), province = num(s(q, "province"), -1),
                city = num(s(q, "city"), -1), gender = num(s(q, "genderFilter"), -1), house = num(s(q, "houseStatus"), -1),
                pic = num(s(q, "profile_pic"), -1), page = Math.max(0, num(s(q, "page"), 0)), sort = num(s(q, "sort"), -1);
        List<Member> found = new ArrayList<>();
        for (Member m : members.values()) {
            int age = age(m);
            if (!visible(me, m) || me.blocks.contains(m.username)
                    || (ageMin != -1 && (age < 0 || age < ageMin)) || (ageMax != -1 && (age < 0 || age > ageMax))
                    || (province != -1 && num(m.p.get("province"), 0) != province)
                    || (city != -1 && num(m.p.get("city"), 0) != city)
                    || ((gender == 1 || gender == 2) && num(m.p.get("gender"), 0) != gender)
                    || (house != -1 && num(m.p.get("houseStatus"), 0) != house)
                    || (pic == 1 && m.photo.isEmpty()) || (pic == 2 && !m.photo.isEmpty()))
                continue;
            found.add(m);
        }
        // sort 2: newest members first; otherwise the most recently seen first.
        found.sort(sort == 2 ? Comparator.comparingLong((Member m) -> -m.signup).thenComparingInt(m -> -m.id)
                : Comparator.comparingLong((Member m) -> -m.lastSeen));
        List<Object> list = new ArrayList<>();
        for (int i = page * PAGE; i < Math.min(found.size(), (page + 1) * PAGE); i++)
            list.add(user(me, found.get(i), base));
        return list(list);
    }

    Object conversations(Member me, Map<String, String> q, String base) {
        Map<String, Msg> last = new LinkedHashMap<>();
        Map<String, Integer> unseen = new HashMap<>();
        for (Msg m : messages) {
            String contact = m.from.equals(me.username) ? m.to : m.to.equals(me.username) ? m.from : null;
            if (contact == null || m.deleted || m.id <= cleared.getOrDefault(me.username + "\n" + contact, 0))
                continue;
            last.remove(contact);
            last.put(contact, m);
            if (m.to.equals(me.username) && m.status == 0)
                unseen.merge(contact, 1, Integer::sum);
        }
        List<String> contacts = new ArrayList<>(last.keySet());
        java.util.Collections.reverse(contacts);
        int page = Math.max(0, num(s(q, "page"), 0));
        List<Object> list = new ArrayList<>();
        for (int i = page * PAGE; i < Math.min(contacts.size(), (page + 1) * PAGE); i++) {
            Member c = members.get(contacts.get(i));
            Msg m = last.get(c.username);
            list.add(obj("id", String.valueOf(m.id), "username", c.username, "name", c.p.get("name"),
                    "profile", photoUrl(c, base), "lastpm", m.photo.isEmpty() ? m.text : "\u0639\u06a9\u0633", "time", date(m.time),
                    "count", unseen.getOrDefault(c.username, 0), "block", me.blocks.contains(c.username)));
        }
        return list(list);
    }

    Object sendMessage(Member me, Member to, Map<String, String> q, String base) {
        if (to == null || to.deleted || to == me)
            return fail(NO_USER);
        if (to.blocks.contains(me.username) || me.blocks.contains(to.username))
            return fail("\u0628\u0647 \u062f\u0644\u06cc\u0644 \u0628\u0644\u0627\u06a9 \u0628\u0648\u062f\u0646 \u0627\u0645\u06a9\u0627\u0646 \u0627\u0631\u0633\u0627\u0644 \u067e\u06cc\u0627\u0645 \u0628\u0647 \u0627\u06cc\u0646 \u06a9\u0627\u0631\u0628\u0631 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f");
        String photo = s(q, "photo");
        boolean hasPhoto = photo.length() >= 5;
        if (s(q, "text").trim().isEmpty() && !hasPhoto)
            return fail("\u0645\u062a\u0646 \u067e\u06cc\u0627\u0645 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
        boolean answered = false, started = false;
        for (Msg m : messages) {
            answered |= m.from.equals(to.username) && m.to.equals(me.username);
            started |= m.from.equals(me.username) && m.to.equals(to.username);
        }
        // Without a plan a member may only answer a contact with a plan; otherwise only the default message goes.
        if (!hasPlan(me) && !(hasPlan(to) && answered)) {
            if (!started) {
                Msg m = msg(me.username, to.username, labels.get("defaultMessage")[0], "");
                messages.add(m);
                push(chatPush(m, base), me.token, to.token);
            }
            return ok("plan");
        }
        String file = "";
        if (hasPhoto && (file = store(photo, "chat")) == null)
            return fail("\u062a\u0635\u0648\u06cc\u0631 \u0627\u0631\u0633\u0627\u0644\u06cc \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a");
        Msg m = msg(me.username, to.username, q.get("text"), file);
        messages.add(m);
        push(chatPush(m, base), me.token, to.token);
        return ok("\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f");
    }

    Object tickets(Member me, Member other, Map<String, String> q, String base) {
        String job = s(q, "job");
        switch (job) {
            case "get": case "single": {
                List<Object> list = new ArrayList<>();
                for (int i = tickets.size() - 1; i >= 0; i--) {
                    Ticket t = tickets.get(i);
                    if (t.owner.equals(me.username) && (job.equals("get") || String.valueOf(t.id).equals(s(q, "tid"))))
                        list.add(ticket(t, base));
                }
                return job.equals("single") && list.isEmpty() ? fail("\u062a\u06cc\u06a9\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f") : list(list);
            }
            case "new": case "report": {
                String[] sections = labels.get("section");
                String section = job.equals("report") ? "report" : s(q, "destination");
                int i = java.util.Arrays.asList(sections).indexOf(section);
                if (i < 0)
                    return fail("\u0628\u062e\u0634 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f");
                if (s(q, "title").trim().isEmpty() || s(q, "description").trim().isEmpty())
                    return fail("\u0639\u0646\u0648\u0627\u0646 \u0648 \u0645\u062a\u0646 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
                if (job.equals("report") && (other == null || other == me))
                    return fail(NO_USER);
                Ticket t = new Ticket();
                t.id = ++seq;
                t.owner = me.username;
                t.title = q.get("title");
                t.section = section;
                t.department = labels.get("department")[i];
                t.status = "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u067e\u0627\u0633\u062e";
                t.time = System.currentTimeMillis();
                String text = job.equals("report") ? "\u06af\u0632\u0627\u0631\u0634 \u06a9\u0627\u0631\u0628\u0631 " + other.username + ": " + q.get("description") : q.get("description");
                String file = "";
                if (s(q, "photo").length() >= 5 && (file = store(q.get("photo"), "ticket")) == null)
                    return fail("\u062a\u0635\u0648\u06cc\u0631 \u0627\u0631\u0633\u0627\u0644\u06cc \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a");
                t.msgs.add(msg(me.username, "support", text, file));
                tickets.add(t);
                return ok(job.equals("report") ? "\u06af\u0632\u0627\u0631\u0634 \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f \u0648 \u0628\u0631\u0631\u0633\u06cc \u062e\u0648\u0627\u0647\u062f \u0634\u062f" : "\u062a\u06cc\u06a9\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f");
            }
            case "reply": {
                for (Ticket t : tickets)
                    if (t.owner.equals(me.username) && String.valueOf(t.id).equals(s(q, "tid"))) {
                        String photo = s(q, "photo"), file = "";
                        if (photo.length() >= 5 && (file = store(photo, "ticket")) == null)
                            return fail("\u062a\u0635\u0648\u06cc\u0631 \u0627\u0631\u0633\u0627\u0644\u06cc \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a");
                        if (file.isEmpty() && s(q, "description").trim().isEmpty())
                            return fail("\u0645\u062a\u0646 \u067e\u0627\u0633\u062e \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u062e\u0627\u0644\u06cc \u0628\u0627\u0634\u062f");
                        t.msgs.add(msg(me.username, "support", q.get("description"), file));
                        t.status = "\u062f\u0631 \u0627\u0646\u062a\u0638\u0627\u0631 \u067e\u0627\u0633\u062e";
                        return ok("\u067e\u0627\u0633\u062e \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f");
                    }
                return fail("\u062a\u06cc\u06a9\u062a \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
            }
            default: return fail("\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a");
        }
    }

    // ---------- models as the app reads them ----------

    Map<String, Object> user(Member viewer, Member m, String base) {
        Map<String, String> p = m.p;
        boolean self = viewer == m, plan = hasPlan(m);
        int age = age(m);
        Map<String, Object> u = obj("id", String.valueOf(m.id), "username", m.username, "photo", photoUrl(m, base),
                "description", p.get("description"), "date", date(m.signup), "name", p.get("name"),
                "province", provinceTitle(p.get("province")), "city", cityTitle(p.get("city")),
                "provinceTitle", provinceTitle(p.get("province")), "cityTitle", cityTitle(p.get("city")),
                "marriage", label("marry", p.get("marry")), "birthDay", p.get("bYear") + "/" + p.get("bMon") + "/" + p.get("bDay"),
                "signupDate", date(m.signup), "lastSeen", isOnline(m) ? "\u0622\u0646\u0644\u0627\u06cc\u0646" : seen(m),
                "age", age < 0 ? "" : String.valueOf(age), "phone", self ? m.phone : "", "job", "",
                "visits", m.visitors.size(), "warns", 0, "phone_accept", "", "phone_accepted", false,
                "block", m.blocks.contains(viewer.username), "blocked", viewer.blocks.contains(m.username),
                "like", viewer.likes.contains(m.username), "chat_before", !chat(viewer, m.username).isEmpty(),
                "delete", m.deleted, "enabled", !m.deleted && !m.suspended, "suspended", m.suspended,
                "isOnline", isOnline(m), "hasplan", plan, "plan_title", plan ? m.plan : "\u0628\u062f\u0648\u0646 \u067e\u0644\u0646",
                "plan_end", plan ? date(m.planEnd) : "", "plan_duration",
                String.valueOf(plan ? (m.planEnd - System.currentTimeMillis()) / 86_400_000L + 1 : 0),
                "bdayId", num(p.get("bDay"), 0), "bmonthId", num(p.get("bMon"), 0), "byearId", num(p.get("bYear"), 0));
        u.put("vazTahol", label("vaziatTahol", p.get("vaziatTahol")));
        u.put("vazTaholId", num(p.get("vaziatTahol"), 0));
        for (String k : new String[]{"beautyRange", "skinColor", "height", "weight", "style", "healthStatus",
                "economyStatus", "carStatus", "houseStatus"}) {
            u.put(k, label(k, p.get(k)));
            u.put(k + "Id", num(p.get(k), 0));
        }
        return u;
    }

    Map<String, Object> message(Msg m, String base) {
        Member from = members.get(m.from);
        return obj("message_id", String.valueOf(m.id), "date", date(m.time), "text", m.text,
                "photo", m.photo.isEmpty() ? "" : base + "photos/" + m.photo, "status", m.deleted ? -1 : m.status,
                "sender", m.from, "sender_name", from == null ? "\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc" : from.p.get("name"), "receiver", m.to,
                "sender_photo", from == null ? "" : photoUrl(from, base));
    }

    Map<String, Object> ticket(Ticket t, String base) {
        List<Object> msgs = new ArrayList<>();
        for (Msg m : t.msgs)
            msgs.add(message(m, base));
        return obj("id", String.valueOf(t.id), "title", t.title, "department", t.department, "date", date(t.time),
                "status", t.status, "section", t.section, "messages", msgs);
    }

    Map<String, String> chatPush(Msg m, String base) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", "chat");
        message(m, base).forEach((k, v) -> data.put(k, String.valueOf(v)));
        return data;
    }

    Map<String, String> supportPush(String token, String sender, String text) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", "support");
        data.put("id", String.valueOf(++seq));
        data.put("user", token);
        data.put("sender", sender);
        data.put("text", text);
        return data;
    }

    void push(Map<String, String> data, String... tokens) {
        for (String token : new LinkedHashSet<>(java.util.Arrays.asList(tokens)))
            if (token != null && !token.isEmpty())
                pushes.computeIfAbsent(token, k -> new ArrayList<>()).add(data);
    }

    // ---------- helpers ----------

    Member auth(Map<String, String> q) {
        Member m = members.get(s(q, "username"));
        String pw = s(q, "password");
        return m != null && !m.deleted && !pw.isEmpty() && (pw.equals(m.password) || m.keys.contains(pw)) ? m : null;
    }

    boolean taken(String username) {
        Member m = members.get(username);
        return m != null && !m.deleted;
    }

    Member byPhone(String phone) {
        for (Member m : members.values())
            if (!m.deleted && !phone.isEmpty() && phone.equals(m.phone))
                return m;
        return null;
    }

    boolean visible(Member me, Member m) {
        return m != me && !m.deleted && !m.suspended && !m.blocks.contains(me.username);
    }

    boolean hasPlan(Member m) {
        return m.plan != null && m.planEnd > System.currentTimeMillis();
    }

    String[] planOf(Member m) {
        for (String[] p : plans)
            if (p[0].equals(m.plan))
                return p;
        return plans.get(0);
    }

    boolean isOnline(Member m) {
        return m.lastSeen > 0 && System.currentTimeMillis() - m.lastSeen < ONLINE_MS;
    }

    static String seen(Member m) {
        return date(m.lastSeen > 0 ? m.lastSeen : m.signup);
    }

    String tokenOf(String username) {
        Member m = members.get(username);
        return m == null ? null : m.token;
    }

    static boolean between(Msg m, String a, String b) {
        return (m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a));
    }

    List<Msg> chat(Member me, String contact) {
        List<Msg> list = new ArrayList<>();
        int from = cleared.getOrDefault(me.username + "\n" + contact, 0);
        for (Msg m : messages)
            if (!m.deleted && m.id > from && between(m, me.username, contact))
                list.add(m);
        return list;
    }

    Msg msg(String from, String to, String text, String photo) {
        Msg m = new Msg();
        m.id = ++seq;
        m.from = from;
        m.to = to;
        m.text = text;
        m.photo = photo;
        m.time = System.currentTimeMillis();
        m.status = from.equals("support") ? 2 : 0;
        return m;
    }

    /** Keeps a Base64 JPEG and answers its file name under photos/, or null when it is no Base64. */
    String store(String base64, String prefix) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            if (bytes.length == 0)
                return null;
            String file = prefix + "_" + (++seq) + ".jpg";
            files.put(file, bytes);
            return file;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    void sendSms(String phone, String text) {
        System.out.println("[backend] SMS to " + phone + ": " + text);
    }

    static String photoUrl(Member m, String base) {
        return m.photo.isEmpty() ? "-1" : base + "photos/" + m.photo;
    }

    String provinceTitle(String id) {
        for (String[] p : provinces)
            if (p[0].equals(id))
                return p[1];
        return "";
    }

    String cityTitle(String id) {
        for (String[] c : cities)
            if (c[0].equals(id))
                return c[2];
        return "";
    }

    String label(String key, String id) {
        String[] l = labels.get(key);
        int i = num(id, 0);
        return l != null && i >= 1 && i <= l.length ? l[i - 1] : "";
    }

    int age(Member m) {
        int y = num(m.p.get("bYear"), 0);
        return y <= 0 ? -1 : jalali(System.currentTimeMillis())[0] - y;
    }

    static boolean same(String a, String b) {
        return num(a, -1) != -1 && num(a, -1) == num(b, -2);
    }

    static int num(String s, int def) {
        return (int) num(s, (long) def);
    }

    static long num(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String s(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    /** The Persian (Jalali) date and time of an instant, as "1403/05/12 14:30". */
    static String date(long millis) {
        int[] j = jalali(millis);
        return String.format("%d/%02d/%02d %02d:%02d", j[0], j[1], j[2], j[3], j[4]);
    }

    static int[] jalali(long millis) {
        LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        int gy = t.getYear(), gm = t.getMonthValue(), gd = t.getDayOfMonth();
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd, t.getHour(), t.getMinute()};
    }

    // ---------- JSON ----------

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String msg) {
        return obj("ok", true, "msg", msg);
    }

    static Map<String, Object> fail(String msg) {
        return obj("ok", false, "msg", msg);
    }

    static Map<String, Object> list(List<Object> data) {
        return obj("ok", true, "msg", "", "data", data);
    }

    static String json(Object o) {
        if (o == null)
            return "null";
        if (o instanceof Number || o instanceof Boolean)
            return o.toString();
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                sb.append(sb.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o)
                sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        sb.append('"');
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\')
                sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.append('"').toString();
    }
}
