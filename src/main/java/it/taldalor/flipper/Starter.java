/*
 * Loading activity that opens one issue. A static loader thread fetches the timone from the API;
 * if checkIssueVersion reports a new or changed issue it writes the response to the issue folder,
 * otherwise it reads the cached timone.json. The parsed timone goes to startDownloader, whose
 * Downloader callbacks update a progress bar and cover image. checkDownloadCompleted then records
 * the issue in downloaded_issues, hands the timone to Flipper.downloaedtimone and finishes with
 * RESULT_OK. loader_thread is shared by all instances and is dropped by onDestroy and
 * closeInterrupted.
 */
package it.taldalor.flipper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import it.db.ConfigurationDB;
import it.taldalor.Config;
import it.taldalor.flipper.download.Downloader;
import it.taldalor.flipper.download.OnDownload;
import it.taldalor.sfogliatore.R;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.FileUtility;
import it.taldalor.utility.SQLiteTimoneHelper;
import it.libero.rest.CallAPI;
import it.libero.rest.model.edicola.EditionItem;
import it.libero.rest.model.edicola.Issue;
import it.libero.rest.model.timone.Newspaper;
import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;
import it.libero.rest.response.ApiResponse;

import java.io.File;

public class Starter extends Activity implements Runnable {

	public static final String TAG = "Starter";
    public static final String NEWSPAPER = "newspaper";
    public static final String EDITION = "edition";
    public static final String ISSUE = "issue";
    public static final String PAGINA = "pagina";
    public static final String ARG_TIMONE = "timone";
    public static final String PREVIEW = "preview";

    /**
     * Used with startActivityForResult, so the caller must compare its onActivityResult request
     * code with this value.
     */
    public static int REQUEST_CODE = 5002;

    private static final int PAGINE_PRELOAD = Config.LOADER_PAGES;

    /**
     * Static so closeInterrupted can stop it without an instance, and so run can compare it with
     * the current thread.
     */
    private static Thread loader_thread;

    private ProgressBar progressBar;

	private Downloader downloader;

	private Timone timone;

    private String newspaper;
    private String edition;
    private String issue;
    private int pagina;
    private boolean isPreview;

    private String adv_bottombar;
    private String adv_floorportrait;
    private String adv_interstitial;
    private int count_adv_floorportrait;
    private int count_adv_interstitial;
    private String advMode;

    /**
     * Counts pageCompleted callbacks; it drives both the progress bar and the completion check,
     * and survives recreation through onSaveInstanceState.
     */
    private int nPageCompleted = 0;
    private ImageView imageView;
    private String enrichmentURL = "";

    /**
     * bundle.getInt and getBoolean return 0 and false for missing keys, and the extras are always
     * put, so a bundle without PAGINA or PREVIEW yields 0 and false rather than the defaults
     * onCreate uses.
     */
    public static void startActivity(Activity activity, Bundle bundle){
        Intent i = new Intent(activity, Starter.class);
        i.putExtra(Starter.NEWSPAPER, bundle.getString(Starter.NEWSPAPER));
        i.putExtra(Starter.EDITION, bundle.getString(Starter.EDITION));
        i.putExtra(Starter.ISSUE, bundle.getString(Starter.ISSUE));
        i.putExtra(PAGINA, bundle.getInt(PAGINA));
        i.putExtra(PREVIEW, bundle.getBoolean(PREVIEW));
        activity.startActivityForResult(i, REQUEST_CODE);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starter);

		newspaper = getIntent().getStringExtra(NEWSPAPER);
	    edition = getIntent().getStringExtra(EDITION);
	    issue = getIntent().getStringExtra(ISSUE);
	    pagina = getIntent().getIntExtra(PAGINA, 1);
	    // Preview is assumed when the extra is absent, which skips writing the timone file and
	    // recording the issue.
	    isPreview = getIntent().getBooleanExtra(PREVIEW, true);

	    progressBar = findViewById(R.id.loader_progressbar);
        imageView = findViewById(R.id.loader_imageview);

