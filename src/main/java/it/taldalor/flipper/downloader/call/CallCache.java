/*
 * Sends a POST through NetworkUtility and turns the reply into a caller-chosen type through
 * IParsable, keeping one cache file per URL and params pair. callCached tries the stored reply
 * first, and callRetry goes to the network first. In both cases a reply that parses is written to
 * the cache. When the network reply is empty or does not parse, the last stored reply is parsed
 * instead. Files live in filesDir/cache and are named by MD5(url) followed by
 * MD5(params.toString()).
 */
package it.taldalor.flipper.downloader.call;

import android.content.Context;

import it.taldalor.utility.FileUtility;
import it.taldalor.utility.Utility;
import it.taldalor.utility.network.NetworkUtility;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

public class CallCache {

    /**
     * Network first: the cache is read only as a fallback, when the POST gives null, an empty
     * string or text that does not parse.
     */
    public static <T> T callRetry(Context c, String url, HashMap<String, String> params, Class<T> classType) {
        return call(c, url, params, classType, false);
    }

    /**
     * Cache first: a stored reply that parses is returned with no network call.
     */
    public static <T> T callCached(Context c, String url, HashMap<String, String> params, Class<T> classType) {
        return call(c, url, params, classType, true);
    }

    private static <T> T call(Context c, String url, HashMap<String, String> params, Class<T> classType, boolean useCache) {
        T obj = null;
        // Null when the cache folder cannot be created.
        File f = getFileCall(c, url, params);
        if(useCache) {
            if(f != null && f.exists()) {
                String response = readCachefile(f);
                obj = parseObject(response, classType);
            }
        }
        if(obj == null) {
            String response = NetworkUtility.post(url, params);
            if(response != null && !"".equals(response)) {
                obj = parseObject(response, classType);
                if(obj != null) {
                    // Only replies that parsed are stored, so a later fallback reads the last good
                    // reply.
                    saveCacheFile(f, response);
                }
            }
            // Fallback to the last stored reply; parseObject catches NullPointerException along
            // with parse errors, so an absent cache ends as a null result.
            if(obj == null) {
                String cache = readCachefile(f);
                obj = parseObject(cache, classType);
            }
        }
        return obj;
    }

    private static <T> T parseObject(String response, Class<T> classType) {
        T obj = null;
        try {
            // classType needs an accessible no-argument constructor and must implement IParsable.
            // A new instance is made for each parse, and the value returned by parseJson is cast
            // to T, not the instance itself.
            obj = (T) ((IParsable) classType.newInstance()).parseJson(response);
        } catch (JSONException | InstantiationException | IllegalAccessException | NullPointerException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static File getFileCall(Context context, String url, HashMap<String, String> body) {
        File cacheFolder = getFolderCache(context);
        String fileName = Utility.MD5(url);
        if(body != null) {
            // Without params the name is only the URL hash, so the same URL with different params
            // gets separate files.
            fileName += Utility.MD5(body.toString());
        }

        if(cacheFolder != null) {
            String path = cacheFolder.getAbsolutePath() + "/" + fileName;
            return new File(path);
        }

        return null;
    }

    public static void clearCache(Context context) {
        FileUtility.INSTANCE.deleteFileOrFolder(getFolderCache(context));
    }

    private static File getFolderCache(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + "/cache/";
        File folder = new File(path);
        if(!folder.exists()) {
            // Returning null here makes getFileCall return null as well.
            if(!folder.mkdirs()) {
                return null;
            }
        }
        return folder;
    }

    private static boolean saveCacheFile(File cacheFile, String text){
        return FileUtility.INSTANCE.writeStringAsFile(text, cacheFile.getAbsolutePath());
    }

    private static String readCachefile(File f){
        String text = null;
        try {
            text = FileUtility.INSTANCE.readFromFile(f);
        } catch(IOException e) {
            e.printStackTrace();
        }
        return text;
    }
}
