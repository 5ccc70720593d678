package it.taldalor.utility.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import it.taldalor.utility.DSLog;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP helpers over one shared OkHttpClient: form POST and GET returning the body text, and
 * file downloads.
 */
public class NetworkUtility {

    private static final String TAG = "NetworkUtility";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client;

    /**
     * Reports how many bytes of a download have arrived; total is -1 when the server gives no length.
     */
    public interface DownloadListener {
        void onProgress(long downloaded, long total);
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Form POST of params; the body text, or "" on any failure or non-2xx reply.
     */
    public static String post(String url, HashMap<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return execute(new Request.Builder().url(url).post(form.build()).build());
    }

    /**
     * GET with params in the query string; the body text, or "" on any failure or non-2xx reply.
     */
    public static String get(String url, HashMap<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return execute(new Request.Builder().url(builder.build()).get().build());
    }

    private static String execute(Request request) {
        try (Response response = getClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            DSLog.INSTANCE.e(TAG, "HTTP " + response.code() + " " + request.url());
        } catch (Exception e) {
            DSLog.INSTANCE.e(TAG, "Request failed " + request.url() + " " + e);
        }
        return "";
    }

    /**
     * Downloads url into tmpPath and then moves it to destPath, so destPath only ever holds a whole
     * file. False when the reply is not 2xx or the move fails; network and file errors are thrown.
     */
    public static boolean downloadFile(String tmpPath, String url, String destPath) throws IOException {
        File tmp = new File(tmpPath);
        if (!download(url, tmp, null)) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return (!dest.exists() || dest.delete()) && tmp.renameTo(dest);
    }

    /**
     * Downloads url straight into localFile, telling listener (if any) the progress. With
     * skipIfExists an existing localFile is kept and true returned at once.
     */
    public static boolean downloadFile(Context context, String url, String localFile, DownloadListener listener,
                                       boolean skipIfExists) throws IOException {
        File file = new File(localFile);
        if (skipIfExists && file.exists()) {
            return true;
        }
        return download(url, file, listener);
    }

    private static boolean download(String url, File out, DownloadListener listener) throws IOException {
        try (Response response = getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                DSLog.INSTANCE.e(TAG, "Download HTTP " + response.code() + " " + url);
                return false;
            }
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Folder for partial downloads (cacheDir/tmp/), created when missing; ends with "/".
     */
    public static String getPathFolderTemp(Context context) {
        File folder = new File(context.getCacheDir(), "tmp");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/";
    }
}
