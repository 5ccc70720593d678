package it.taldalor.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks plain (not encrypted) zip files.
 */
public class ZipUtility {

    /**
     * Extracts folder + zipName into folder, keeping the entries' paths. folder must end with a
     * separator. Returns false when the zip can't be read or a file can't be written.
     */
    public static boolean unpackZip(String folder, String zipName) {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(folder + zipName))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
