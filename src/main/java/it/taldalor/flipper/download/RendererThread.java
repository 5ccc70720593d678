/*
 * Renders one page's PDF to its low-resolution image, retrying until it succeeds or its worker is
 * interrupted, then reports through IRendererEvents.
 */
package it.taldalor.flipper.download;

import android.util.Log;

import it.taldalor.utility.PDFUtility;
import it.libero.rest.model.timone.Page;

import java.io.IOException;

/**
 * The Renderer's pool runs this object as a Runnable, so the interrupt checks in run() see the
 * pool worker, which shutdownNow interrupts. The overridden interrupt() only logs when this object
 * itself is interrupted.
 */
public class RendererThread extends Thread implements Runnable {
    private Page page;
    private String pathPDF, pathLow, pathFileTemp;
    private IRendererEvents iRendererEvents;

    public RendererThread(String PathFileTemp, Page page, String pathPDF, String pathLow) {
        this.pathFileTemp = PathFileTemp;
        this.page = page;
        this.pathPDF = pathPDF;
        this.pathLow = pathLow;
    }

    public void setiRendererEvents(IRendererEvents iRendererEvents) {
        this.iRendererEvents = iRendererEvents;
    }

    @Override
    public void run() {
        try {
           // Thread.interrupted clears the worker's flag, and a render dropped this way sends no
           // callback.
           if(Thread.interrupted()) throw new InterruptedException("Interrupted");

            boolean esito = false;

            // retry the rendering until it succeeds or the pool interrupts this worker
            while(!esito && !Thread.currentThread().isInterrupted()) {
                esito = new PDFUtility().saveImage(pathFileTemp, page, pathPDF,pathLow);
                // The callback runs once on the pool thread, and then the loop ends because esito
                // is true.
                if(esito && iRendererEvents != null) {
                    iRendererEvents.PDFCompleted(page);
                }
            }

        } catch (IOException e) {
            // An IOException from saveImage ends the retries without sending the callback.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void interrupt() {
        Log.wtf("RendererThread", "Interrupted");
        super.interrupt();
    }
}
