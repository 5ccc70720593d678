// Local replacement of the app's backend (stubs/server): the sign-in web pages the app's LoginFragment opens
// (/web/login, /web/register, /web/profile, /web/logout; their script calls the app's Android.trigger bridge),
// plain text pages (/web/page/<name>), the share page (/share) and the token refresh (/cognito/oauth2/token).
package localserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class Web {
    private static final String COOKIE = "lsession";
    private final Catalogue cat;
    private final Accounts acc;

    Web(Catalogue cat, Accounts acc) {
        this.cat = cat;
        this.acc = acc;
    }

    /** POST oauth2/token, grant_type=refresh_token: a new access token for a known refresh token and the right client. */
    LocalServer.Resp token(LocalServer.Req r) {
        JsonObject o = new JsonObject();
        String access = null;
        // Only grant_type=refresh_token gets tokens here, unlike the Amazon Cognito token
        // endpoint, which also accepts authorization_code and client_credentials; any other grant
        // gets unsupported_grant_type.
        if (!"refresh_token".equals(r.p.get("grant_type"))) o.addProperty("error", "unsupported_grant_type");
        else if (!cat.setting("client_id").equals(r.p.get("client_id"))) o.addProperty("error", "invalid_client");
        else if ((access = acc.refresh(r.p.getOrDefault("refresh_token", ""))) == null) o.addProperty("error", "invalid_grant");
        if (access == null) return Api.json(400, o);
        o.addProperty("access_token", access);
        o.addProperty("id_token", "id-" + Deploy.md5(access));
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", Accounts.ttlMillis(cat) / 1000);
        return Api.json(200, o);
    }

    LocalServer.Resp handle(LocalServer.Req r) {
        String page = r.path.substring("/web/".length());
        boolean post = r.method.equalsIgnoreCase("POST");
        Accounts.User session = acc.userOfRefresh(cookie(r));
        switch (page) {
            case "login":
                if (!post) return form("login", "Accedi", null);
                return signedIn(acc.login(r.p.get("user"), r.p.get("password")), "login", "Utente o password errati");
            case "register":
                if (!post) return form("register", "Registrati", null);
                return signedIn(acc.register(r.p.get("user"), r.p.get("password"), r.p.get("email")), "register",
                        "Utente già presente o password troppo corta (minimo 6 caratteri)");
            case "profile":
                if (session == null) return form("login", "Accedi", null);
                return html(200, "Profilo", "<h1>Profilo</h1><p>Utente: <b id=\"user\">" + Deploy.xml(session.username) + "</b></p><p>Email: "
                        + Deploy.xml(String.valueOf(session.email)) + "</p><p>Dispositivi associati: " + acc.devices(session).size() + " di "
                        + session.maxDevices + "</p><p>Abbonamento: " + (session.subscribed ? "attivo" : "non attivo") + "</p>"
                        + "<p><a id=\"logout\" href=\"logout?inApp=true&amp;os=android\">Esci</a></p>", null);
            case "logout": {
                acc.revokeRefresh(cookie(r));
                LocalServer.Resp resp = html(200, "Uscita", "<h1>Sei uscito</h1><p><a href=\"login?inApp=true&amp;os=android\">Accedi di nuovo</a></p>", null);
                resp.headers.put("Set-Cookie", COOKIE + "=; Path=/web/; Max-Age=0");
                return resp;
            }
            default:
                String name = page.startsWith("page/") ? page.substring(5) : "";
                JsonObject pages = cat.root.getAsJsonObject("pages");
                if (!pages.has(name)) return html(404, "Non trovato", "<h1>Pagina non trovata</h1>", null);
                return html(200, name, "<h1>" + Deploy.xml(name) + "</h1><p>" + Deploy.xml(pages.get(name).getAsString()) + "</p>", null);
        }
    }

    /** The page a share link opens: the issue's title, description and cover. */
    LocalServer.Resp share(LocalServer.Req r) {
        JsonObject i = cat.issue(r.p.getOrDefault("newspaper", ""), r.p.getOrDefault("issue", ""));
        if (i == null) return html(404, "Non trovato", "<h1>Numero non trovato</h1>", null);
        return html(200, cat.label(i), "<h1>" + Deploy.xml(cat.label(i)) + "</h1><h2>" + Deploy.xml(Catalogue.s(i, "title")) + "</h2><img src=\"/deploy/"
                + Catalogue.coverPath(i, "cover_high") + "\"><p>" + Deploy.xml(Catalogue.s(i.getAsJsonObject("info"), "text")) + "</p>", null);
    }

    private static String cookie(LocalServer.Req r) {
        String c = r.header("Cookie");
        if (c != null) for (String part : c.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
        }
        return null;
    }

    private static String trigger(String action, String data) {
        return "if(window.Android)Android.trigger(JSON.stringify({action:\"" + action + "\"" + (data == null ? "" : ",data:" + data) + "}));";
    }

    /** The form; its submit tells the app that sign-in started, and the server answers the POST with the tokens. */
    private LocalServer.Resp form(String action, String title, String error) {
        String body = "<h1>" + title + "</h1>" + (error == null ? "" : "<p id=\"error\" style=\"color:#b00\">" + Deploy.xml(error) + "</p>")
                + "<form id=\"form\" method=\"post\" action=\"" + action + "?inApp=true&amp;os=android\" onsubmit='" + trigger("login:start", null) + "'>"
                + "<p><input name=\"user\" placeholder=\"Utente\" autocomplete=\"username\"></p>"
                + (action.equals("register") ? "<p><input name=\"email\" type=\"email\" placeholder=\"Email\"></p>" : "")
                + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p><p><button type=\"submit\">" + title + "</button></p></form>"
                + (action.equals("login") ? "<p><a href=\"register?inApp=true&amp;os=android\">Non hai un account? Registrati</a></p>" : "");
        return html(200, title, body, error == null ? null : trigger("login:error", null));
    }

    private LocalServer.Resp signedIn(Accounts.User u, String action, String error) {
        if (u == null) return form(action, action.equals("login") ? "Accedi" : "Registrati", error);
        Map<String, String> t = acc.issueTokens(u);
        String data = "{accessToken:\"" + t.get("access") + "\",refreshToken:\"" + t.get("refresh") + "\",idToken:\"" + t.get("id") + "\"}";
        LocalServer.Resp resp = html(200, "Benvenuto", "<h1>Benvenuto, " + Deploy.xml(u.username) + "</h1><p>Accesso effettuato.</p>"
                + "<p><a href=\"profile?inApp=true&amp;os=android\">Profilo</a></p>", trigger("login", data));
        resp.headers.put("Set-Cookie", COOKIE + "=" + t.get("refresh") + "; Path=/web/; HttpOnly");
        return resp;
    }

    private static LocalServer.Resp html(int status, String title, String body, String script) {
        return new LocalServer.Resp(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + Deploy.xml(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:2em;color:#222}input,button{font-size:1.1em;padding:.4em;width:100%}</style></head><body>"
                + body + (script == null ? "" : "<script>" + script + "</script>") + "</body></html>");
    }
}
