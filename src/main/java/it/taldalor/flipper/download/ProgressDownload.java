/*
 * Shows a download progress overlay over an activity and forwards page events as broadcasts. start
 * or resume attaches its listener to a Downloader. That listener's events come from background
 * threads, so changes to the overlay are posted to the UI thread with runOnUiThread. The overlay
 * appears on started, is updated on thumb, PDF and page events, and is removed on completed, which
 * also posts a tracking request. destroy removes the overlay and drops the activity, so later
 * events neither touch the UI nor broadcast.
 */
package it.taldalor.flipper.download;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.taldalor.sfogliatore.R;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.Utility;
import it.taldalor.utility.network.NetworkUtility;
import it.libero.rest.Params;
import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

import java.util.HashMap;

public class ProgressDownload {
    private static final String TAG = "ProgressDownload";
    /**
     * Null after destroy; every callback checks it before touching the UI or broadcasting.
     */
    private Activity activity;
    /**
     * The inflated overlay, null while hidden; whether it is set decides if callbacks show the
     * overlay or update it.
     */
    private View view_maschera;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The broadcast action gets "_" plus the page number appended, so a receiver can listen for
     * one page.
     */
    public static String ACTION_THUMB_COMPLETED = "THUMBCOMPLETED";
    public static String ACTION_RENDER_COMPLETED = "RENDERCOMPLETED";

    private OnDownload onDownloadlistener = new OnDownload() {
        @Override
        public void started(final int progress, final int maxProgress) {
            // Shows the overlay only if it is not already on screen. This check runs on the
            // calling thread, and mostraMaschera checks again on the UI thread.
            if(view_maschera == null && activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mostraMaschera(progress, maxProgress);
                    }
                });
        }

        @Override
        public void thumbCompleted(final int progress, final int maxProgress, Page page) {
            // The broadcast is sent even when no overlay is shown.
            sendBroastCast(ACTION_THUMB_COMPLETED, page);
            if(view_maschera != null && activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update(progress, maxProgress);
                    }
                });
        }


        @Override
        public void pdfCompleted(final int progress, final int maxProgress, Page page) {
            if(view_maschera != null && activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update(progress, maxProgress);
                    }
                });
        }

        @Override
        public void pageCompleted(final int progress, final int maxProgress, Page page) {
            sendBroastCast(ACTION_RENDER_COMPLETED, page);
            if(view_maschera != null && activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update(progress, maxProgress);
                    }
                });
        }

        @Override
        public void completed(Timone timone) {
            // Reports the finished download to the tracking endpoint with device and issue codes.
            // The request is made on the calling thread, and only while an activity is attached.
            if(activity != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", "YOUR_APP_ID");
                params.put("appversion", Utility.getAppVersion(activity));
                params.put("deviceid", Params.Companion.getInstance().getDeviceId());
                params.put("devicetype", Utility.getDeviceType(activity));
                params.put("deviceplatform", "android");
                params.put("environment", Params.Companion.getInstance().getEnvironment());
                params.put("action", "DOWNLOAD");
                params.put("newspaper", timone.getNewspaper().getCode());
                params.put("edition", timone.getEdition().getCode());
                params.put("issue", timone.getIssue().getCode());

                NetworkUtility.post(Params.Companion.getInstance().getEndpoint() + "track", params);

            }

            if(view_maschera != null && activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nascondiMaschera();
                    }
                });
        }

        @Override
        public void coverCompleted(int progress, int maxProgress) {

        }

        @Override
        public void sqlCompleted(int progress, int maxProgress) {

        }
    };

    private ProgressDownload(Activity activity) {
        this.activity = activity;
    }


    /**
     * Attaches the listener, replacing any earlier one on that downloader. If the download has
     * already started, its started event has passed, so the overlay is shown at once at the
     * current progress.
     */
    public static ProgressDownload start(Activity activity, Downloader downloader) {
        ProgressDownload progressDownload = new ProgressDownload(activity);
        downloader.setOnDownloadListener(progressDownload.onDownloadlistener);
        if(downloader.isStarted()) progressDownload.mostraMaschera(downloader.getProgress(), downloader.getMaxProgress());
        Log.i(TAG, "INIT downloader ISSTARTED: " + downloader.isStarted());
        return progressDownload;
    }

    /**
     * Reattaches after the downloader's listener was replaced, with the same catch-up for a
     * download that has already started.
     */
    public void resume(Downloader downloader) {
        downloader.setOnDownloadListener(onDownloadlistener);
        if(downloader.isStarted()) mostraMaschera(downloader.getProgress(), downloader.getMaxProgress());
    }

    public void update(int progress, int maxProgress) {
        if(this.progressBar != null) {
            this.progressBar.setMax(maxProgress);
            this.progressBar.setProgress(progress);
        }

        // Rounded percentage for the label: 10 of 37 steps gives 27.03, shown as "Download: 27 %".
        double percentage = Math.round(((double)progress / (double)maxProgress) * 100);
        if(this.textView != null)this.textView.setText("Download: " + (int)percentage + " %");

        Log.i(TAG, String.format("PROGRESS UPDATE: %s / %s PERCENTAGE: %s", progress, maxProgress, percentage));
    }

    public void mostraMaschera(int progress, int maxProgress) {
        if(this.view_maschera == null && this.activity != null) {
            // Inflated without a parent and added straight onto the window's decor view, so it
            // covers the activity's content.
            this.view_maschera = this.activity.getLayoutInflater().inflate(R.layout.activity_progressdownload, null);
            ViewGroup vg = (ViewGroup) this.activity.getWindow().getDecorView();
            vg.addView(view_maschera);

            this.textView = view_maschera.findViewById(R.id.download_text);

            this.progressBar = view_maschera.findViewById(R.id.download_progress);
        }
        // Runs even when the overlay already exists, so repeated calls just refresh it.
        update(progress, maxProgress);
    }

    public void nascondiMaschera(){
        if(activity != null && this.view_maschera != null) {

            ViewGroup vg = (ViewGroup) this.activity.getWindow().getDecorView();
            vg.removeView(this.view_maschera);
            // Clearing the references lets a later mostraMaschera inflate a new overlay, and makes
            // update skip the bar and the label in the meantime.
            this.view_maschera = null;
            this.progressBar = null;
            this.textView = null;
        }
    }

    public void destroy() {
        this.nascondiMaschera();
        this.activity = null;
    }

    private void sendBroastCast(final String action, Page page) {
        Intent intent = new Intent();
        // The page number is in the action so receivers can filter for one page, and it is also
        // put in the "page" extra.
        intent.setAction(action + "_" + page.getPage());
        intent.putExtra("page", page.getPage());
        DSLog.INSTANCE.d(TAG,"SEND BROADCAST - PAGE: " + page.getPage());
        if (activity != null)activity.sendBroadcast(intent);
    }
}
