// Build helper run by exec-maven-plugin in generate-sources (JDK single-file program, no dependencies).
// It does for Maven what the Android Gradle plugin would: unzips the AARs' classes onto the class paths, merges the
// manifests, compiles all resources with Debian's aapt, writes the R classes and Robolectric's test_config.properties.
// Usage: java tools/BuildHelper.java <basedir>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Turns the Android archives listed in target/android into inputs a plain Java build can use, in
 * one pass driven by main. It unpacks the archives' jars into classes or test-classes, copies
 * their resources, assets, manifests and symbol files under target/android, merges the manifests
 * into the app's, and runs aapt once over the app's and libraries' resource folders to get
 * resources.ap_, the app's R.java and a merged R.txt. From that R.txt it writes one R class per
 * library package, compiles all R sources with the in-process javac, and writes the properties
 * file the tests read. The static base, target and android paths are set first in main, so the
 * helpers that read them must run after. A stamp of the archive lists and of the inputs' paths,
 * times and sizes lets an unchanged rerun return early.
 */
public class BuildHelper {
    /**
     * The app package: the R.class the up-to-date check looks for, the text put in for
     * ${applicationId} in the merged manifest, the tests' custom package, and a package that gets
     * no library R class.
     */
    static final String APP = "it.sbe.bonelliclassic.and";
    /**
     * Colon-separated list handed to aapt's --extra-packages, which makes aapt write the same R
     * class under each of these packages too; writeLibraryR skips a package found in this string
     * by a substring test.
     */
    static final String EXTRA = "it.taldalor.sfogliatore:it.taldalor.sso";
    /**
     * Passed to aapt with -I, so references to android: attributes and resources resolve against
     * it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static Path base, target, android;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        android = target.resolve("android");
        Files.createDirectories(android);

        List<Path> mainAars = readList(android.resolve("aars-main.txt"));
        // An archive on both lists is dropped from the test list, so its classes are unpacked
        // once, into classes only.
        List<Path> testAars = new ArrayList<>(readList(android.resolve("aars-test.txt")));
        testAars.removeAll(mainAars);
        // A change in either list, or in any watched file's path, modification time or size,
        // including this helper itself, gives a different stamp and forces a full run.
        String stamp = mainAars + "|" + testAars + "|" + inputsStamp();
        Path stampFile = android.resolve("stamp.txt");
        // Both the stamp and the app's R.class must be present, so deleting target/classes alone
        // still forces regeneration.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("classes/" + APP.replace('.', '/') + "/R.class"))) {
            System.out.println("[android] resources and AARs unchanged");
            return;
        }
        extractClasses(mainAars, testAars);
        List<Path> resDirs = new ArrayList<>();
        Path libs = android.resolve("libs");
        // libs and assets are rebuilt from nothing so files of an archive no longer listed do not
        // linger, and the app's own assets are copied in before any archive's.
        deleteTree(libs);
        Path assets = android.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        copyTree(base.resolve("src/main/assets"), assets, false);
        Map<String, Path> libRTxt = new LinkedHashMap<>();
        List<Document> libManifests = new ArrayList<>();
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = libs.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.startsWith("res/")) {
                        // lookingAt anchors the match at the start of the entry name:
                        // res/values-v31/x.xml is skipped (31 > 29), res/drawable-v21/y.png is
                        // kept.
                        Matcher m = Pattern.compile("res/[^/]*-v(\\d+)/").matcher(n);
                        if (m.lookingAt() && Integer.parseInt(m.group(1)) > 29) continue;
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = fixRes(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        write(dir.resolve(n), data);
                    } else if (n.startsWith("assets/")) {
                        Path out = assets.resolve(n.substring(7));
                        // An archive asset never replaces an existing file, so the app's assets
                        // win over any archive's, and an earlier archive wins over a later one.
                        if (!Files.exists(out)) write(out, zip.getInputStream(e).readAllBytes());
                    } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                        write(dir.resolve(n), zip.getInputStream(e).readAllBytes());
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path mf = dir.resolve("AndroidManifest.xml");
            if (Files.exists(mf)) {
                Document d = parse(mf);
                libManifests.add(d);
                String pkg = d.getDocumentElement().getAttribute("package");
                // The key joins archive name and package, so two archives declaring one package
                // keep separate entries; an archive with no package or no R.txt gets no library R
                // class.
                if (Files.exists(dir.resolve("R.txt")) && !pkg.isEmpty()) libRTxt.put(name + "|" + pkg, dir.resolve("R.txt"));
            }
        }
        Path merged = mergeManifests(libManifests);
        Path ids = android.resolve("ids-res/values");
        // The generated id file gets its own resource folder, cleared each run and passed to aapt
        // as the last -S.
        deleteTree(ids.getParent());
        List<Path> all = new ArrayList<>();
        if (Files.isDirectory(base.resolve("src/main/res"))) all.add(base.resolve("src/main/res"));
        all.addAll(resDirs);
        writeIds(all, ids.resolve("generated_ids.xml"));

        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes package folders under -J for R.java, -f overwrites outputs, --auto-add-overlay
        // lets later -S folders add resources the earlier ones lack, and --output-text-symbols
        // writes the merged R.txt into target/android.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", android.resolve("resources.ap_").toString(), "-A", assets.toString(),
                "--output-text-symbols", android.toString()));
        // aapt gives the leftmost -S folder priority on a clash, so the app's res overrides a
        // library's, and earlier archives override later ones.
        for (Path r : all) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-S"); cmd.add(ids.getParent().toString());
        cmd.add("--extra-packages"); cmd.add(EXTRA);
        // Saved so a failing aapt run can be repeated by hand; the error message points to this
        // file.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed: see " + android.resolve("aapt-command.txt"));

        Path libGen = target.resolve("generated-sources/lib-r");
        deleteTree(libGen);
        // Must follow aapt, since it needs the final ids from the merged R.txt.
        writeLibraryR(libRTxt, android.resolve("R.txt"), libGen);
        compileR(gen, libGen);
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + merged + "\nandroid_resource_apk=" + android.resolve("resources.ap_")
                + "\nandroid_merged_assets=" + assets + "\nandroid_custom_package=" + APP + "\n");
        // Written only after every step succeeded, so a run that fails partway leaves the old
        // stamp and is redone next time.
        Files.writeString(stampFile, stamp);
    }

    /**
     * Files are sorted so the string is stable between runs; each entry concatenates path,
     * milliseconds and size, ending in ';', and a missing input is skipped rather than failing.
     */
    static String inputsStamp() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String d : new String[] {"src/main/res", "src/main/assets", "src/main/AndroidManifest.xml", "tools/BuildHelper.java"}) {
            Path p = base.resolve(d);
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                s.filter(Files::isRegularFile).sorted().forEach(f -> {
                    try { sb.append(f).append(Files.getLastModifiedTime(f).toMillis()).append(Files.size(f)).append(';'); }
                    catch (IOException e) { throw new UncheckedIOException(e); }
                });
            }
        }
        return sb.toString();
    }

    /**
     * A missing or blank list file gives an empty list; otherwise entries are split on the
     * platform path separator, ':' on Unix.
     */
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /**
     * Files recorded by the previous run are deleted first, so classes of a removed archive leave
     * the class folders; only files are removed, empty folders stay.
     */
    static void extractClasses(List<Path> mainAars, List<Path> testAars) throws IOException {
        Path record = target.resolve("android-extracted-files.txt");
        if (Files.exists(record)) for (String l : Files.readAllLines(record)) Files.deleteIfExists(Paths.get(l));
        List<String> written = new ArrayList<>();
        for (Path aar : mainAars) extractJars(aar, target.resolve("classes"), written);
        for (Path aar : testAars) extractJars(aar, target.resolve("test-classes"), written);
        Files.write(record, written);
    }

    static void extractJars(Path aar, Path out, List<String> written) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // Only classes.jar and jars under libs/ of an archive are unpacked.
                if (!(n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) continue;
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                    for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                        String cn = c.getName();
                        // Module descriptors, multi-release copies, signature files and the jar
                        // manifest are left out of the shared class folders.
                        if (c.isDirectory() || cn.endsWith("module-info.class") || cn.startsWith("META-INF/versions/")
                                || cn.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)") || cn.equals("META-INF/MANIFEST.MF")) continue;
                        Path f = out.resolve(cn);
                        // Files.write truncates, so when two jars hold the same path the one
                        // unpacked later wins.
                        write(f, in.readAllBytes());
                        written.add(f.toString());
                    }
                }
            }
        }
    }

    /**
     * Four textual rewrites, matched only in these exact attribute orders: <id name="x"/> becomes
     * <item type="id" name="x"/>; format is dropped from an android: attr, in either attribute
     * order; and a dimen whose value ends in %, such as <dimen name="w">50%</dimen>, becomes <item
     * type="dimen" format="fraction" name="w">50%</item>.
     */
    static String fixRes(String xml) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        return xml;
    }

    static void writeIds(List<Path> resDirs, Path out) throws IOException {
        // The TreeSet drops duplicates and sorts, so @+id/title in three layouts gives one item,
        // and the file's content is stable between runs.
        Set<String> ids = new TreeSet<>();
        Pattern p = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) {
            for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) ids.add(m.group(1));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        write(out, sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    static Path mergeManifests(List<Document> libs) throws Exception {
        Document app = parse(base.resolve("src/main/AndroidManifest.xml"));
        Element root = app.getDocumentElement();
        // Takes the first application element anywhere in the document; components are keyed by
        // android:name, and an element without one is keyed by the empty string.
        Element appl = (Element) root.getElementsByTagName("application").item(0);
        Map<String, Element> byName = new HashMap<>();
        for (Node n = appl.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) byName.put(((Element) n).getAttributeNS(ANDROID_NS, "name"), (Element) n);
        Set<String> perms = new HashSet<>();
        // Seeded with the app's own permissions, so a library permission already in the app is not
        // added again.
        for (Element e : children(root, "uses-permission")) perms.add(e.getAttributeNS(ANDROID_NS, "name"));
        for (Document lib : libs) {
            Element lr = lib.getDocumentElement();
            String pkg = lr.getAttribute("package");
            for (Element e : children(lr, "uses-permission")) {
                // New permissions go just before <application>; queries are copied whole and not
                // deduplicated.
                if (perms.add(e.getAttributeNS(ANDROID_NS, "name"))) root.insertBefore(app.importNode(e, true), appl);
            }
            for (Element e : children(lr, "queries")) root.insertBefore(app.importNode(e, true), appl);
            for (Element la : children(lr, "application")) {
                for (Node n = la.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element)) continue;
                    Element c = (Element) app.importNode(n, true);
                    String name = c.getAttributeNS(ANDROID_NS, "name");
                    // A relative name is made absolute with the library's package: ".Foo" in
                    // package com.x becomes com.x.Foo, which is then the key for clash checks.
                    if (name.startsWith(".")) { name = pkg + name; c.setAttributeNS(ANDROID_NS, "android:name", name); }
                    Element existing = byName.get(name);
                    if (existing != null) {
                        // On a name clash only the library element's meta-data children are moved
                        // into the app's element; its other attributes and children are dropped.
                        // Other top-level library elements are never copied.
                        for (Element md : children(c, "meta-data")) existing.appendChild(md);
                    } else {
                        appl.appendChild(c);
                        byName.put(name, c);
                    }
                }
            }
        }
        Path out = android.resolve("AndroidManifest.xml");
        StringWriter sw = new StringWriter();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(app), new StreamResult(sw));
        // The placeholder is replaced as plain text across the serialized manifest.
        Files.writeString(out, sw.toString().replace("${applicationId}", APP));
        return out;
    }

    /**
     * Only direct children, unlike getElementsByTagName, which searches every descendant.
     */
    static List<Element> children(Element parent, String tag) {
        List<Element> r = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) r.add((Element) n);
        return r;
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
        // Needed so getAttributeNS with ANDROID_NS finds android:name.
        f2.setNamespaceAware(true);
        return f2.newDocumentBuilder().parse(f.toFile());
    }

    // Library R classes: each library's own symbols (its R.txt), with the final values of the merged R.txt.
    static void writeLibraryR(Map<String, Path> libs, Path mergedTxt, Path out) throws IOException {
        Map<String, String> merged = new HashMap<>();
        for (String l : Files.readAllLines(mergedTxt)) {
            // An R.txt line reads type, class, name, value; the limit of 4 keeps a value with
            // spaces whole, as in int[] styleable Foo { 0x7f010001, 0x7f010002 }, and lines are
            // looked up by class and name.
            String[] p = l.split(" ", 4);
            if (p.length == 4) merged.put(p[1] + " " + p[2], l);
        }
        Map<String, Map<String, TreeSet<String>>> byPkg = new TreeMap<>();
        for (Map.Entry<String, Path> e : libs.entrySet()) {
            String pkg = e.getKey().split("\\|")[1];
            // No R class is written here for the app or extra packages, since aapt already
            // generated those.
            if (pkg.equals(APP) || EXTRA.contains(pkg)) continue;
            Map<String, TreeSet<String>> types = byPkg.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String l : Files.readAllLines(e.getValue())) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                // The merged line supplies the final id; a symbol missing from the merged R.txt
                // keeps the library's own line.
                String m = merged.getOrDefault(p[1] + " " + p[2], l);
                String[] q = m.split(" ", 4);
                // The TreeSet merges the symbols of archives sharing one package into a single
                // sorted R class.
                types.computeIfAbsent(q[1], k -> new TreeSet<>()).add("public static " + q[0] + " " + q[2] + " = " + q[3] + ";");
            }
        }
        for (Map.Entry<String, Map<String, TreeSet<String>>> e : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
                sb.append(" public static final class ").append(t.getKey()).append(" {\n");
                for (String f : t.getValue()) sb.append("  ").append(f).append('\n');
                sb.append(" }\n");
            }
            write(out.resolve(e.getKey().replace('.', '/') + "/R.java"), sb.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void compileR(Path... dirs) throws IOException {
        List<File> files = new ArrayList<>();
        // Gathers the aapt R.java and the library R classes so one javac call compiles them
        // together.
        for (Path d : dirs) try (Stream<Path> s = Files.walk(d)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> files.add(f.toFile())); }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            Files.createDirectories(target.resolve("classes"));
            // Output goes into the same classes folder as the unpacked archive classes.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", target.resolve("classes").toString(), "-nowarn", "--release", "17", "-encoding", "UTF-8"),
                    null, fm.getJavaFileObjectsFromFiles(files)).call();
            if (!ok) throw new RuntimeException("javac of R classes failed");
        }
    }

    static void write(Path f, byte[] data) throws IOException {
        Files.createDirectories(f.getParent());
        Files.write(f, data);
    }

    static void copyTree(Path from, Path to, boolean overwrite) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // A missing source folder does nothing; with overwrite false, files already at the
                // target are kept.
                Path o = to.resolve(from.relativize(f).toString());
                if (overwrite || !Files.exists(o)) { Files.createDirectories(o.getParent()); Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child path before its parent, so folders are empty by the
            // time they are deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
