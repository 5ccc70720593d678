// Local replacement of the app's backend (stubs/server): the files under /deploy/, made from the catalogue on first
// request: covers, thumbnails and pictures (javax.imageio), one small PDF per page, the per-issue SQLite
// (/work/wt/SCHEMA.md: geometry and article tables), the password-protected zip of a LOCAL_SITE enrichment, the news RSS.
package localserver;

import com.google.gson.JsonObject;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds each file under /deploy/ on demand from its path alone. make tries the patterns in turn,
 * looks up the issue, section or character the path names, and gives null for anything the
 * catalogue does not hold. Results are kept in a concurrent map so later requests reuse them; only
 * the RSS feed is rebuilt on every request. The SQLite file and the zip are written to temporary
 * files, read back and deleted. panels gives the same rectangles to the page PDFs and the SQLite
 * geometry.
 */
final class Deploy {
    static final String ZIP_SALT = "_ZIP_PASSWORD_SALT"; // the salt FlipperSurface appends before Utility.MD5

    private static final Pattern COVER = Pattern.compile("covers/(\\w+)/(\\d{8})/(cover_low|cover_low_2x|cover_high|cover_high_2x)\\.jpg");
    private static final Pattern ISSUE_FILE = Pattern.compile("issues/(\\w+)/(\\d{8})/(\\w+)/(\\w+)/(.+)");
    private static final Pattern PAGE_FILE = Pattern.compile("(page|thumb|spread)_(\\d+)(_2x|_high|_low)?\\.(pdf|png|jpg)");
    private static final Pattern MEDIA = Pattern.compile("media/(\\w+)/(\\d{8})/gallery_(\\d+)\\.jpg");
    private static final Pattern SECTION = Pattern.compile("sections/(\\w+)_(low|high)\\.jpg");
    private static final Pattern CHARACTER = Pattern.compile("characters/(\\d+)(_cover)?\\.(png|jpg)");
    private static final Pattern NEWS_IMG = Pattern.compile("news/(\\d+)/(-?\\d+)/(\\d+)\\.jpg");

