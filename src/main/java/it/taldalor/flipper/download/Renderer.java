/*
 * Queues PDF-to-JPEG conversions on thread pools of two and stops them all on interrupt. Each
 * addPDFRender wraps its paths in a RendererThread that reports through the given callback; once
 * interrupt has run, new requests are dropped.
 */
package it.taldalor.flipper.download;

import android.util.Log;

import it.libero.rest.model.timone.Page;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Renderer {
    /**
     * Pools created so far; only the last one receives new work.
     */
    private LinkedList<ExecutorService> executorService = new LinkedList<>();
    private boolean interrupted = false;

    public void addPDFRender(String PathFileTemp, Page page, String pathPDF, String pathLow, IRendererEvents iRendererEvents) {
        if(interrupted) return;
        try {
            // A new pool is added when there is none or the last one was shut down, so each pool
            // runs at most two renders at once.
            if (this.executorService.size() == 0 || this.executorService.getLast() == null || this.executorService.getLast().isShutdown()) {
                Log.wtf("Renderer", "Aggiunto executor");
                this.executorService.addLast(Executors.newFixedThreadPool(2)) ;
            }

            RendererThread renderer = new RendererThread(PathFileTemp, page, pathPDF, pathLow);
            renderer.setiRendererEvents(iRendererEvents);
            this.executorService.getLast().execute(renderer);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public void interrupt() {
        interrupted = true;
        // shutdownNow drops queued renders and interrupts running ones, in every pool.
        if (this.executorService.size() > 0) {
            for (ExecutorService e : this.executorService)
                e.shutdownNow();
        }
    }
}
