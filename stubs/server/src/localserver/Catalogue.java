// Local replacement of the app's backend (stubs/server): the catalogue (catalogue.json) and the JSON the app reads,
// computed from it and from the request (issues, sections, search, related, characters, timone, enrichments, articles).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * Loads catalogue.json from the class path once, in the constructor, keeping series by code,
 * characters by id and issues in file order; later methods only read these, copying any JSON they
 * change. Lookups scan the issue list and give null when nothing matches. select, search, related
 * and archive differ only in how they filter and order issues, and all of them turn issues into
 * JSON through issueJson, numbering positions from 1. articles feeds the search text and the
 * article index, giving each article the id issue id * 100 + n.
 */
final class Catalogue {
    static final int PAGE_W = 600, PAGE_H = 800, MAX_ROWS = 100;
    static final String[] TYPE_NAMES = {"", "GALLERY", "VIDEO", "LINK", "", "", "", "", "", "LOCAL_SITE"};

    final JsonObject root, settings, editions;
    final Map<String, JsonObject> series = new LinkedHashMap<>();
    final Map<Integer, JsonObject> characters = new LinkedHashMap<>();
    final List<JsonObject> issues = new ArrayList<>();

    Catalogue() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/catalogue.json")) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json not found on the class path", e);
        }
        settings = root.getAsJsonObject("settings");
        editions = root.getAsJsonObject("editions");
        for (JsonElement e : root.getAsJsonArray("series")) series.put(s(e, "code"), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("characters")) characters.put(i(e, "id", 0), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("issues")) issues.add(e.getAsJsonObject());
    }

    // ---- small JSON helpers
    static String s(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static int i(JsonElement o, String k, int def) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null ? def : v.getAsInt();
    }

    static boolean b(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v != null && v.getAsBoolean();
    }

    static List<String> strings(JsonElement o, String k) {
        List<String> l = new ArrayList<>();
        JsonElement v = o.getAsJsonObject().get(k);
        if (v != null) for (JsonElement e : v.getAsJsonArray()) l.add(e.getAsString());
        return l;
    }

    static JsonObject codeDesc(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("description", desc);
        return o;
    }

    static JsonArray array(List<?> l) {
        JsonArray a = new JsonArray();
        for (Object x : l) {
            if (x instanceof JsonElement) a.add((JsonElement) x);
            else if (x instanceof Number) a.add((Number) x);
            else a.add(String.valueOf(x));
        }
        return a;
    }

    String setting(String k) {
        return s(settings, k);
    }

    // ---- issues
    JsonObject issue(String seriesCode, String date) {
        for (JsonObject i : issues) if (s(i, "series").equals(seriesCode) && s(i, "date").equals(date)) return i;
        return null;
    }

    JsonObject issueById(int id) {
        for (JsonObject i : issues) if (i(i, "id", 0) == id) return i;
        return null;
    }

    JsonObject issueBySku(String sku) {
        for (JsonObject i : issues) if (sku(i).equals(sku)) return i;
        return null;
    }

    static String sku(JsonObject i) {
        return "it.sbe.bonelliclassic.and.issue." + i(i, "id", 0);
    }

    static String version(JsonObject i) {
        String v = s(i, "version");
        return v == null ? "1" : v;
    }

    static String firstEdition(JsonObject i) {
        return strings(i, "editions").get(0);
    }

    String seriesName(JsonObject i) {
        return s(series.get(s(i, "series")), "description");
    }

    String label(JsonObject i) {
        return seriesName(i) + " #" + i(i, "number", 0);
    }

    static int year(JsonObject i) {
        return Integer.parseInt(s(i, "date").substring(0, 4));
    }

    List<String> characterNames(JsonObject i) {
        List<String> l = new ArrayList<>();
        for (JsonElement c : i.getAsJsonArray("characters")) l.add(s(characters.get(c.getAsInt()), "name"));
        return l;
    }

    static String coverPath(JsonObject i, String variant) {
        return "covers/" + s(i, "series") + "/" + s(i, "date") + "/" + variant + ".jpg";
    }

    static String folder(JsonObject i, String edition) {
        return "issues/" + s(i, "series") + "/" + s(i, "date") + "/" + edition + "/" + version(i) + "/";
    }

    /** An issue as the model class it.libero.rest.model.edicola.Issue reads it. */
    JsonObject issueJson(JsonObject i, String edition, int position) {
        String d = s(i, "date");
        JsonObject o = new JsonObject();
        o.addProperty("id", i(i, "id", 0));
        o.add("newspaper", codeDesc(s(i, "series"), seriesName(i)));
        o.add("edition", codeDesc(edition, s(editions, edition)));
        o.addProperty("issue", d);
        o.addProperty("issue_description", label(i));
        String iso = d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
        o.addProperty("dttm", iso + "T12:00:00.000+01:00");
        o.addProperty("reference_dttm", iso);
        o.addProperty("cover_width", PAGE_W);
        o.addProperty("cover_height", PAGE_H);
        for (String v : new String[]{"cover_low", "cover_low_2x", "cover_high", "cover_high_2x"}) o.addProperty(v, coverPath(i, v));
        o.addProperty("position", position);
        o.addProperty("version", version(i));
        JsonObject info = i.getAsJsonObject("info").deepCopy();
        info.addProperty("title", s(i, "title"));
        info.addProperty("frequency", s(series.get(s(i, "series")), "frequency"));
        List<String> tags = characterNames(i);
        tags.addAll(strings(i, "tags"));
        info.add("tags", array(tags));
        o.add("info", info);
        return o;
    }

    JsonArray issueList(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < l.size(); k++) a.add(issueJson(l.get(k), firstEdition(l.get(k)), k + 1));
        return a;
    }

    // ---- newsstand sections
    List<JsonObject> sections() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("sections")) l.add(e.getAsJsonObject());
        return l;
    }

    /** The issues a section's rule selects: filters (series, tag, character, number, from/to date), sort, limit. */
    List<JsonObject> select(JsonObject rule, ToIntFunction<JsonObject> score) {
        List<JsonObject> l = issues.stream().filter(i ->
                (!rule.has("series") || s(rule, "series").equals(s(i, "series")))
                        && (!rule.has("tag") || strings(i, "tags").contains(s(rule, "tag")))
                        && (!rule.has("character") || i.getAsJsonArray("characters").contains(rule.get("character")))
                        && (!rule.has("number") || i(rule, "number", 0) == i(i, "number", 0))
                        && (!rule.has("from") || s(i, "date").compareTo(s(rule, "from")) >= 0)
                        && (!rule.has("to") || s(i, "date").compareTo(s(rule, "to")) <= 0))
                .collect(Collectors.toList());
        Comparator<JsonObject> byDate = Comparator.comparing(i -> s(i, "date"));
        String sort = rule.has("sort") ? s(rule, "sort") : "date_desc";
        if (sort.equals("rank")) {
            l.sort(Comparator.<JsonObject>comparingInt(i -> -score.applyAsInt(i))
                    .thenComparingInt(i -> -i(i, "popularity", 0)).thenComparing(byDate));
        } else {
            l.sort(sort.equals("date_asc") ? byDate : byDate.reversed());
        }
        return l.subList(0, Math.min(l.size(), i(rule, "limit", l.size())));
    }

    JsonObject sectionJson(JsonObject sec, ToIntFunction<JsonObject> score) {
        String code = s(sec, "code_name");
        JsonObject o = new JsonObject();
        o.addProperty("newsstand_id", i(sec, "id", 0));
        o.addProperty("type_id", i(sec, "type_id", 0));
        for (String k : new String[]{"type_name", "name", "description", "code_name"}) o.addProperty(k, s(sec, k));
        o.addProperty("image_low", "sections/" + code + "_low.jpg");
        o.addProperty("image_high", "sections/" + code + "_high.jpg");
        o.addProperty("promo", "");
        o.addProperty("promo_bottom", "");
        o.addProperty("show_feed", true);
        o.addProperty("in_raccolta_section", b(sec, "in_raccolta_section"));
        o.add("issues", issueList(select(sec.getAsJsonObject("select"), score)));
        return o;
    }

    JsonObject section(String code) {
        for (JsonObject sec : sections()) if (s(sec, "code_name").equals(code)) return sec;
        return null;
    }

    // ---- search (RicercaFragment / CollanePersonaggioActivity through FilterQuery.getQuery())
    static List<String> csv(String v) {
        List<String> l = new ArrayList<>();
        if (v != null) for (String x : v.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    String haystack(JsonObject i) {
        StringBuilder sb = new StringBuilder(label(i)).append(' ').append(s(i, "title")).append(' ')
                .append(String.join(" ", characterNames(i))).append(' ').append(String.join(" ", strings(i, "tags")))
                .append(' ').append(s(i.getAsJsonObject("info"), "text"));
        for (JsonObject a : articles(i)) sb.append(' ').append(s(a, "headline"));
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /** Filters, sorts and pages the catalogue; returns the RicercaResponse body. */
    JsonObject search(Map<String, String> p) {
        List<String> newspapers = csv(p.get("newspapers")), years = csv(p.get("years")), tags = csv(p.get("tags"));
        List<Integer> chars = csv(p.get("characters")).stream().map(Integer::valueOf).collect(Collectors.toList());
        String word = p.getOrDefault("word", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> l = issues.stream().filter(i ->
                (newspapers.isEmpty() || newspapers.contains(s(i, "series")))
                        && (years.isEmpty() || years.contains(String.valueOf(year(i))))
                        && (tags.isEmpty() || strings(i, "tags").stream().anyMatch(tags::contains))
                        && (chars.isEmpty() || chars.stream().anyMatch(c -> i.getAsJsonArray("characters").contains(new com.google.gson.JsonPrimitive(c))))
                        && (word.isEmpty() || Arrays.stream(word.split("\\s+")).allMatch(haystack(i)::contains)))
                .collect(Collectors.toList());
        Comparator<JsonObject> c = Comparator.<JsonObject>comparingInt(i -> i(i, "number", 0))
                .thenComparing(i -> s(i, "date")).thenComparing(i -> s(i, "series"));
        l.sort("ASC".equalsIgnoreCase(p.get("sort_number")) ? c : c.reversed());
        int start = Math.max(0, num(p.get("start"), 0));
        int rows = Math.min(MAX_ROWS, Math.max(1, num(p.get("rows"), 75)));
        List<JsonObject> page = start >= l.size() ? new ArrayList<>() : l.subList(start, Math.min(l.size(), start + rows));
        JsonObject result = new JsonObject();
        result.addProperty("code", "SEARCH_OK");
        result.addProperty("msg", "");
        JsonArray data = new JsonArray();
        for (int k = 0; k < page.size(); k++) data.add(issueJson(page.get(k), firstEdition(page.get(k)), start + k + 1));
        result.add("data", data);
        result.addProperty("total_articles", l.size());
        result.addProperty("start", start);
        result.addProperty("rows", rows);
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.add("result", result);
        return o;
    }

    static int num(String v, int def) {
        try {
            return v == null ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- related issues, characters, archive
    JsonObject related(JsonObject i) {
        int n = i(i, "number", 0);
        List<JsonObject> same = issues.stream().filter(x -> s(x, "series").equals(s(i, "series"))).collect(Collectors.toList());
        Comparator<JsonObject> byNumber = Comparator.comparingInt(x -> i(x, "number", 0));
        JsonObject o = new JsonObject();
        o.add("prevItems", issueList(same.stream().filter(x -> i(x, "number", 0) < n).sorted(byNumber.reversed()).limit(5).collect(Collectors.toList())));
        o.add("nextItems", issueList(same.stream().filter(x -> i(x, "number", 0) > n).sorted(byNumber).limit(5).collect(Collectors.toList())));
        return o;
    }

    JsonArray charactersJson(String base) {
        JsonArray a = new JsonArray();
        for (JsonObject c : characters.values()) {
            int id = i(c, "id", 0);
            JsonObject o = c.deepCopy();
            o.addProperty("image", base + "deploy/characters/" + id + ".png");
            o.addProperty("cover_image", base + "deploy/characters/" + id + "_cover.jpg");
            JsonArray ser = new JsonArray();
            for (String code : series.keySet()) {
                List<JsonObject> l = issues.stream().filter(x -> s(x, "series").equals(code)
                        && x.getAsJsonArray("characters").contains(c.get("id"))).sorted(Comparator.comparing(x -> s(x, "date"))).collect(Collectors.toList());
                if (l.isEmpty()) continue;
                JsonObject se = new JsonObject();
                se.addProperty("newspaper", code);
                se.addProperty("description", s(series.get(code), "description"));
                for (String v : new String[]{"cover_low", "cover_low_2x", "cover_high", "cover_high_2x"}) se.addProperty(v, coverPath(l.get(0), v));
                se.addProperty("count", l.size());
                ser.add(se);
            }
            o.add("series", ser);
            a.add(o);
        }
        return a;
    }

    /** ArretratiResponse: the issues of a year and month (of one series, or all), grouped by series and edition. */
    JsonObject archive(String seriesCode, String year, String month) {
        JsonArray archive = new JsonArray();
        for (String code : series.keySet()) {
            if (seriesCode != null && !seriesCode.equals(code)) continue;
            List<JsonObject> l = issues.stream().filter(x -> s(x, "series").equals(code) && s(x, "date").startsWith(year + month))
                    .collect(Collectors.toList());
            if (l.isEmpty()) continue;
            JsonArray eds = new JsonArray();
            int order = 1;
            for (String ed : editions.keySet()) {
                List<JsonObject> withEd = l.stream().filter(x -> strings(x, "editions").contains(ed)).collect(Collectors.toList());
                if (withEd.isEmpty()) continue;
                JsonObject e = new JsonObject();
                e.addProperty("newspaper", code);
                e.addProperty("newspaper_description", s(series.get(code), "description"));
                e.addProperty("edition", ed);
                e.addProperty("edition_description", s(editions, ed));
                e.addProperty("edition_check_auth", withEd.stream().anyMatch(x -> !b(x, "free")));
                e.addProperty("last_edition", order == 1);
                e.addProperty("order", order++);
                JsonArray is = new JsonArray();
                for (int k = 0; k < withEd.size(); k++) is.add(issueJson(withEd.get(k), ed, k + 1));
                e.add("issues", is);
                eds.add(e);
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", s(series.get(code), "description"));
            item.add("editions", eds);
            archive.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("archive", archive);
        return o;
    }

    // ---- issue content
    /** The issue's articles; an issue without any gets one made of its info text. Ids are issue id * 100 + n. */
    List<JsonObject> articles(JsonObject i) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = i.getAsJsonArray("articles");
        if (a == null) {
            JsonObject x = new JsonObject();
            x.addProperty("page", 2);
            x.addProperty("headline", s(i, "title"));
            x.addProperty("subheading", label(i));
            x.addProperty("subhead", s(i.getAsJsonObject("info"), "introduction"));
            x.addProperty("signature", s(i.getAsJsonObject("info"), "screenwriter"));
            x.addProperty("text", s(i.getAsJsonObject("info"), "text"));
            a = new JsonArray();
            a.add(x);
        }
        for (int k = 0; k < a.size(); k++) {
            JsonObject x = a.get(k).getAsJsonObject().deepCopy();
            x.addProperty("id", i(i, "id", 0) * 100 + k + 1);
            l.add(x);
        }
        return l;
    }

    static int editionId(JsonObject i, String edition) {
        return i(i, "id", 0) * 10 + strings(i, "editions").indexOf(edition) + 1;
    }

    static int spreadStart(JsonObject i) {
        return i(i, "spread", 0);
    }

    /** The issue description ("timone") the reader parses into it.libero.rest.model.timone.Timone, up to page last. */
    JsonObject timone(JsonObject i, String edition, int last) {
        String dir = folder(i, edition);
        JsonObject ed = codeDesc(edition, s(editions, edition));
        ed.addProperty("id", String.valueOf(editionId(i, edition)));
        JsonObject cover = new JsonObject();
        for (String v : new String[]{"cover_low", "cover_low_2x", "cover_high", "cover_high_2x"}) cover.addProperty(v, coverPath(i, v));
        JsonArray pages = new JsonArray();
        int n = i(i, "pages", 4), spread = spreadStart(i);
        for (int p = 1; p <= Math.min(n, last); p++) {
            JsonObject pg = new JsonObject();
            pg.addProperty("page", p);
            pg.addProperty("secret", Deploy.md5(dir + p));
            pg.addProperty("width", PAGE_W);
            pg.addProperty("height", PAGE_H);
            int section = p == 1 ? 1 : p == n ? 3 : 2;
            pg.addProperty("section", section);
            pg.addProperty("section_description", new String[]{"", "Copertina", "Storia", "Rubriche"}[section]);
            pg.addProperty("pdf", dir + "page_" + p + ".pdf");
            pg.addProperty("thumb", dir + "thumb_" + p + ".png");
            pg.addProperty("thumb_2x", dir + "thumb_" + p + "_2x.png");
            pg.addProperty("high", dir + "page_" + p + "_high.jpg");
            pg.addProperty("low", dir + "page_" + p + "_low.jpg");
            pg.addProperty("splitted", "0");
            boolean passing = spread > 0 && (p == spread || p == spread + 1);
            pg.addProperty("passing_page", passing ? 1 : 0);
            if (passing && p % 2 == 0) pg.addProperty("pdf_passing_page", dir + "spread_" + p + ".pdf");
            pages.add(pg);
        }
        JsonObject o = new JsonObject();
        o.add("newspaper", codeDesc(s(i, "series"), seriesName(i)));
        o.add("edition", ed);
        o.add("issue", codeDesc(s(i, "date"), label(i)));
        o.addProperty("version", version(i));
        o.addProperty("sqLite", dir + "timone.db");
        o.add("cover", cover);
        o.add("pages", pages);
        return o;
    }

    static String zipName(JsonObject i, String edition) {
        return "speciale_" + s(i, "date") + "_" + edition + ".zip";
    }

    /** EnrichmentsResponse: the issue's enrichments grouped by page, with absolute item URLs. */
    JsonObject enrichments(JsonObject i, String edition, String base) {
        Map<Integer, JsonArray> byPage = new LinkedHashMap<>();
        JsonArray list = i.getAsJsonArray("enrichments");
        int id = 0;
        if (list != null) for (JsonElement el : list) {
            JsonObject e = el.getAsJsonObject();
            int type = i(e, "type", 3), page = i(e, "page", 1);
            JsonObject o = new JsonObject();
            o.addProperty("id", i(i, "id", 0) * 100 + ++id);
            o.addProperty("page", page);
            o.addProperty("type_id", type);
            o.addProperty("type_name", TYPE_NAMES[type]);
            o.addProperty("x", e.get("x").getAsDouble());
            o.addProperty("y", e.get("y").getAsDouble());
            o.addProperty("width", 0.22);
            o.addProperty("height", 0.1);
            o.addProperty("title", s(e, "title"));
            String media = base + "deploy/media/" + s(i, "series") + "/" + s(i, "date") + "/";
            o.addProperty("preview", media + "gallery_1.jpg");
            JsonArray items = new JsonArray();
            if (type == 1) {
                for (int k = 1; k <= i(e, "images", 1); k++) items.add(item(media + "gallery_" + k + ".jpg", s(e, "title") + " " + k));
            } else if (type == 2) {
                items.add(item(media + "video.mp4", s(e, "title")));
            } else if (type == 9) {
                items.add(item(base + "deploy/" + folder(i, edition) + zipName(i, edition), "index.html"));
            } else {
                String url = s(e, "url").startsWith("/") ? base + s(e, "url").substring(1) : s(e, "url");
                o.addProperty("original_url", url);
                items.add(item(url, s(e, "title")));
            }
            o.add("items", items);
            byPage.computeIfAbsent(page, k -> new JsonArray()).add(o);
        }
        JsonArray pages = new JsonArray();
        byPage.forEach((p, a) -> {
            JsonObject pe = new JsonObject();
            pe.addProperty("page", p);
            pe.add("enrichments", a);
            pages.add(pe);
        });
        JsonObject o = new JsonObject();
        o.add("enrichment", pages);
        return o;
    }

    static JsonObject item(String url, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("description", description);
        return o;
    }

    /** ArticlesResponse for the article index: type_id "2", HTML content, page as a numeric string. */
    JsonObject articlesJson(JsonObject i) {
        JsonArray a = new JsonArray();
        for (JsonObject x : articles(i)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i(x, "id", 0));
            o.addProperty("type_id", "2");
            o.addProperty("content", "<h3>" + s(x, "headline") + "</h3><p>" + s(x, "subheading") + "</p>");
            o.addProperty("page", String.valueOf(i(x, "page", 1)));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("articles", a);
        return o;
    }
}
