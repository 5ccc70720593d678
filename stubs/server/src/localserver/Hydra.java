// Hydra endpoint of the backend replacement (/hydra), read by the reader's EdicolaGuidHandler.downloadEdicola
// (string hydra_endpoint). The app posts it a multipart form with act=app_newsstand, its only act in use, so every
// request is answered with the GUI bundle: its version and the URL of its zip under /deploy/edicola/, a plain zip of
// the app's own article pages (src/main/assets/edicola, read from the working directory) named after its version.
package localserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Hydra {
    static final String GUI_VERSION = "1.0.0";
    private static final File PAGES = new File("src/main/assets/edicola");

    static LocalServer.Resp appNewsstand(LocalServer.Req r) {
        JsonObject gui = new JsonObject();
        gui.addProperty("guiversion", GUI_VERSION);
        gui.addProperty("url", r.base + "deploy/edicola/edicola_" + GUI_VERSION + ".zip");
        JsonObject o = new JsonObject();
        o.add("app_newsstand", gui);
        return Api.json(200, o);
    }

    /** The bundle's zip for deploy/edicola/edicola_<GUI_VERSION>.zip, else null. */
    static byte[] bundle(String path) throws Exception {
        File[] pages = PAGES.listFiles();
        if (!path.equals("edicola/edicola_" + GUI_VERSION + ".zip") || pages == null) return null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(b)) {
            for (File f : pages) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return b.toByteArray();
    }
}
