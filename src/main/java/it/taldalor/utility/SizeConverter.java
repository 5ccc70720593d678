package it.taldalor.utility;

import android.content.res.Resources;

/**
 * dp to pixels with the screen's density (no Context needed).
 */
public class SizeConverter {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
