/*
 * Posts a multipart form with OkHttp and parses the reply through IParsable, logging the URL,
 * params and reply. A file cache shares CallCache's folder and naming scheme. The three map-based
 * entry points set two flags on the private call: useCache reads the cache before the network, and
 * returnNullAllRequestKo turns off both saving and the cache fallback. A JSON-body overload posts
 * the JSON directly and never touches the cache.
 */
package it.taldalor.flipper.downloader.call;

import android.content.Context;

import it.taldalor.utility.DSLog;
import it.taldalor.utility.FileUtility;
import it.taldalor.utility.Utility;
import it.taldalor.utility.network.NetworkUtility;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CallHandler{
    private static final String TAG = "CallHandler";

    /**
     * Plain call: with returnNullAllRequestKo true, nothing is saved or read from the cache, so
     * any failure returns null.
     */
    public static <T extends IParsable> T call(Context c, String url, HashMap<String, String> params, Class<T> classType) {
        return call(c, url, params, classType, false, true);
    }

    /**
     * Network first: replies that parse are saved, and a failed request falls back to the stored
     * reply.
     */
    public static <T extends IParsable> T callRetry(Context c, String url, HashMap<String, String> params, Class<T> classType) {
        return call(c, url, params, classType, false, false);
    }

    /**
     * Cache first: a stored reply that parses skips the network, and a network miss still falls
     * back to the cache.
     */
    public static <T extends IParsable> T callCached(Context c, String url, HashMap<String, String> params, Class<T> classType) {
        return call(c, url, params, classType, true, false);
    }

    /**
     * The Context is not used and nothing is cached. Any exception, from the request, the body or
     * the parse, is logged and gives null.
     */
    public static <T extends IParsable> T call(Context c, String url, JSONObject paramsJson, Class<T> classType) {
        try {
            RequestBody formBody = RequestBody.create(NetworkUtility.JSON, paramsJson.toString());

            Request request = new Request.Builder().url(url).post(formBody).build();

            Response response = NetworkUtility.getClient().newCall(request).execute();

            // OkHttp lets the body be read as a string only once, so it is kept in responseBody
            // for logging and parsing.
            String responseBody = response.body().string();

            DSLog.INSTANCE.d(TAG, "Url chiamata: " + url);
            DSLog.INSTANCE.d(TAG, "Parametri: " + paramsJson);
            DSLog.INSTANCE.d(TAG, "Risposta: " + responseBody);

            return parseObject(responseBody, classType);
        } catch (Exception e) {
            DSLog.INSTANCE.d(TAG, "Errore: " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * returnNullAllRequestKo true means a failed network call is final. False means good replies
     * are saved and failures fall back to the stored file.
     */
    private static <T extends IParsable> T call(Context c, String url, HashMap<String, String> params, Class<T> classType, boolean useCache, boolean returnNullAllRequestKo) {
        T obj = null;
        String response = null;
        // Worked out up front so the same File serves the cache read, the save and the fallback.
        File f = getFileCall(c, url, params);

        DSLog.INSTANCE.d(TAG, "Url chiamata: " + url);
        DSLog.INSTANCE.d(TAG, "Parametri: " + params);

        if(useCache) {
            if(f != null && f.exists()) {
                response = readCachefile(f);

                DSLog.INSTANCE.d(TAG, "Risposta CACHE: " + response);

                obj = parseObject(response, classType);
            }
        }
        if(obj == null) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            if(params != null) {
                for(String p : params.keySet()) {
                    // Entries with null values are left out of the form. The cache key still comes
                    // from params.toString(), so it includes them.
                    if(params.get(p) != null) {
                        multipartBuilder.addFormDataPart(p, params.get(p));
                    }
                }
            }

            RequestBody formBody = multipartBuilder.build();

            Request request = new Request.Builder().url(url).post(formBody).build();

            try {
                Response execute = NetworkUtility.getClient().newCall(request).execute();
                // An IOException leaves response null, which the check below treats like an empty
                // reply.
                response = execute.body().string();

                DSLog.INSTANCE.d(TAG, "Risposta: " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An empty string counts as a failed request and is not parsed.
            if(response != null && !"".equals(response)) {
                obj = parseObject(response, classType);
                if(!returnNullAllRequestKo) {
                    if(obj != null) {
                        saveCacheFile(f, response);
                    }
                }
            }
            // Fallback to the last stored reply. parseObject handles a null string by catching the
            // resulting exception.
            if(!returnNullAllRequestKo) {
                if(obj == null) {
                    String cache = readCachefile(f);
                    obj = parseObject(cache, classType);
                }
            }
        }
        return obj;
    }

    private static <T extends IParsable> T parseObject(String response, Class<T> classType) {
        T obj = null;
        try {
            // The bound on T lets parseJson be called with no cast; its return value is cast to T.
            obj = (T) classType.newInstance().parseJson(response);
        } catch (JSONException | InstantiationException | IllegalAccessException | NullPointerException e) {
            // Only logged, with the raw reply, so a parse failure shows up as a null result.
            DSLog.INSTANCE.e(TAG, "Errore durante il parse di " + classType.getSimpleName() + " response " + response);
        }
        return obj;
    }

    private static File getFileCall(Context context, String url, HashMap<String, String> body) {
        File cacheFolder = getFolderCache(context);
        String fileName = Utility.MD5(url);
        if(body != null) {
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

    /**
     * Returns null if the folder is missing and mkdirs fails, which makes getFileCall return null.
     */
    private static File getFolderCache(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + "/cache/";
        File folder = new File(path);
        if(!folder.exists()) {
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
        } catch (IOException e) {
            // Logged with the file path; the caller gets null.
            DSLog.INSTANCE.e(TAG, "Errore durante la lettura del file in cache " + f.getAbsolutePath());
        }
        return text;
    }
}