    private final Catalogue cat;
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    Deploy(Catalogue cat) {
        this.cat = cat;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of a file under /deploy/ (path relative to it), or null when the catalogue names no such file. */
    byte[] file(String path, String base) throws Exception {
        if (path.equals("news/rss.xml")) return rss(base); // computed at each request
        byte[] b = cache.get(path);
        if (b == null) {
            b = make(path);
            if (b != null) cache.put(path, b);
        }
        return b;
    }

    private byte[] make(String path) throws Exception {
        Matcher m;
        if ((m = COVER.matcher(path)).matches()) {
            JsonObject i = cat.issue(m.group(1), m.group(2));
            if (i == null) return null;
            int w = m.group(3).startsWith("cover_low") ? 150 : 300;
            if (m.group(3).endsWith("_2x")) w *= 2;
            return image(w, w * 4 / 3, color(i, null), "#" + Catalogue.i(i, "number", 0), cat.seriesName(i), "jpg");
        }
        if ((m = ISSUE_FILE.matcher(path)).matches()) {
            JsonObject i = cat.issue(m.group(1), m.group(2));
            String ed = m.group(3), rest = m.group(5);
            if (i == null || !Catalogue.strings(i, "editions").contains(ed) || !Catalogue.version(i).equals(m.group(4))) return null;
            if (rest.equals("timone.db")) return sqlite(i);
            if (rest.equals(Catalogue.zipName(i, ed))) return zip(i, ed, rest);
            Matcher f = PAGE_FILE.matcher(rest);
            if (!f.matches()) return null;
            int p = Integer.parseInt(f.group(2)), n = Catalogue.i(i, "pages", 4);
            if (p < 1 || p > n) return null;
            if (f.group(1).equals("spread")) {
                return p == Catalogue.spreadStart(i) && p % 2 == 0 && p < n && f.group(4).equals("pdf") ? pdf(i, ed, p, 2) : null;
            }
            String kind = f.group(1), suffix = f.group(3) == null ? "" : f.group(3), ext = f.group(4);
            if (kind.equals("page") && suffix.isEmpty() && ext.equals("pdf")) return pdf(i, ed, p, 1);
            boolean thumb = kind.equals("thumb") && ext.equals("png") && !suffix.startsWith("_h") && !suffix.startsWith("_l");
            if (!thumb && !(kind.equals("page") && ext.equals("jpg") && suffix.matches("_high|_low"))) return null;
            int w = (thumb ? 90 : 300) * (suffix.equals("_2x") || suffix.equals("_high") ? 2 : 1);
            return image(w, w * 4 / 3, color(i, ed), String.valueOf(p), cat.label(i), ext);
        }
        if ((m = MEDIA.matcher(path)).matches()) {
            JsonObject i = cat.issue(m.group(1), m.group(2));
            return i == null ? null : image(480, 360, color(i, null).darker(), "Foto " + m.group(3), cat.label(i), "jpg");
        }
        if ((m = SECTION.matcher(path)).matches()) {
            JsonObject sec = cat.section(m.group(1));
            if (sec == null) return null;
            int w = m.group(2).equals("low") ? 480 : 960;
            return image(w, w * 9 / 16, new Color(40 + 25 * Catalogue.i(sec, "id", 0), 70, 110), Catalogue.s(sec, "name"), Catalogue.s(sec, "description"), "jpg");
        }
        if ((m = CHARACTER.matcher(path)).matches()) {
            JsonObject c = cat.characters.get(Integer.parseInt(m.group(1)));
            if (c == null || (m.group(2) == null) != m.group(3).equals("png")) return null;
            boolean cover = m.group(2) != null;
            return image(cover ? 720 : 200, cover ? 405 : 200, new Color(60 + 30 * Catalogue.i(c, "id", 0), 90, 60), Catalogue.s(c, "name"), Catalogue.s(c, "subtitle"), m.group(3));
        }
        if ((m = NEWS_IMG.matcher(path)).matches()) {
            JsonObject i = cat.issueById(Integer.parseInt(m.group(3)));
            int w = Math.min(1000, Integer.parseInt(m.group(1))), h = Integer.parseInt(m.group(2));
            return i == null || w < 1 ? null : image(w, h > 0 ? Math.min(h, 1000) : w * 4 / 3, color(i, null), "#" + Catalogue.i(i, "number", 0), cat.seriesName(i), "jpg");
        }
        return null;
    }

    /** The series colour; the BN edition gets its grey. */
    private Color color(JsonObject i, String edition) {
        Color c = Color.decode(Catalogue.s(cat.series.get(Catalogue.s(i, "series")), "color"));
        if (!"BN".equals(edition)) return c;
        int g = (int) (0.3 * c.getRed() + 0.59 * c.getGreen() + 0.11 * c.getBlue());
        return new Color(g, g, g);
    }

    /** A plain coloured picture with a frame, a big label and a small one. */
    static byte[] image(int w, int h, Color bg, String big, String small, String format) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        boolean light = bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114 > 140000;
        Color fg = light ? Color.BLACK : Color.WHITE;
        g.setColor(fg);
        g.setStroke(new BasicStroke(Math.max(1, w / 60f)));
        g.drawRect(w / 16, h / 16, w - w / 8, h - h / 8);
        try { // text needs a font; without one the picture keeps its colour and frame
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            drawCentered(g, big, new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(h / 4, w / Math.max(2, big.length())))), w, h / 2);
            drawCentered(g, small, new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(6, Math.min(h / 12, w * 3 / 2 / Math.max(4, small.length())))), w, h * 3 / 4);
        } catch (Throwable ignored) {
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static void drawCentered(Graphics2D g, String s, Font f, int w, int y) {
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        g.drawString(s, (w - fm.stringWidth(s)) / 2, y + fm.getAscent() / 3);
    }

    // ---- page geometry, shared by the PDFs and the SQLite file: {x, y, width, height} as fractions of the page
    static List<double[]> panels(int page) {
        List<double[]> l = new ArrayList<>();
        if (page == 1) {
            l.add(new double[]{0.05, 0.05, 0.9, 0.9});
        } else if (page % 2 == 0) {
            l.add(new double[]{0.05, 0.05, 0.9, 0.28});
            l.add(new double[]{0.05, 0.36, 0.43, 0.28});
            l.add(new double[]{0.52, 0.36, 0.43, 0.28});
            l.add(new double[]{0.05, 0.67, 0.9, 0.28});
        } else {
            l.add(new double[]{0.05, 0.05, 0.43, 0.43});
            l.add(new double[]{0.52, 0.05, 0.43, 0.43});
            l.add(new double[]{0.05, 0.52, 0.9, 0.43});
        }
        return l;
    }

    // ---- PDF: a tiny writer (one page, filled rectangles, Helvetica text, exact xref offsets)
    private byte[] pdf(JsonObject i, String ed, int first, int count) {
        float w = Catalogue.PAGE_W, h = Catalogue.PAGE_H;
        Color c = color(i, ed);
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < count; k++) {
            int p = first + k;
            s.append("q 1 0 0 1 ").append(n(w * k)).append(" 0 cm\n");
            s.append(rgb(c)).append(" rg 0 0 ").append(n(w)).append(' ').append(n(h)).append(" re f\n");
            s.append("1 1 1 rg 0 0 0 RG 3 w\n");
            for (double[] r : panels(p)) s.append(n(r[0] * w)).append(' ').append(n(h - (r[1] + r[3]) * h)).append(' ')
                    .append(n(r[2] * w)).append(' ').append(n(r[3] * h)).append(" re B\n");
            s.append("0 0 0 rg\n");
            text(s, 28, 50, h - 90, cat.label(i));
            text(s, 18, 50, h - 120, p == 1 ? Catalogue.s(i, "title") : "Pagina " + p);
            for (JsonObject a : cat.articles(i)) if (Catalogue.i(a, "page", 0) == p) {
                text(s, 16, 50, 0.26f * h, Catalogue.s(a, "headline"));
                text(s, 11, 50, 0.26f * h - 20, Catalogue.s(a, "text"));
            }
            s.append("Q\n");
        }
        return pdfDocument(w * count, h, s.toString());
    }

    private static String rgb(Color c) {
        return n(c.getRed() / 255f) + " " + n(c.getGreen() / 255f) + " " + n(c.getBlue() / 255f);
    }

    private static String n(double v) {
        return String.format(java.util.Locale.ROOT, "%.3f", v);
    }

    private static void text(StringBuilder s, int size, float x, float y, String t) {
        String e = t.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        s.append("BT /F1 ").append(size).append(" Tf ").append(n(x)).append(' ').append(n(y)).append(" Td (").append(e).append(") Tj ET\n");
    }

    static byte[] pdfDocument(float w, float h, String content) {
        byte[] stream = content.getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + n(w) + " " + n(h) + "] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int k = 0; k < objects.length; k++) {
            offsets[k] = pdf.length(); // one char per byte in ISO-8859-1
            pdf.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- per-issue SQLite (schema: /work/wt/SCHEMA.md)
    private byte[] sqlite(JsonObject i) throws Exception {
        File f = File.createTempFile("timone", ".db");
        try {
            try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + f.getAbsolutePath(), new Properties())) {
                try (Statement st = c.createStatement()) {
                    st.execute("CREATE TABLE geometry (id INTEGER PRIMARY KEY, page INTEGER, type INTEGER, x REAL, y REAL, width REAL, height REAL,"
                            + " priority INTEGER, element INTEGER, article_id INTEGER, to_page INTEGER)");
                    st.execute("CREATE TABLE article (id INTEGER PRIMARY KEY, signature TEXT, text TEXT, headline TEXT, subheading TEXT, subhead TEXT)");
                }
                List<JsonObject> articles = cat.articles(i);
                try (PreparedStatement g = c.prepareStatement("INSERT INTO geometry (page, type, x, y, width, height, priority, element, article_id, to_page)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                    for (int p = 1; p <= Catalogue.i(i, "pages", 4); p++) {
                        int prio = 1;
                        for (double[] r : panels(p)) geometry(g, p, 0, r, prio++, 0, 0, 0);
                    }
                    JsonObject a = articles.get(0);
                    int ap = Catalogue.i(a, "page", 2);
                    // the reader hits the first geometry in priority order: the article ranks before the panel it lies in
                    geometry(g, ap, 1, new double[]{0.05, 0.67, 0.9, 0.28}, 0, 1, Catalogue.i(a, "id", 0), 0);
                    geometry(g, 1, 2, new double[]{0.7, 0.88, 0.25, 0.07}, 99, 0, 0, ap);
                    g.executeBatch();
                }
                try (PreparedStatement ins = c.prepareStatement("INSERT INTO article (id, signature, text, headline, subheading, subhead) VALUES (?, ?, ?, ?, ?, ?)")) {
                    for (JsonObject a : articles) {
                        ins.setInt(1, Catalogue.i(a, "id", 0));
                        String[] keys = {"signature", "text", "headline", "subheading", "subhead"};
                        for (int k = 0; k < keys.length; k++) ins.setString(k + 2, Catalogue.s(a, keys[k]));
                        ins.addBatch();
                    }
                    ins.executeBatch();
                }
            }
            return Files.readAllBytes(f.toPath());
        } finally {
            f.delete();
        }
    }

    private static void geometry(PreparedStatement g, int page, int type, double[] r, int priority, int element, int articleId, int toPage) throws Exception {
        g.setInt(1, page);
        g.setInt(2, type);
        for (int k = 0; k < 4; k++) g.setDouble(3 + k, r[k]);
        g.setInt(7, priority);
        g.setInt(8, element);
        g.setInt(9, articleId);
        g.setInt(10, toPage);
        g.addBatch();
    }

    // ---- LOCAL_SITE zip: index.html and a picture, encrypted with MD5(<zip name without extension> + salt)
    private byte[] zip(JsonObject i, String ed, String name) throws Exception {
        File dir = Files.createTempDirectory("site").toFile();
        File f = new File(dir, name);
        try {
            ZipFile zip = new ZipFile(f);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + cat.label(i) + "</title></head><body style=\"font-family:sans-serif\"><h1>Speciale " + cat.label(i) + "</h1>"
                    + "<p>" + Catalogue.s(i.getAsJsonObject("info"), "text") + "</p><img src=\"cover.jpg\" width=\"60%\"></body></html>";
            add(zip, "index.html", html.getBytes(StandardCharsets.UTF_8), name);
            add(zip, "cover.jpg", make(Catalogue.coverPath(i, "cover_high")), name);
            return Files.readAllBytes(f.toPath());
        } finally {
            f.delete();
            dir.delete();
        }
    }

    private static void add(ZipFile zip, String entry, byte[] data, String zipName) throws Exception {
        ZipParameters p = new ZipParameters();
        p.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        p.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        p.setEncryptFiles(true);
        p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        p.setPassword(md5(zipName.substring(0, zipName.lastIndexOf('.')) + ZIP_SALT));
        p.setFileNameInZip(entry);
        p.setSourceExternalStream(true);
        zip.addStream(new ByteArrayInputStream(data), p);
    }

    // ---- news feed read by NewsActivity: item title, link, category ("<series>, <tags>"), media:thumbnail url
    private byte[] rss(String base) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>"
                + "<title>Novità</title><link>" + base + "web/page/blog</link><description>Le uscite in edicola</description>\n");
        JsonObject rule = new JsonObject();
        rule.addProperty("sort", "date_desc");
        rule.addProperty("limit", 8);
        for (JsonObject i : cat.select(rule, x -> 0)) {
            s.append("<item><title>").append(xml(cat.label(i) + " - " + Catalogue.s(i, "title"))).append("</title><link>")
                    .append(base).append("share?newspaper=").append(Catalogue.s(i, "series")).append("&amp;issue=").append(Catalogue.s(i, "date"))
                    .append("</link><category>").append(xml(cat.seriesName(i) + ", " + String.join(", ", Catalogue.strings(i, "tags"))))
                    .append("</category><media:thumbnail url=\"").append(base).append("deploy/news/150/-1/").append(Catalogue.i(i, "id", 0))
                    .append(".jpg\"/></item>\n");
        }
        return s.append("</channel></rss>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
