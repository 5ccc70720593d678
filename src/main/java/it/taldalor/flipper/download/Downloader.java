/*
 * Downloads one issue's files on this background thread and reports progress to a listener. run()
 * asks for enrichments, then fetches the low and high covers and the SQLite file. It then walks
 * the pages, fetching each thumb and PDF, plus an extra PDF for even passing pages, and queues
 * each PDF-to-JPEG conversion on the Renderer. Progress is an atomic counter shared by this thread
 * and the render callbacks, and checkCompleted compares it with maxProgress to send the completed
 * event. Static getInstance, start and destroyDownloader keep a single held instance, and
 * setOnDownloadListener can swap the listener at any time.
 */
package it.taldalor.flipper.download;

import android.content.Context;
import android.util.Log;

import it.taldalor.utility.network.NetworkUtility;
import it.libero.rest.CallAPI;
import it.libero.rest.Params;
import it.libero.rest.ResponseInterface;
import it.libero.rest.model.arricchimenti.EnrichmentsResponse;
import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader extends Thread implements Serializable{
    private static final String TAG = "Downloader";
    /**
     * The instance held by getInstance: null until the first call with a non-null timone, and null
     * again after destroyDownloader.
     */
    private static Downloader downloader;
    /**
     * Context used by run() for the enrichments call and the cover and SQLite paths; every
     * getInstance call overwrites it.
     */
    private static Context mContext;

    private OnDownload onDownloadListener;
    /**
     * Set by setStarted the first time a file is actually missing and cleared by checkCompleted;
     * completed is only sent while it is true.
     */
    private boolean started = false;
    private boolean coverCompleted = false;
    private boolean dbCompleted = false;


    private Renderer renderer; //Convertitore PDF -> JPEG

    /**
     * Counted from the download thread and from renderer pool threads at once.
     */
    private final AtomicInteger progress = new AtomicInteger();
    /**
     * Total number of progress steps, computed at the start of run(); it is zero before that.
     */
    private int maxProgress = 0;
    private long starting_time;
    private Timone timone;
    private String pathCover;
    private String pathFolderVersion;
    private String pathFolderTemp;
    private String pathFolderTimone;


    public int getProgress() {
        return progress.get();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    private Downloader() {
    }

    private Downloader(String pathFolderTemp, String pathFolderTimone, String pathFolderTimoneVersion, Timone timone) {
        this.timone = timone;
        this.pathFolderVersion = pathFolderTimoneVersion;
        this.pathFolderTemp = pathFolderTemp;
        this.pathFolderTimone = pathFolderTimone;
    }

    public boolean isStarted() {
        return started;
    }

    public long getStarting_time() {
        return starting_time;
    }

    @Override
    public void run() {
        starting_time = System.currentTimeMillis();
        // A fresh Renderer for each run, so interrupt() shuts down the pools of this download.
        renderer = new Renderer();

        File file_pathFolderTimoneVersion = new File(pathFolderVersion);
        if (!file_pathFolderTimoneVersion.exists())
            file_pathFolderTimoneVersion.mkdirs();

        progress.set(0);
        // Three steps per page (thumb, PDF, render), two per passing page (its PDF and render) and
        // three fixed ones (start, covers, SQLite). With 10 pages of which 2 are passing: 30 + 4 +
        // 3 = 37.
        maxProgress = (this.timone.getPages().size() * 3) + (this.timone.getNumberOfPassingPagesUntilPage(this.timone.getPages().size()) * 2) + 3;


        String newspaperCode = this.timone.getNewspaper().getCode();
        String editionCode = this.timone.getEdition().getCode();
        String issueCode = this.timone.getIssue().getCode();
        String version = this.timone.getVersion();
        // Enrichments arrive through the callback and are stored on timone; a null response leaves
        // timone unchanged, and a failure is only logged.
        CallAPI.Companion.getInstance().getEnrichments(Downloader.mContext, newspaperCode, editionCode, issueCode, version,
                new ResponseInterface<EnrichmentsResponse>() {
                    @Override
                    public void onResponseLoaded(EnrichmentsResponse response) {
                        if (response != null) {
                            timone.setEnrichments(response.getPageEnrichments());  //Add enrichments to timone
                        }
                    }
                    @Override
                    public void onResponseFailed(String error) {
                        Log.e(TAG, error);
                    }
                });


        // First fixed step, counted whether or not the enrichments have arrived.
        progress.incrementAndGet();
        File file_pathFolderCover = new File(timone.getFolderCover(pathFolderTimone));
        if (!file_pathFolderCover.exists()) file_pathFolderCover.mkdirs();

        //COVER LOW
        String pathCoverOnline = this.timone.getCover().getCoverLow2x();
        pathCover = this.timone.getPathCoverLow(mContext);
        File file_pathCover = new File(pathCover);
        if (!file_pathCover.exists()) {
            try {
                // Retries, with a fresh temp path on each attempt, until downloadFile reports
                // success or the thread is interrupted. An IOException leaves the loop, and the
                // cover stays missing.
                while (!NetworkUtility.downloadFile(this.getPathFileTemp(file_pathCover.getName()), Params.Companion.getInstance().getUrlDeploy() + pathCoverOnline, pathCover) && !Thread.currentThread().isInterrupted()) {
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //COVER HIGH
        pathCoverOnline = this.timone.getCover().getCoverHigh2x();
        // pathCover ends up on the high cover path, which is what getPathCover returns.
        pathCover = this.timone.getPathCover(mContext);
        file_pathCover = new File(pathCover);
        if (!file_pathCover.exists()) {
            try {
                while (!NetworkUtility.downloadFile(this.getPathFileTemp(file_pathCover.getName()), Params.Companion.getInstance().getUrlDeploy() + pathCoverOnline, pathCover) && !Thread.currentThread().isInterrupted()) {
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Set even when a cover download ended with an IOException.
        coverCompleted = true;

        // Second fixed step, covering both covers.
        progress.incrementAndGet();
        if (onDownloadListener != null) this.onDownloadListener.coverCompleted(progress.get(), getMaxProgress());

        // SQLITE
        String pathSQLOnline = this.timone.getSqLite();
        String pathSQlite = this.timone.getPathSQLite(mContext);
        File file_sql = new File(pathSQlite);
        if (!file_sql.exists()) {
            try {
                while (!NetworkUtility.downloadFile(this.getPathFileTemp(file_sql.getName()), Params.Companion.getInstance().getUrlDeploy() + pathSQLOnline, pathSQlite) && !Thread.currentThread().isInterrupted()) {
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Third fixed step, counted even when the SQLite download failed.
        progress.incrementAndGet();
        dbCompleted = true;

        if (onDownloadListener != null) this.onDownloadListener.sqlCompleted(progress.get(), getMaxProgress());


        List<Page> pages = this.timone.getPages();
        // An int index rather than an iterator, because the IOException handler steps it back to
        // redo the same page.
        for (int i = 0; i < pages.size(); i++) {
            final Page page = pages.get(i);
            String pathPDF = page.getPathPDF(pathFolderVersion);
            String pathLow = page.getPathLow(pathFolderVersion);
            String pathThumb = page.getPathThumbnail(pathFolderVersion);

            try {
                File file_thumb = new File(pathThumb);
                File file_low = new File(pathLow);
                File file_pdf = new File(pathPDF);

                if (!file_thumb.exists()) { //THUMB
                    // Marks the download as started only when something must actually be fetched;
                    // if every file already exists, neither started nor completed is sent.
                    this.setStarted();
                    while (!NetworkUtility.downloadFile(this.getPathFileTemp(file_thumb.getName()), Params.Companion.getInstance().getUrlDeploy() + page.getThumb(), pathThumb) && !Thread.currentThread().isInterrupted()) {
                    }
                    // downloadFile stopped retrying only because of the interrupt, so the page
                    // loop is left.
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException();

                }
                progress.incrementAndGet();
                if (onDownloadListener != null)
                    this.onDownloadListener.thumbCompleted(progress.get(), getMaxProgress(), page);

                if (!file_pdf.exists()) { //PDF
                    this.setStarted();
                    String pdf = page.getPdf();
                    while (!NetworkUtility.downloadFile(this.getPathFileTemp(file_pdf.getName()), Params.Companion.getInstance().getUrlDeploy() + pdf, pathPDF) && !Thread.currentThread().isInterrupted()) {
                    }
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException();

                }
                progress.incrementAndGet();

                // PASSING PAGE
                if (page.isPassingPage() && page.getPage() % 2 == 0) {
                    String pathPDF_passing = page.getPathPDFPassing(pathFolderVersion);
                    File file_pdf_passing = new File(pathPDF_passing);
                    if (!file_pdf_passing.exists()) { //PDF
                        this.setStarted();
                        String pdfPassing = page.getPdf_passing_page();
                        while (!NetworkUtility.downloadFile(this.getPathFileTemp(file_pdf_passing.getName()), Params.Companion.getInstance().getUrlDeploy() + pdfPassing, pathPDF_passing) && !Thread.currentThread().isInterrupted()) {
                        }
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException();

                    }
                    progress.incrementAndGet();

                    String pathLowPassing = page.getPathLowPassing(pathFolderVersion);
                    File file_low_passing = new File(pathLowPassing);
                    if (!file_low_passing.exists()) { //Render PDF to JPEG
                        this.setStarted();
                        // The render is queued and runs on a renderer pool thread. Its callback
                        // advances progress, announces the spread and checks for completion.
                        renderer.addPDFRender(this.getPathFileTemp(file_low_passing.getName()), page, pathPDF_passing, pathLowPassing, new IRendererEvents() {
                            @Override
                            public void PDFCompleted(final Page page) {
                                progress.incrementAndGet();
                                if (onDownloadListener != null)
                                    onDownloadListener.pageCompleted(progress.get(), getMaxProgress(), page);
                                checkCompleted();
                            }
                        });
                        // addPDFRender only queues the work and returns, so this catches an
                        // interrupt that arrived in the meantime.
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException();

                    } else {
                        // Already rendered, so the step is counted at once and the spread is
                        // announced.
                        progress.incrementAndGet();
                        if (onDownloadListener != null)
                            this.onDownloadListener.pageCompleted(progress.get(), getMaxProgress(), page);

                    }

                }

                // Sent after the PDF and any passing-page work, before the page's own render is
                // queued.
                if (onDownloadListener != null)
                    this.onDownloadListener.pdfCompleted(progress.get(), getMaxProgress(), page);

                if (!file_low.exists()) { //Render PDF to JPEG
                    this.setStarted();
                    renderer.addPDFRender(this.getPathFileTemp(file_low.getName()), page, pathPDF, pathLow, new IRendererEvents() {
                        @Override
                        public void PDFCompleted(final Page page) {
                            // Only the page's own render marks it ready; the passing-page render
                            // does not.
                            page.setReady(true);

                            progress.incrementAndGet();

                            if (onDownloadListener != null)
                                onDownloadListener.pageCompleted(progress.get(), getMaxProgress(), page);

                            // Runs on a renderer pool thread, which is why checkCompleted is
                            // synchronized.
                            checkCompleted();
                        }
                    });
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException();

                } else {
                    progress.incrementAndGet();
                    if (onDownloadListener != null)
                        onDownloadListener.pageCompleted(progress.get(), getMaxProgress(), page);

                }

            } catch (IOException e) {
                e.printStackTrace();
                // The page is tried again, as a failed download is, until the thread is interrupted.
                // The steps it counted before the failure are taken back, since the retry counts
                // them again: none when the thumb failed, the thumb's when the PDF failed, both
                // when the passing page's PDF failed.
                if (!Thread.currentThread().isInterrupted()) {
                    progress.addAndGet(!new File(pathThumb).exists() ? 0 : new File(pathPDF).exists() ? -2 : -1);
                    // The loop's i++ undoes this, so the same index runs again.
                    i--;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the page loop; checkCompleted below fires only if progress
                // already matches.
                break;
            }
            // Checked after every page, so completion is caught here when the last steps were
            // counted on this thread.
            this.checkCompleted();
        }

        this.checkCompleted();
    }

    /**
     * Synchronized so the download thread and the render callbacks cannot both find progress equal
     * to maxProgress with started still true, which would send completed twice. Clearing started
     * lets a later setStarted begin a new cycle.
     */
    private synchronized void checkCompleted() {
        if (started) {
            if (getProgress() == getMaxProgress()) {
                if (onDownloadListener != null)
                    onDownloadListener.completed(this.timone);
                started = false;
            }
        }
    }

    /**
     * Sends started at most once per cycle, with the progress reached so far.
     */
    private void setStarted() {
        if (!started) {
            started = true;
            if (onDownloadListener != null)
                this.onDownloadListener.started(getProgress(), getMaxProgress());
        }
    }

    @Override
    public void interrupt() {
        // Shuts the render pools first so queued renders stop, then interrupts this thread so the
        // download loops exit. renderer is null until run() begins.
        if (renderer != null)
            renderer.interrupt();
        super.interrupt();
    }

    public boolean isCoverCompleted() {
        return coverCompleted;
    }

    public String getPathCover() {
        return pathCover;
    }

    private String getPathFileTemp(String file_name) {
        // The timestamp prefix gives each attempt its own temp name, e.g. "<millis>_temp_12.pdf".
        // pathFolderTemp is joined without a separator, so it must end with one.
        return pathFolderTemp + System.currentTimeMillis() + "_temp_" + file_name;
    }

    public void setOnDownloadListener(OnDownload onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * Creates and starts a new thread and holds it as the instance; a thread held earlier is not
     * stopped here.
     */
    public static void start(Context mApplicationContext, String pathFolderTimone, String pathFolderTimoneVersion, Timone timone) {
        downloader = new Downloader(NetworkUtility.getPathFolderTemp(mApplicationContext), pathFolderTimone, pathFolderTimoneVersion, timone);
        downloader.start();
    }

    /**
     * Stores the context on every call, but starts a download only when none is held and timone is
     * non-null. Otherwise it returns the held instance, possibly null.
     */
    public static Downloader getInstance(Context mContext, Timone timone) {
        Downloader.mContext = mContext;
        if (downloader == null && timone != null) {
            Downloader.start(mContext, timone.getPathFolderTimone(mContext), timone.getPathFolderVersion(mContext), timone);
        }
        return downloader;
    }

    public static void destroyDownloader() {
        if (downloader != null) {
            // Interrupting stops the renders and downloads; clearing the field lets the next
            // getInstance start afresh.
            downloader.interrupt();
            downloader = null;
        }
    }

}
