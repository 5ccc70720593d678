/*
 * Progress events a Downloader sends, each with the current and total step counts; they can come
 * from the download thread or from renderer pool threads.
 */
package it.taldalor.flipper.download;

import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

public interface OnDownload {
    void started(int progress, int maxProgress);
    void thumbCompleted(int progress, int maxProgress, Page page);
    void pageCompleted(int progress, int maxProgress, Page page);
    void pdfCompleted(int progress, int maxProgress, Page page);
    void completed(Timone timone);
    void coverCompleted(int progress, int maxProgress);
    void sqlCompleted(int progress, int maxProgress);
}
