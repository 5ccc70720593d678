/*
 * Callback a render task uses to report a finished page image.
 */
package it.taldalor.flipper.download;

import it.libero.rest.model.timone.Page;

public interface IRendererEvents {
    void PDFCompleted(Page page);
}
