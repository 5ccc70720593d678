/*
 * A ViewPager that adds no behaviour; the two-argument constructor is the one a layout uses to
 * inflate it.
 */
package it.taldalor.flipper.enrichments.gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of activity_egallery.
 */
public class EGalleryPager extends ViewPager {

    public EGalleryPager(Context context) {
        super(context);
    }

    public EGalleryPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
