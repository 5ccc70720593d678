// Local replacement of the app's backend (stubs/server): the REST API under /api/ (the paths of
// it.libero.rest.ApiEndpointInterfaces and it.sbe.bonelliclassic.and.services.DeviceApi), any HTTP method, parameters
// from the query or a form body. Envelopes: wrapped {status, result:{code, msg, data}} or flat {status, code, msg, data}.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Turns each /api/ request into a JSON answer built from the Catalogue and the shared Accounts
 * state. handle first maps a Bearer token to a user, and answers 401 only when the token is known
 * but expired. It then strips the prefix and any trailing slashes, tries the fixed paths of its
 * switch, and after that the wildcard patterns through match. Replies use either the wrapped
 * envelope (status plus a result with code, msg and data) or the flat one; errors carry status KO.
 * Binds and buys change Accounts, so they show up in later device-status, premium, auth and timone
 * answers.
 */
final class Api {
    private final Catalogue cat;
    private final Accounts acc;

    Api(Catalogue cat, Accounts acc) {
        this.cat = cat;
        this.acc = acc;
    }

    static LocalServer.Resp json(int status, JsonElement body) {
        return new LocalServer.Resp(status, "application/json; charset=utf-8", body.toString());
    }

    static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data);
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.add("result", result);
        return o;
    }

    static LocalServer.Resp wrapped(String code, String msg, JsonElement data) {
        return json(200, envelope(code, msg, data));
    }

    static LocalServer.Resp flat(String code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.addProperty("code", code);
        o.addProperty("msg", "");
        o.add("data", data);
        return json(200, o);
    }

    /** The error envelope CallAPI reads (result.code for bind/unbind, result.msg elsewhere); data is optional. */
    static LocalServer.Resp error(int status, String code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) result.add("data", data);
        JsonObject o = new JsonObject();
        o.addProperty("status", "KO");
        o.add("result", result);
        return json(status, o);
    }

    /** Matches "a/b/*" patterns; returns the wildcard segments, or null. */
    static String[] match(String path, String pattern) {
        String[] p = path.split("/"), q = pattern.split("/");
        if (p.length != q.length) return null;
        List<String> out = new ArrayList<>();
        for (int k = 0; k < p.length; k++) {
            if (q[k].equals("*")) out.add(p[k]);
            else if (!q[k].equals(p[k])) return null;
        }
        return out.toArray(new String[0]);
    }

    LocalServer.Resp handle(LocalServer.Req r) {
        String auth = r.header("Authorization");
        Accounts.User u = null;
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            String token = auth.substring(7).trim();
            // 401 only for an expired access token: the app's client then refreshes it
            if (acc.state(token) == Accounts.TokenState.EXPIRED) return error(401, "TOKEN_EXPIRED", "Sessione scaduta", null);
            u = acc.userOf(token);
        }
        String path = r.path.substring("/api/".length()).replaceAll("/+$", "");
        String dev = r.p.getOrDefault("deviceid", "");
        String[] m;
        switch (path) {
            case "device/status": return deviceStatus(u, dev);
            case "push/subscribe":
                if (r.p.get("push_token") == null || dev.isEmpty()) return error(400, "PUSH_KO_PARAMS", "push_token e deviceid richiesti", null);
                acc.subscribePush(dev, r.p.get("push_token"));
                return wrapped("PUSH_SUBSCRIBE_OK", "Registrato", null);
            case "menu": return menu(r);
            case "search": return json(200, cat.search(r.p));
            case "newsstand": {
                JsonArray a = new JsonArray();
                for (JsonObject sec : cat.sections()) a.add(cat.sectionJson(sec, acc::score));
                return flat("NEWSSTAND_OK", a);
            }
            case "track": return track(r);
            case "device/buy": return buy(r, u, dev);
            case "news": return news(r);
            case "arretrati/premium": return premium(u, dev);
            case "characters": return flat("CHARACTERS_OK", cat.charactersJson(r.base));
            case "devices/bind": {
                if (u == null) return error(403, "DEVICE_BIND_KO_NO_AUTH", "Accesso richiesto", null);
                String ko = acc.bind(u, dev, r.p.get("devicetype"));
                return ko == null ? wrapped("DEVICE_BIND_OK", "Dispositivo associato", null)
                        : error(403, ko, "Raggiunto il numero massimo di dispositivi associati (" + u.maxDevices + ")", null);
            }
            case "devices/unbind": {
                if (u == null) return error(403, "DEVICE_UNBIND_KO_NO_AUTH", "Accesso richiesto", null);
                List<String> ids = r.p.containsKey("ids") ? Catalogue.csv(r.p.get("ids")) : null;
                JsonObject o = envelope("DEVICE_UNBIND_OK", "Dispositivi rimossi", null);
                o.addProperty("records_deleted", acc.unbind(u, ids, dev));
                return json(200, o);
            }
            case "userdevices": return userDevices(u);
            case "userdevices/limit": {
                JsonObject o = new JsonObject();
                o.addProperty("limit", u != null && acc.atLimit(u) ? "KO" : "OK");
                return json(u == null ? 403 : 200, o);
            }
            default:
        }
        if (match(path, "conf/service/device/*") != null) return services(r, null);
        if ((m = match(path, "conf/service/*")) != null) return services(r, m[0]);
        if ((m = match(path, "newsstand/*")) != null) {
            JsonObject sec = cat.section(m[0]);
            return sec == null ? error(404, "NEWSSTAND_KO_NOT_FOUND", "Raccolta non trovata", null) : flat("NEWSSTAND_OK", cat.sectionJson(sec, acc::score));
        }
        if ((m = match(path, "edition/*/articles")) != null) {
            int id = Catalogue.num(m[0], 0);
            JsonObject i = cat.issueById(id / 10);
            if (i == null || id % 10 < 1 || id % 10 > Catalogue.strings(i, "editions").size()) return error(404, "ARTICLES_KO_NOT_FOUND", "Edizione non trovata", null);
            return json(200, cat.articlesJson(i));
        }
        if ((m = match(path, "archive/*/*")) != null) return json(200, cat.archive(null, m[0], m[1]));
        if ((m = match(path, "newspaper/*/archive/*/*")) != null) return json(200, cat.archive(m[0], m[1], m[2]));
        if ((m = match(path, "newspaper/*/edition/*/archive_index")) != null) return archiveIndex(m[0], m[1]);
        if ((m = match(path, "newspaper/*/edition/*/search")) != null) return issueSearch(r, m[0], m[1]);
        String[] im = null;
        String tail = null;
        for (String t : new String[]{"", "/related", "/auth", "/timone", "/version/*/enrichments"}) {
            if ((im = match(path, "newspaper/*/edition/*/issue/*" + t)) != null) {
                tail = t;
                break;
            }
        }
        if (tail == null) return error(404, "NOT_FOUND", "Percorso sconosciuto: " + path, null);
        JsonObject i = cat.issue(im[0], im[2]);
        if (i == null || !Catalogue.strings(i, "editions").contains(im[1])) return error(404, "TIMONE_KO_NOT_FOUND", "TIMONE_KO_NOT_FOUND", null);
        switch (tail) {
            case "": return flat("ISSUE_OK", cat.issueJson(i, im[1], 1));
            case "/related": return flat("RELATED_OK", cat.related(i));
            case "/auth": return authIssue(u, dev, i);
            case "/timone": // who is not entitled gets the preview: the issue cut to its first pages
                int last = acc.entitled(u, dev, i) ? Integer.MAX_VALUE : Catalogue.i(cat.settings, "preview_pages", 3);
                return wrapped("TIMONE_OK", "", cat.timone(i, im[1], last));
            default:
                if (!Catalogue.version(i).equals(im[3])) return error(404, "ENRICHMENTS_KO_VERSION", "Versione non disponibile", null);
                return wrapped("ENRICHMENTS_OK", "", cat.enrichments(i, im[1], r.base));
        }
    }

    private LocalServer.Resp deviceStatus(Accounts.User u, String dev) {
        Accounts.User owner = u != null ? u : acc.userOfDevice(dev);
        JsonObject d = new JsonObject();
        d.addProperty("token", acc.pushToken(dev));
        d.addProperty("user_id", owner == null ? 0 : owner.id);
        d.addProperty("username", owner == null ? null : owner.username);
        d.addProperty("super_user", false);
        d.addProperty("subscribed", acc.subscribed(owner, dev));
        return wrapped("DEVICE_STATUS_OK", "", d);
    }

    private LocalServer.Resp services(LocalServer.Req r, String action) {
        JsonArray a = new JsonArray();
        for (String name : cat.root.getAsJsonObject("pages").keySet()) {
            if (action != null && !action.equals(name)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("url", r.base + "web/page/" + name);
            a.add(o);
        }
        return a.size() == 0 ? error(404, "SERVICE_KO_NOT_FOUND", "Servizio sconosciuto", null) : wrapped("SERVICE_OK", "", a);
    }

    private LocalServer.Resp menu(LocalServer.Req r) {
        String menu = cat.root.getAsJsonArray("menu").toString().replace("{base}", r.base);
        JsonObject o = new JsonObject();
        o.add("menu", com.google.gson.JsonParser.parseString(menu));
        return json(200, o);
    }

    private LocalServer.Resp track(LocalServer.Req r) {
        JsonObject i = cat.issue(r.p.getOrDefault("newspaper", ""), r.p.getOrDefault("issue", ""));
        if (i == null) return error(404, "TRACK_KO_NOT_FOUND", "Numero sconosciuto", null);
        if ("DOWNLOAD".equals(r.p.get("action"))) acc.countDownload(Catalogue.i(i, "id", 0));
        return wrapped("TRACK_OK", "", null);
    }

    /** device/buy: the hash must be md5hex(deviceid:marketplace_code:cntrlcd:store key); the purchase goes to the user (or device). */
    private LocalServer.Resp buy(LocalServer.Req r, Accounts.User u, String dev) {
        String product = r.p.getOrDefault("marketplace_code", ""), cntrlcd = r.p.getOrDefault("cntrlcd", "");
        String expected = Deploy.md5(dev + ":" + product + ":" + cntrlcd + ":" + cat.setting("store_key"));
        if (dev.isEmpty() || !expected.equals(r.p.getOrDefault("hash", "").toLowerCase(Locale.ROOT)))
            return error(403, "BUY_KO_HASH", "Acquisto non verificato", null);
        JsonObject i = cat.issueBySku(product);
        if (i == null && !acc.isPlan(product)) return error(404, "BUY_KO_PRODUCT", "Prodotto sconosciuto", null);
        acc.recordPurchase(Accounts.owner(u, dev), product);
        JsonObject d = new JsonObject();
        d.addProperty("marketplace_code", product);
        d.addProperty("owner", u == null ? dev : u.username);
        return wrapped("BUY_OK", "Acquisto registrato", d);
    }

    /** The issues the user (or, logged out, the device) owns: bought singly, or every paid issue with a subscription. */
    private LocalServer.Resp premium(Accounts.User u, String dev) {
        Set<String> bought = acc.purchases(Accounts.owner(u, dev));
        boolean sub = acc.subscribed(u, dev);
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject i : cat.issues) if (bought.contains(Catalogue.sku(i)) || (sub && !Catalogue.b(i, "free"))) owned.add(i);
        return flat("PREMIUM_OK", cat.issueList(owned));
    }

    private LocalServer.Resp news(LocalServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject sec : cat.sections()) {
            if (!"CAROUSEL_ISSUE".equals(Catalogue.s(sec, "type_name"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("title", Catalogue.s(sec, "name"));
            o.addProperty("subtitle", Catalogue.s(sec, "description"));
            o.addProperty("image", r.base + "deploy/sections/" + Catalogue.s(sec, "code_name") + "_low.jpg");
            o.addProperty("image_land", r.base + "deploy/sections/" + Catalogue.s(sec, "code_name") + "_high.jpg");
            o.addProperty("code_name", Catalogue.s(sec, "code_name"));
            a.add(o);
        }
        return flat("NEWS_OK", a);
    }

    private LocalServer.Resp userDevices(Accounts.User u) {
        if (u == null) return error(200, "USERDEVICES_KO_NO_AUTH", "Accesso richiesto", null);
        JsonArray a = new JsonArray();
        for (Accounts.Device d : acc.devices(u)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("deviceid", d.deviceid);
            o.addProperty("type", d.type);
            o.addProperty("created_at", d.created);
            a.add(o);
        }
        JsonObject o = envelope("USERDEVICES_OK", "", null);
        o.add("devices", a);
        return json(200, o);
    }

    /** Whether the user may read the issue, with the paywall (plans and the single copy) when not. */
    private LocalServer.Resp authIssue(Accounts.User u, String dev, JsonObject i) {
        boolean allowed = acc.entitled(u, dev, i);
        JsonObject d = new JsonObject();
        d.addProperty("allowed", allowed);
        d.addProperty("multimedia_allowed", allowed);
        d.addProperty("sku", Catalogue.sku(i));
        d.addProperty("store_url", "");
        JsonArray plans = cat.root.getAsJsonArray("plans").deepCopy();
        JsonObject single = new JsonObject();
        single.addProperty("title", "Solo questo numero");
        single.addProperty("packageid", Catalogue.sku(i));
        single.addProperty("buytype_id", "1");
        plans.add(single);
        JsonObject po = new JsonObject();
        po.add("paywall", plans);
        po.add("scalare", new JsonObject());
        JsonObject le = new JsonObject();
        le.addProperty("local_edition_name", cat.seriesName(i));
        le.addProperty("local_edition_code", Catalogue.s(i, "series"));
        po.add("local_edition", le);
        JsonArray pos = new JsonArray();
        pos.add(po);
        d.add("paywall_object", pos);
        d.addProperty("paywall_string", allowed ? "" : "Solo in abbonamento");
        return allowed ? wrapped("AUTH_FOR_ISSUE_OK", "", d) : error(403, "AUTH_FOR_ISSUE_KO_NO_AUTH", "AUTH_FOR_ISSUE_KO_NO_AUTH", d);
    }

    private LocalServer.Resp archiveIndex(String series, String edition) {
        JsonArray a = new JsonArray();
        for (JsonObject i : cat.issues) {
            if (!Catalogue.s(i, "series").equals(series) || !Catalogue.strings(i, "editions").contains(edition)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("year", Catalogue.s(i, "date").substring(0, 4));
            o.addProperty("month", Catalogue.s(i, "date").substring(4, 6));
            o.addProperty("issue", Catalogue.s(i, "date"));
            a.add(o);
        }
        return a.size() == 0 ? error(404, "ARCHIVE_KO_NOT_FOUND", "Archivio vuoto", null) : wrapped("ARCHIVE_OK", "", a);
    }

    /** In-issue search over the articles of one series and edition, within date_from..date_to, paged by start/rows. */
    private LocalServer.Resp issueSearch(LocalServer.Req r, String series, String edition) {
        String words = r.p.getOrDefault("words", "").toLowerCase(Locale.ROOT).trim();
        String from = r.p.getOrDefault("date_from", ""), to = r.p.getOrDefault("date_to", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject i : cat.issues) {
            String d = Catalogue.s(i, "date");
            if (!Catalogue.s(i, "series").equals(series) || !Catalogue.strings(i, "editions").contains(edition)
                    || (!from.isEmpty() && d.compareTo(from.replace("-", "")) < 0) || (!to.isEmpty() && d.compareTo(to.replace("-", "")) > 0)) continue;
            for (JsonObject a : cat.articles(i)) {
                String text = (Catalogue.s(a, "headline") + " " + Catalogue.s(a, "text")).toLowerCase(Locale.ROOT);
                if (!words.isEmpty() && !text.contains(words)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("issue", d);
                o.addProperty("article_id", Catalogue.i(a, "id", 0));
                o.addProperty("page", Catalogue.i(a, "page", 1));
                o.addProperty("headline", Catalogue.s(a, "headline"));
                JsonObject hl = new JsonObject();
                JsonArray ac = new JsonArray();
                ac.add(Catalogue.s(a, "text"));
                hl.add("attr_content", ac);
                o.add("highlight", hl);
                hits.add(o);
            }
        }
        int start = Math.max(0, Catalogue.num(r.p.get("start"), 0)), rows = Math.min(Catalogue.MAX_ROWS, Math.max(1, Catalogue.num(r.p.get("rows"), 20)));
        JsonObject d = new JsonObject();
        d.add("items", Catalogue.array(start >= hits.size() ? new ArrayList<>() : hits.subList(start, Math.min(hits.size(), start + rows))));
        d.addProperty("total_articles", hits.size());
        d.addProperty("start", start);
        d.addProperty("rows", rows);
        return wrapped("SEARCH_OK", "", d);
    }
}
