// Local replacement of the app's backend (stubs/server): users (from catalogue.json, plus those registered on the web
// page), the tokens it issues and checks, devices bound per user with a limit, push tokens, purchases and downloads.
// State lives in memory while the server runs.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {
    /** Access-token lifetime in milliseconds; when unset, the catalogue's token_ttl_seconds. Read at each issue. */
    static final String TTL_PROPERTY = "localserver.token.ttl.ms";

    static final class User {
        int id;
        String username, password, email;
        int maxDevices;
        boolean subscribed;
    }

    static final class Device {
        int id;
        String deviceid, type, created;
    }

    enum TokenState { UNKNOWN, VALID, EXPIRED }

    private final Catalogue cat;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Object[]> access = new HashMap<>();   // token -> {user, expiry millis}
    private final Map<String, User> refresh = new HashMap<>();
    private final Map<String, List<Device>> devices = new HashMap<>(); // username -> devices
    private final Map<String, Set<String>> purchases = new HashMap<>(); // owner -> skus / plan ids
    private final Map<String, String> pushTokens = new HashMap<>();   // deviceid -> push token
    private final Map<Integer, Integer> downloads = new HashMap<>();  // issue id -> count
    private int nextDeviceId = 1;

    Accounts(Catalogue cat) {
        this.cat = cat;
        for (JsonElement e : cat.root.getAsJsonArray("users")) {
            User u = new User();
            u.id = Catalogue.i(e, "id", 0);
            u.username = Catalogue.s(e, "username");
            u.password = Catalogue.s(e, "password");
            u.email = Catalogue.s(e, "email");
            u.maxDevices = Catalogue.i(e, "max_devices", Catalogue.i(cat.settings, "max_devices", 3));
            u.subscribed = Catalogue.b(e, "subscribed");
            users.put(u.username, u);
        }
    }

    synchronized User login(String username, String password) {
        User u = users.get(username == null ? "" : username.trim());
        return u != null && u.password.equals(password) ? u : null;
    }

    synchronized User register(String username, String password, String email) {
        if (username == null || username.trim().isEmpty() || password == null || password.length() < 6 || users.containsKey(username.trim())) return null;
        User u = new User();
        u.id = users.size() + 1;
        u.username = username.trim();
        u.password = password;
        u.email = email;
        u.maxDevices = Catalogue.i(cat.settings, "max_devices", 3);
        users.put(u.username, u);
        return u;
    }

    /** New access, refresh and id tokens for the user. */
    synchronized Map<String, String> issueTokens(User u) {
        Map<String, String> t = new HashMap<>();
        t.put("refresh", "rt-" + UUID.randomUUID());
        t.put("id", "id-" + UUID.randomUUID());
        t.put("access", newAccess(u));
        refresh.put(t.get("refresh"), u);
        return t;
    }

    static long ttlMillis(Catalogue cat) {
        return Long.getLong(TTL_PROPERTY, Catalogue.i(cat.settings, "token_ttl_seconds", 3600) * 1000L);
    }

    private String newAccess(User u) {
        String a = "at-" + UUID.randomUUID();
        access.put(a, new Object[]{u, System.currentTimeMillis() + ttlMillis(cat)});
        return a;
    }

    /** A new access token for a known refresh token (the refresh token stays valid), or null. */
    synchronized String refresh(String refreshToken) {
        User u = refresh.get(refreshToken);
        return u == null ? null : newAccess(u);
    }

    synchronized User userOfRefresh(String refreshToken) {
        return refreshToken == null ? null : refresh.get(refreshToken);
    }

    synchronized void revokeRefresh(String refreshToken) {
        if (refreshToken != null) refresh.remove(refreshToken);
    }

    synchronized TokenState state(String token) {
        Object[] a = access.get(token);
        if (a == null) return TokenState.UNKNOWN;
        return System.currentTimeMillis() < (Long) a[1] ? TokenState.VALID : TokenState.EXPIRED;
    }

    synchronized User userOf(String token) {
        Object[] a = access.get(token);
        return a == null || System.currentTimeMillis() >= (Long) a[1] ? null : (User) a[0];
    }

    // ---- devices
    synchronized List<Device> devices(User u) {
        return new ArrayList<>(devices.getOrDefault(u.username, new ArrayList<>()));
    }

    /** Binds the device to the user; returns null when bound, or the refusal code past the user's limit. */
    synchronized String bind(User u, String deviceid, String type) {
        List<Device> l = devices.computeIfAbsent(u.username, k -> new ArrayList<>());
        for (Device d : l) if (d.deviceid.equals(deviceid)) return null;
        if (l.size() >= u.maxDevices) return "DEVICE_BIND_KO_MAX_DEVICES";
        for (List<Device> other : devices.values()) other.removeIf(d -> d.deviceid.equals(deviceid));
        Device d = new Device();
        d.id = nextDeviceId++;
        d.deviceid = deviceid;
        d.type = type == null ? "MOBILE" : type;
        d.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        l.add(d);
        return null;
    }

    /** Unbinds the devices with the given ids (none when empty), or the calling device when ids is null; returns how many. */
    synchronized int unbind(User u, List<String> ids, String deviceid) {
        List<Device> l = devices.getOrDefault(u.username, new ArrayList<>());
        int before = l.size();
        l.removeIf(d -> ids == null ? d.deviceid.equals(deviceid) : ids.contains(String.valueOf(d.id)));
        return before - l.size();
    }

    synchronized boolean atLimit(User u) {
        return devices.getOrDefault(u.username, new ArrayList<>()).size() >= u.maxDevices;
    }

    synchronized User userOfDevice(String deviceid) {
        for (Map.Entry<String, List<Device>> e : devices.entrySet())
            for (Device d : e.getValue()) if (d.deviceid.equals(deviceid)) return users.get(e.getKey());
        return null;
    }

    synchronized void subscribePush(String deviceid, String token) {
        pushTokens.put(deviceid, token);
    }

    synchronized String pushToken(String deviceid) {
        return pushTokens.get(deviceid);
    }

    // ---- purchases and entitlement
    static String owner(User u, String deviceid) {
        return u != null ? "user:" + u.username : "device:" + deviceid;
    }

    synchronized void recordPurchase(String owner, String product) {
        purchases.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(product);
    }

    synchronized Set<String> purchases(String owner) {
        return new LinkedHashSet<>(purchases.getOrDefault(owner, new LinkedHashSet<>()));
    }

    boolean isPlan(String product) {
        for (JsonElement p : cat.root.getAsJsonArray("plans")) if (Catalogue.s(p, "packageid").equals(product)) return true;
        return false;
    }

    boolean subscribed(User u, String deviceid) {
        if (u != null && u.subscribed) return true;
        for (String p : purchases(owner(u, deviceid))) if (isPlan(p)) return true;
        return false;
    }

    /** Free issues for everyone; paid ones for subscribers and for who bought them. */
    boolean entitled(User u, String deviceid, JsonObject issue) {
        return Catalogue.b(issue, "free") || subscribed(u, deviceid) || purchases(owner(u, deviceid)).contains(Catalogue.sku(issue));
    }

    synchronized void countDownload(int issueId) {
        downloads.merge(issueId, 1, Integer::sum);
    }

    /** Rank score: downloads plus single-copy purchases by anyone. */
    synchronized int score(JsonObject issue) {
        int n = downloads.getOrDefault(Catalogue.i(issue, "id", 0), 0);
        for (Set<String> s : purchases.values()) if (s.contains(Catalogue.sku(issue))) n++;
        return n;
    }
}