        // On recreation only the page count is restored; the enter animation plays only on first
        // creation.
        if(savedInstanceState != null){
            timone = savedInstanceState.getParcelable(ARG_TIMONE);
            nPageCompleted = savedInstanceState.getInt("npagecompleted", 0);
        }else{
            overridePendingTransition(R.anim.move_in_bottom, R.anim.move_in_bottom);
        }

		// A loader starts only when none is running and no timone was restored; with a restored
		// timone the download is resumed directly below.
		if(loader_thread == null){
			if(timone == null){
			    Log.d(TAG, "Start Thread Loader");
                loader_thread = new Thread(this);
				loader_thread.start();
			}
		}

        if(timone != null) {
            startDownloader();
        }

	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loader_thread != null){
            loader_thread.interrupt();
            loader_thread = null;
        }
    }

    @Override
    public void onBackPressed() {
        closeInterrupted();
        Intent i = new Intent();
        i.putExtra("close_flipper", true);
        setResult(Activity.RESULT_OK, i);
        finish();
        super.onBackPressed();
    }

	/**
	 * Posting to the view lets this run from downloader callbacks or the loader thread while the
	 * bar is changed on the UI thread.
	 */
	private void updateProgress(final int progress, final int max) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                progressBar.setMax(max);

            }
        });

    }

	@Override
	public void run() {

		try{

			// The folder nests issue before edition: newspaper "A", issue "X", edition "E" gives
			// files/issues/A/X/E, and the timone is saved as timone.json inside it.
			String folder = getApplicationContext().getFilesDir().toString()+"/issues/"+newspaper+"/"+issue+"/"+edition;

			File folder_file = new File(folder);
			if(!folder_file.exists()){
				folder_file.mkdirs();
			}

			String filepath = folder+"/timone.json";
			File filejson = new File(filepath);
			// Devo prendere il timone

			final String[] result = {null};


			try {
				// Any failure here leaves result[0] null, which checkIssueVersion treats as "no
				// download", so the cached file is read instead.
				result[0] = CallAPI.Companion.getInstance().getTimone(this, newspaper, edition, issue).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}



			if(checkIssueVersion(result[0])){

				// Devo scrivere in memoria il file
				try{

					ApiResponse timoneResponse = new Gson().fromJson(result[0], ApiResponse.class);

                    // In preview mode, or on a "KO" status, nothing is written, so any cached file
                    // keeps the previous timone. The two known KO messages show their own alert;
                    // any other KO leaves no timone, which the general alert below reports.
                    if(result[0]!=null && !isPreview){
                        if (timoneResponse.getStatus() != null && timoneResponse.getStatus().equals("KO")) {
                            if (timoneResponse.getStatus() != null) {
                                if (timoneResponse.getStatus().equals("KO")) {
                                    // A null message would make this String switch throw
                                    // NullPointerException, which the catch below logs before
                                    // parsing continues.
                                    switch (timoneResponse.getResult().getMessage()) {
                                        case "AUTH_FOR_ISSUE_KO_NO_AUTH":
                                            // dialog not autenticated
                                            alertErrore("Devi essere loggato per poter aprire il giornale");
                                            return;
                                        case "TIMONE_KO_NO_PREVIOUS_PAGES":
                                            // dialog issue not available
                                            alertErrore("Numero non più disponibile");
                                            return;
                                    }
                                }
                            }
                        } else {
                            // Only a non-KO, non-preview answer replaces the cached timone.json.
                            FileUtility.INSTANCE.writeStringAsFile(result[0], filepath);
                        }
                    }

				}catch(Exception ex){
				    DSLog.INSTANCE.e(TAG, ex.getMessage());
					ex.printStackTrace();
				}

			}else{
				// Carico il timone dal file in memoria
				try {
					// If reading fails, result[0] keeps the server response fetched above, so
					// parsing still uses the fresh data when there is any.
					result[0] = FileUtility.INSTANCE.readFromFile(filejson);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			// With no response and no cached file, result[0] is null and Gson returns null. The
			// resulting NullPointerException is caught below, no downloader starts and an alert
			// tells the user.
			ApiResponse timoneResponse = new Gson().fromJson(result[0], ApiResponse.class);
			// The data object is written back to JSON and read again to turn it, whatever type
			// Gson gave it inside ApiResponse, into a Timone.
			String json = new Gson().toJson(timoneResponse.getResult().getData());
			timone = new Gson().fromJson(json, Timone.class);

			if(timone != null){
                startDownloader();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		// onDestroy and closeInterrupted drop the loader they interrupt: only a current one alerts.
		if(timone == null && loader_thread == Thread.currentThread()){
			alertErrore("Connessione non disponibile");
		}

	}

    private void startDownloader() {

        // The listener is attached after the downloader is obtained, so work already done before
        // this point is only picked up by the direct checks at the end of this method.
        downloader = Downloader.getInstance(getApplicationContext(), timone);

        downloader.setOnDownloadListener(new OnDownload() {

            @Override
            public void started(int current, int max) {

            }

            @Override
            public void sqlCompleted(int current, int max) {

                // Geometries are reloaded once the SQLite file is complete, replacing the ones
                // read at startup.
                String sqlitefile = timone.getPathSQLite(getApplicationContext());
                timone.setGeometries(SQLiteTimoneHelper.loadGeometry(sqlitefile));

            }

            @Override
            public void coverCompleted(int current, int max) {
                setCoverImg();
                // The cover sets progress to 1 of 4, and each page then sets it to its own count.
                // With three preload pages the bar goes 1/4, 1/4, 2/4, 3/4 before the activity
                // finishes.
                updateProgress(1, 4);
            }

            @Override
            public void pageCompleted(int current, int max, Page page) {

                nPageCompleted++;
                updateProgress(nPageCompleted, 4);
                checkDownloadCompleted();

            }

            @Override
            public void pdfCompleted(int current, int max, Page page) {

            }

            @Override
            public void completed(Timone timone) {

            }

            @Override
            public void thumbCompleted(int current, int max, Page page) {

            }
        });

        // Checks cover, geometries and completion once directly, for work that finished before the
        // listener was attached.
        setCoverImg();
        timone.setGeometries(SQLiteTimoneHelper.loadGeometry(timone.getPathSQLite(getApplicationContext())));

        checkDownloadCompleted();

        updateProgress(nPageCompleted, 4);

    }

    /**
     * Does nothing until the downloader reports the cover done; the bitmap is decoded inside the
     * posted task, on the UI thread.
     */
    private void setCoverImg(){

        if (downloader.isCoverCompleted()) {

            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(downloader.getPathCover()));
                }
            });
        }
    }

    /**
     * Returns true when this issue is not yet in the database or its stored version differs from
     * the server's, and for a KO answer, whose message the caller shows. Any failure, including
     * null or malformed JSON, returns false, which makes the caller read the cached file.
     */
    private boolean checkIssueVersion(String issueJson) {

        boolean toDownload = false;

        // check issue in db
        try {
            ApiResponse timoneResponse = new Gson().fromJson(issueJson, ApiResponse.class);
            // A KO answer counts as "download", so run reaches the branch that shows its message.
            if ("KO".equals(timoneResponse.getStatus())) return true;
            String json = new Gson().toJson(timoneResponse.getResult().getData());
            Timone mtimone = new Gson().fromJson(json, Timone.class);

            ConfigurationDB dbh = new ConfigurationDB(getApplicationContext());
            Issue issue = dbh.getDownloadedIssue(mtimone.getNewspaper().getCode(), mtimone.getIssue().getCode(), mtimone.getEdition().getCode());

            if (issue == null) {
                // se non presente scarico l'edizione
                toDownload = true;
            } else {
                // A stored record with a null version throws here and ends in the catch, which
                // returns false.
                if (!issue.getVersion().equals(mtimone.getVersion())) {
                    // Se la versione è cambiata scarico
                    toDownload = true;
                } else {
                    // stessa versione: non scarico
                    toDownload = false;
                }
            }


        } catch (Exception e) {
            toDownload = false;
        }


        return toDownload;
    }

    /**
     * Makes the completion block run once, even though later pageCompleted callbacks call the
     * check again.
     */
    private boolean last_check = false;

    private void checkDownloadCompleted() {

        // Fires when the count reaches the preload number or the issue's total pages. For example,
        // a two-page issue finishes at 2 because it never reaches 3. The count grows by one per
        // callback, so == cannot step past either value.
        if ((nPageCompleted == PAGINE_PRELOAD || nPageCompleted == timone.getNpagine()) && !last_check){

            last_check = true;

            // remaining is positive only within one second after the downloader's starting time.
            // For example, a start 400 ms ago sleeps 600 ms, so the loader stays visible for about
            // a second; the sleep blocks whichever thread made this call.
            long remaining = (downloader.getStarting_time() - System.currentTimeMillis() )+1000L;

            if(remaining > 0) {
                try {
                    Thread.sleep(remaining);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ConfigurationDB dbh = new ConfigurationDB(getApplicationContext());

            Issue issue = dbh.getDownloadedIssue(timone.getNewspaper().getCode(), timone.getIssue().getCode(), timone.getEdition().getCode());

            // When a different version was stored before, its extracted folder is deleted and the
            // record takes the new version.
            if (issue != null && !issue.getVersion().equals(timone.getVersion())) {
                // cancello la vecchia versione
                String folder = timone.getPathFolderTimone(getApplicationContext()) + issue.getVersion() + "/";
                File fileExtracted = new File(folder);
                FileUtility.INSTANCE.deleteFileOrFolder(fileExtracted);
                // The record keeps its ID and only its version changes, so later checkIssueVersion
                // calls compare against the new version.
                dbh.getWritableDatabase().execSQL("UPDATE downloaded_issues SET version = ? WHERE ID = ?", new Object[] {timone.getVersion(), issue.getId()});
            }else if (issue == null && !isPreview) {

                // Inserisco il numero scaricato nel db
                issue = new Issue();

                Newspaper newspaper1 = new Newspaper(null);
                newspaper1.setCode(timone.getNewspaper().getCode());
                newspaper1.setDescription(timone.getNewspaper().getDescription());

                issue.setNewspaper(newspaper1);

                EditionItem edition1 = new EditionItem();
                edition1.setCode(timone.getEdition().getCode());
                edition1.setDescription(timone.getEdition().getDescription());

                issue.setEdition(edition1);

                issue.setIssue(timone.getIssue().getCode());
                issue.setIssueDescription(timone.getIssue().getDescription());
                issue.setVersion(timone.getVersion());
                issue.setCoverLow(timone.getPathCoverLow(this));
                issue.setCoverLow2x(timone.getPathCoverLow2x(this));
                issue.setCoverHigh(timone.getPathCover(this));

                dbh.insertDownloadedIssue(issue);
            }

            if(timone != null) {
                setResult(Activity.RESULT_OK, new Intent());
                // The timone is handed over through a static field on Flipper rather than in the
                // result Intent.
                Flipper.downloaedtimone = timone;
                finish();
            }

        }

    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the page count is saved here.
		outState.putInt("npagecompleted", nPageCompleted);
	}

    /**
     * Stops the downloader and loader before finishing the given activity, so no callback reaches
     * a finished screen.
     */
    public static void apriEdicola(Activity context){
        closeInterrupted();
        context.finish();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing newsstand activity forward and clears the
     * activities above it in the task.
     */
    public static void apriEdicolaDaArticolo(Activity context){
        closeInterrupted();
        Intent i = new Intent();
        i.setClassName(context.getPackageName(), Config.STR_CONTEXT_EDICOLA);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.finish();
        context.startActivity(i);
    }

    /**
     * Static so articles and other screens can stop loading without a Starter instance; the loader
     * is interrupted and dropped so it shows no alert.
     */
    public static void closeInterrupted(){
        Downloader.destroyDownloader();
        if(loader_thread != null){
            loader_thread.interrupt();
            loader_thread = null;
        }
    }
    /**
     * Called from the loader thread, so the dialog is built on the UI thread. It cannot be
     * cancelled, so OK, which returns to the newsstand and closes the reader too, is the only way
     * out.
     */
    private void alertErrore(final String msg){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Starter.this);

                // Setting Dialog Title
                alertDialog.setTitle(R.string.app_name);

                // Setting Dialog Message
                alertDialog.setMessage(msg);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The result is set before apriEdicola finishes this activity, so the
                        // caller receives close_flipper=true.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("close_flipper", true));
                        apriEdicola(Starter.this);
                    }
                });

                alertDialog.create().show();
            }
        });
    }



}
