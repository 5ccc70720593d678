/*
 * Saves and loads text responses as files in a "cache" folder under the app's internal files
 * directory, each file named by the MD5 of a caller-supplied key. Every read, write and clear goes
 * through getCacheFolder, which creates the folder if it is absent, so callers need no setup step.
 */
package it.taldalor.flipper.downloader.call;

import android.content.Context;

import it.taldalor.utility.FileUtility;
import it.taldalor.utility.Utility;

import java.io.File;
import java.io.IOException;

public class CacheDownloader {
    public static boolean clearCache(Context context) {
        return FileUtility.INSTANCE.deleteFileOrFolder(getCacheFolder(context));
    }

    public static File getCacheFolder(Context context) {
        // CallCache and CallHandler build the same filesDir/cache/ path, so clearing here also
        // removes their entries.
        String path = context.getFilesDir().getAbsolutePath() + "/cache/";
        File folder = new File(path);
        if(!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static boolean writeCacheFile(Context context, String text, String fileName) {
        String pathFile = getPathFile(context, fileName);

        return FileUtility.INSTANCE.writeStringAsFile(text, pathFile);
    }

    private static String getPathFile(Context context, String fileName) {
        File fileCache = getCacheFolder(context);
        // Hashing the key turns any URL plus params string into a single file name, with no path
        // separators taken from the URL.
        fileName = Utility.MD5(fileName);
        return fileCache + "/" + fileName;
    }

    public static String readCacheFile(Context context, String fileName) {
        String pathFile = getPathFile(context, fileName);

        String text = null;
        try {
            text = FileUtility.INSTANCE.readFromFile(pathFile);
        } catch(IOException e) {
            // A missing or unreadable file is logged and gives null instead of throwing.
            e.printStackTrace();
        }
        return text;
    }
}
