/*
 * Shows one issue page, or a two-page spread, as a zoomable view: page bitmaps are filled in by a
 * background FlipperThreadBitmap, and sharper patch bitmaps for the zoomed area come from a
 * FlipperThreadPatch. When the view is laid out, resizeImages fits the bitmaps into the view with
 * getRect. It then maps each Geometry, stored as fractions of its page, onto view pixels. onDraw
 * applies the shared scale and offSetX/offSetY and draws pages, patches, bookmark and enrichment
 * overlays; in vignetta or fascia mode, chosen by static Flipper flags, it instead zooms onto the
 * geometry at currentVignetta. Touches feed a scale detector and a gesture detector that share one
 * listener; a render-completed broadcast for a shown page re-checks the bitmap loader. Local-site
 * enrichments are downloaded as a zip, unzipped and then opened.
 */
package it.taldalor.flipper.pager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import it.db.models.Bookmark;
import it.taldalor.flipper.Flipper;
import it.taldalor.flipper.FlipperBookmark;
import it.taldalor.flipper.TapListener;
import it.taldalor.flipper.VignettaListener;
import it.taldalor.flipper.download.ProgressDownload;
import it.taldalor.flipper.enrichments.ELink;
import it.taldalor.flipper.enrichments.EVideo;
import it.taldalor.flipper.enrichments.gallery.EGallery;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.FileUtility;
import it.taldalor.utility.Utility;
import it.libero.rest.model.arricchimenti.Enrichment;
import it.libero.rest.model.geometry.Geometry;
import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends RelativeLayout, all is done here, laying out pages, their relative patches and enrichments
 */
@SuppressLint("ViewConstructor")
public class FlipperSurface extends RelativeLayout {

    private static final String TAG = "FlipperSurface";
    private static Paint debug_points;
    private static Paint debug_patch;
    /**
     * Static, so one dialog is shared by every surface; each DownloadFileFromURL replaces it in
     * onPreExecute and dismisses it when it finishes or fails.
     */
    private static ProgressDialog pDialog;
    /**
     * Zoom bounds; MIN_ZOOM, meaning no magnification, is both the starting scale and the value
     * resetSurface restores.
     */
    public static final float MAX_ZOOM = 10F;
    public static final float MIN_ZOOM = 1F;
    /**
     * Holds ten semi-transparent paints added by the static block at the end of the class: eight
     * 16px strokes, then two fills.
     */
    private static ArrayList<Paint> debugPatches = new ArrayList<>();
    protected final static boolean DEBUG = false;
    public VignettaListener vignettaListener;
    public TapListener tapListener;
    /**
     * Set from outside. It is used only in fascia mode, where onDraw reads the entry at
     * currentVignetta for vertical offset and scale, and only when the list has more than one
     * entry.
     */
    public LinkedList<Geometry> geometriesY = null;

    /**
     * Used to draw pages
     */
    private static Paint bitmap_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Acquired in the download task's onPreExecute and released in its onPostExecute, so the
     * device stays awake while a local site downloads.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * While true, onTouchEvent returns false without passing events to the gesture detectors.
     */
    private boolean animate;
    private Timone timone;
    private LinkedList<Geometry> geometries1;
    private LinkedList<Geometry> geometries2;
    /**
     * Index into geometries1 in vignetta mode and into geometriesY in fascia mode; onDraw reads it
     * without a bounds check in vignetta mode, so it must stay below geometries1's size.
     */
    public int currentVignetta = 0;
    private Page page1;
    private Page page2;
    /**
     * Low-resolution full-page images. onDraw treats a null or recycled page_bitmap1 as lost and
     * starts a reload.
     */
    private Bitmap page_bitmap1;
    private Bitmap page_bitmap2;
    /**
     * Sharper renderings of part of a page, drawn over the page bitmaps inside patch_rect1 and
     * patch_rect2.
     */
    private Bitmap patch_bitmap1;
    private Bitmap patch_bitmap2;
    /**
     * Set only by resizeImages once the page rectangles exist. onDraw draws nothing while it is
     * false, and sets it back to false when page_bitmap1 is missing.
     */
    private boolean loadingCompleted;
    private Rect patch_rect1;
    private Rect patch_rect2;
    /**
     * page_rect_total is the whole fitted area; page_rect1 and page_rect2 are its left and right
     * halves in a spread. In single-page mode page_rect_total and page_rect1 become the same Rect
     * object.
     */
    private Rect page_rect_total = new Rect(0, 0, 0, 0);
    private Rect page_rect1 = new Rect(0, 0, 0, 0);
    private Rect page_rect2 = new Rect(0, 0, 0, 0);
    /**
     * Surface size in View (not bitmap) coordinates Total available space, in the case of landscape mode it measures
     * two page sizes
     */
    private Rect surface_rect;
    private boolean singlePage;
    /**
     * Position in list of pageviews.
     */
    private int position;
    /**
     * Position in pagination.
     */
    private int realPosition;

    /**
     * Filled by onDraw after scale and translate have been applied, so it holds the visible area
     * expressed in unscaled page coordinates.
     */
    private Rect canvas_clipbounds = new Rect();
    /**
     * Intersections of the visible area with each page rectangle; they are replaced by an empty
     * Rect when a page is fully off screen.
     */
    private Rect visible_rect1 = new Rect();
    private Rect visible_rect2 = new Rect();

    /**
     * The pan is applied after scaling about the page centre, so offsets are in unscaled page
     * pixels.
     */
    private float offSetX = 0;
    private float offSetY = 0;
    private float scale = MIN_ZOOM;

    private ScaleGestureDetector detector;
    private GestureDetector doubleTapDetector;

    /**
     * A single listener serves both detectors. It also records the scaling and scrolling flags
     * that onTouchEvent checks when the finger is lifted.
     */
    private FlipperSurfaceListener flipperGestureListener = new FlipperSurfaceListener(this);
    private boolean hasBookmark;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The page number is only logged; the receiver is registered for this surface's own
            // pages, so any matching broadcast triggers the check.
            int page = intent.getIntExtra("page", -1);
            DSLog.INSTANCE.e(TAG, "Received SEND BOARDCAST Page: " + page);

            // Queues the check on the view's message queue, so checkImageBitmap runs on the UI
            // thread with the other code that reads flipperThreadBitmap.
            FlipperSurface.this.post(new Runnable() {

                @Override
                public void run() {
                    checkImageBitmap();
                }
            });

        }
    };
    private FlipperThreadBitmap flipperThreadBitmap;
    private FlipperThreadPatch flipperThreadPatch;
    private List<Enrichment> enrichmentsPage1;
    private List<Enrichment> enrichmentsPage2;
    public int orientation;

    /**
     * Picks the shown pages by realPosition modulo the list size, so positions wrap. Example: with
     * 10 pages and realPosition 9, page1 is index 9 and page2 is index 0. Registers a receiver
     * that onDetachedFromWindow unregisters.
     */
    public FlipperSurface (Context context, Timone timone,
                           List <Page> list_pages, LinkedList <Geometry> geometries1, LinkedList <Geometry> geometries2,
                           int orientation, int position,
                           int realPosition, boolean singlePage, VignettaListener vignettaListener, TapListener taplistener) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detector = new ScaleGestureDetector(context, flipperGestureListener);
        doubleTapDetector = new GestureDetector(context, flipperGestureListener);
        this.vignettaListener = vignettaListener;
        this.tapListener = taplistener;
        // Quick scale is off, so a double tap followed by a drag does not zoom; double taps reach
        // doubleTapDetector instead.
        detector.setQuickScaleEnabled(false);
        this.timone = timone;
        this.realPosition = realPosition;
        this.singlePage = singlePage;
        this.position = position;
        this.orientation = orientation;

        page1 = list_pages.get(this.realPosition % list_pages.size());
        if (!isSinglePage()) {
            page2 = list_pages.get((this.realPosition + 1) % list_pages.size());
        }

        IntentFilter filter = new IntentFilter();
        // The action names carry the page number, so this surface hears only render-completed
        // broadcasts for the page or pages it shows.
        filter.addAction(ProgressDownload.ACTION_RENDER_COMPLETED + "_" + page1.getPage());
        if (!isSinglePage())
            filter.addAction(ProgressDownload.ACTION_RENDER_COMPLETED + "_" + page2.getPage());

        // From API 33, registering a receiver for broadcasts from outside needs an explicit export
        // flag; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        else{
            context.registerReceiver(broadcastReceiver, filter);
        }

        setBackgroundColor(Color.TRANSPARENT);

        // Starts loading the page bitmaps; resizeImages later turns them into page rectangles.
        checkImageBitmap();
        this.geometries1 = geometries1;
        this.geometries2 = geometries2;
        // Enrichments are looked up by the 1-based number of the pages shown (in portrait, positions
        // after a merged spread are behind the page numbers).
        this.enrichmentsPage1 = timone.getPageEnrichments(page1.getPage());
        if (!isSinglePage())
            this.enrichmentsPage2 = timone.getPageEnrichments(page2.getPage());
    }


    /**
     * Builds a surface that always shows a single page.
     */
    public FlipperSurface (Context context, Timone timone,
                           List <Page> list_pages, LinkedList <Geometry> geometries1, LinkedList <Geometry> geometries2,
                           int orientation, int position, int real_position, int position1,
                           VignettaListener vignettaListener, TapListener tapListener) {
        this(context, timone, list_pages, geometries1, geometries2, orientation, position, real_position, true, vignettaListener, tapListener);
    }

    public boolean isSinglePage () {
        return singlePage;
    }

    /**
     * Both detectors see every event, and true is returned so the rest of the gesture keeps
     * arriving. While animating or in fascia mode, false leaves the touch to the parent.
     */
    public boolean onTouchEvent (MotionEvent event) {
        if (!isAnimate() && !Flipper.isFasciaMode) {
            detector.onTouchEvent(event);
            doubleTapDetector.onTouchEvent(event);

            // When the finger lifts after a pinch or a pan, the flags are cleared and a patch
            // render is started for the new view.
            if (MotionEvent.ACTION_UP == event.getAction()) {
                if (flipperGestureListener.isScaling() || flipperGestureListener.isScrolling()) {
                    flipperGestureListener.setScaling(false);
                    flipperGestureListener.setScrolling(false);
                    new FlipperRenderPatch(this);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Calculates patches
     */
    public void renderPatch () {
        // Patches are made only above 1.1× zoom. Any running patch thread is interrupted and
        // replaced, so only the latest view is rendered.
        if (getScale() > 1.1) {
            if (flipperThreadPatch != null) {
                flipperThreadPatch.interrupt();
                flipperThreadPatch = null;
            }
            flipperThreadPatch = new FlipperThreadPatch(this);
        }
    }

    @Override
    protected void onDraw (Canvas canvas) {
        // The save is matched by the restore after super.onDraw, so debugDraw runs in plain view
        // coordinates.
        canvas.save();
        if (loadingCompleted) {

            int dpHeight = getResources().getDisplayMetrics().heightPixels;
            int dpWidth = getResources().getDisplayMetrics().widthPixels;

            if (Flipper.isVignettaMode || Flipper.isFasciaMode) {
                if (Flipper.isVignettaMode) {
                    // In vignetta mode the patches are drawn before any transform is applied.
                    if (patch_bitmap1 != null && patch_rect1 != null) {
                        canvas.drawBitmap(patch_bitmap1, null, patch_rect1, bitmap_paint);
                    }
                    if (patch_bitmap2 != null && patch_rect2 != null) {
                        canvas.drawBitmap(patch_bitmap2, null, patch_rect2, bitmap_paint);
                    }

                    if (geometries1 != null && geometries1.size() > 0) {
                        Geometry geometry = geometries1.get(currentVignetta);
                        // A portrait panel whose height is more than 1.4 times its width is fitted
                        // by height, otherwise by width. Example: a 200×400 panel gives p = 2, so
                        // with page_rect1 1200 tall the scale is 1200/400 = 3.
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            float p = (float) geometry.getReal_height() / (float) geometry.getReal_width();
                            if (p > 1.4f) {
                                scale = ((float) page_rect1.height()) / ((float) geometry.getReal_height());
                            } else {
                                scale = ((float) page_rect1.width()) / ((float) geometry.getReal_width());
                            }
                        } else {

                            // Landscape fits the panel's height, then reduces the scale by 1.5
                            // when the panel spans more than 0.8 of the page width. Example: a
                            // page 1000 tall and a panel 500 tall give 2; a wide panel drops that
                            // to about 1.33.
                            scale = ((float) page_rect1.height()) / ((float) geometry.getReal_height());
                            if (geometry.getWidth() > 0.8f) {
                                scale = scale / 1.5f;
                            }

                        }

                        // These offsets move the panel centre onto the page centre, which the
                        // scale below keeps fixed. Example: centerX 500, real_x 100 and real_width
                        // 200 give offSetX = 500 − 100 − 100 = 300.
                        offSetX = (((float) page_rect1.centerX() - (float) geometry.getReal_x()) - geometry.getReal_width() / 2f);
                        offSetY = ((float) page_rect1.centerY() - (float) (geometry.getReal_y() + geometry.getReal_height() / 2));


                        if (page_bitmap1 != null && !page_bitmap1.isRecycled()) {

                            // The clip is set after scale and translate, in page coordinates, so
                            // only the part of the page inside this rectangle is drawn.
                            Rect viewRect = new Rect(geometry.getLeft(), geometry.getTop(), geometry.getRight(), geometry.getBottom());
                            canvas.scale(scale, scale, page_rect1.centerX(), page_rect1.centerY());
                            canvas.translate(offSetX, offSetY);
                            canvas.clipRect(viewRect, Region.Op.INTERSECT);

                            canvas.drawBitmap(page_bitmap1, null, page_rect1, bitmap_paint);

                            canvas.getClipBounds(canvas_clipbounds);

                        } else {
                            // With the page image gone, both bitmaps are dropped and loading is
                            // flagged incomplete, so nothing is drawn until a new bitmap arrives
                            // and resizeImages runs again.
                            page_bitmap1 = null;
                            page_bitmap2 = null;
                            loadingCompleted = false;
                            checkImageBitmap();
                        }
                    }
                    FlipperSurfaceBookmark.draw(this, canvas);
                } else if (Flipper.isFasciaMode) {
                    // Fascia mode changes only the vertical offset and the scale; offSetX keeps
                    // its last value.
                    if (geometriesY != null && geometriesY.size() > 1 && geometriesY.size() > currentVignetta) {
                        offSetY = ((float) page_rect1.centerY() - (float) (geometriesY.get(currentVignetta).getReal_y() + geometriesY.get(currentVignetta).getReal_height() / 2));
                        scale = ((float) page_rect1.height()) / ((float) geometriesY.get(currentVignetta).getReal_height());
                        // Caps the zoom on a band. Example: a page 1200 tall and a band 300 tall
                        // give 4, which is cut to 2.8.
                        if (scale > 2.8) {
                            scale = (float)2.8;
                        }

                    }


                    if (page_bitmap1 != null && !page_bitmap1.isRecycled()) {
                        canvas.scale(scale, scale, page_rect1.centerX(), page_rect1.centerY());
                        canvas.translate(offSetX, offSetY);
                        canvas.drawBitmap(page_bitmap1, null, page_rect1, bitmap_paint);
                        canvas.getClipBounds(canvas_clipbounds);
                    } else {
                        page_bitmap1 = null;
                        page_bitmap2 = null;
                        loadingCompleted = false;
                        checkImageBitmap();
                    }
                }
            } else {


                // Normal mode scales about the centre of the whole spread, then pans.
                canvas.scale(scale, scale, page_rect_total.centerX(), page_rect_total.centerY());
                canvas.translate(offSetX, offSetY);

                // The clip bounds are read right after the transform, so they describe what is
                // visible in page coordinates.
                canvas.getClipBounds(canvas_clipbounds);
                if (page_bitmap1 != null && !page_bitmap1.isRecycled()) {
                    canvas.drawBitmap(page_bitmap1, null, page_rect1, bitmap_paint);
                    if (!isSinglePage())
                        if (page_bitmap2 != null && !page_bitmap2.isRecycled())
                            canvas.drawBitmap(page_bitmap2, null, page_rect2, bitmap_paint);
                } else {
                    page_bitmap1 = null;
                    page_bitmap2 = null;
                    loadingCompleted = false;
                    checkImageBitmap();
                }
                // Patches are drawn in the same transformed coordinates as the pages, so
                // patch_rect1 and patch_rect2 are page-space rectangles drawn over the
                // low-resolution images.
                if (patch_bitmap1 != null && patch_rect1 != null) {
                    canvas.drawBitmap(patch_bitmap1, null, patch_rect1, bitmap_paint);
                }
                if (patch_bitmap2 != null && patch_rect2 != null) {
                    canvas.drawBitmap(patch_bitmap2, null, patch_rect2, bitmap_paint);
                }

                FlipperSurfaceBookmark.draw(this, canvas);
                FlipperSurfaceEnrichment.draw(this, canvas, bitmap_paint);


                // setIntersect returns false and leaves the rectangle unchanged when there is no
                // overlap, so a fresh empty Rect marks the page as not visible. visible_rect2 is
                // left alone for a single page.
                if (visible_rect1 != null && canvas_clipbounds != null && page_rect1 != null)
                    if (!visible_rect1.setIntersect(canvas_clipbounds, page_rect1))
                        visible_rect1 = new Rect();
                if (visible_rect2 != null && canvas_clipbounds != null && page_rect2 != null && !isSinglePage())
                    if (!visible_rect2.setIntersect(canvas_clipbounds, page_rect2))
                        visible_rect2 = new Rect();
            }


            // Debug drawing happens twice: scaled, inside the transform, and after restore in
            // screen coordinates.
            flipperGestureListener.debugDrawScaled(canvas);

            super.onDraw(canvas);

            canvas.restore();
            flipperGestureListener.debugDraw(canvas);
        }
    }

    public boolean isHasBookmark () {
        return hasBookmark;
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        // Page rectangles and geometries are recomputed only when the view's bounds actually
        // change.
        if (changed) {
            surface_rect = new Rect(left, top, right, bottom);
            resizeImages();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow () {
        // Pairs with the registration in the constructor.
        getContext().unregisterReceiver(broadcastReceiver);
        super.onDetachedFromWindow();
    }

    public Timone getTimone () {
        return timone;
    }

    /**
     * A new loader is created only when there is none or the previous one reported an error, so
     * repeated broadcasts or redraws do not stack loader threads.
     */
    private void checkImageBitmap () {

        if (flipperThreadBitmap != null && flipperThreadBitmap.isErrorCompleted()) {
            flipperThreadBitmap = null;
        }

        if (flipperThreadBitmap == null) {
            flipperThreadBitmap = new FlipperThreadBitmap(this);
        }
    }

    /**
     * Scales and fits page sized accroding to them
     * being single page or spread page
     */
    public void resizeImages () {
        // A single page needs page_bitmap1, and a spread needs both bitmaps. Otherwise the
        // rectangles and loadingCompleted keep their previous values, while enrichments and
        // geometries are still resized against them.
        Object return_obj;
        if (surface_rect != null) {
            if (page_bitmap1 != null && isSinglePage()) {
                return_obj = getRect(page_bitmap1, null, surface_rect);
                // getRect returns a plain Rect for a single bitmap and a Rect[3] for two, so the
                // cast must match the branch.
                page_rect_total = page_rect1 = (Rect) return_obj;
                loadingCompleted = true;
            } else if (page_bitmap1 != null && page_bitmap2 != null) {
                return_obj = getRect(page_bitmap1, page_bitmap2, surface_rect);
                Rect rect[] = (Rect[]) return_obj;
                page_rect_total = rect[0];
                page_rect1 = rect[1];
                page_rect2 = rect[2];
                loadingCompleted = true;
            }
        }
        FlipperSurfaceEnrichment.resizeEnrichment(this);
        resizeGeometries();
    }

    public List<Enrichment> getEnrichmentsPage1 () {
        return enrichmentsPage1;
    }

    public List<Enrichment> getEnrichmentsPage2 () {
        return enrichmentsPage2;
    }

    /**
     * Sets the geometries regarding the resized page.
     */
    private void resizeGeometries () {
        // Converts each geometry's fractional position and size into view pixels on its page
        // rectangle. Example: x 0.5 and width 0.2 on a page_rect1 with left 40 and width 1000 give
        // real_x 540 and real_width 200.
        if (page_rect_total != null) {
            if (geometries1 != null && page_rect1 != null) {
                for (Geometry geometry : geometries1) {
                    // For a passing page in portrait, x and width are taken against half the
                    // rectangle's width. The example above then gives real_x 290 and real_width
                    // 100.
                    if (page1.isPassingPage() && orientation == Configuration.ORIENTATION_PORTRAIT) {

                        geometry.setReal_height((int) (geometry.getHeight() * page_rect1.height()));
                        geometry.setReal_width((int) ((geometry.getWidth() * page_rect1.width()) / 2));
                        geometry.setReal_x((int) ((geometry.getX() * page_rect1.width()) / 2) + page_rect1.left);
                        geometry.setReal_y((int) (geometry.getY() * page_rect1.height()) + page_rect1.top);
                    } else {
                        geometry.setReal_height((int) (geometry.getHeight() * page_rect1.height()));
                        geometry.setReal_width((int) (geometry.getWidth() * page_rect1.width()));
                        geometry.setReal_x((int) (geometry.getX() * page_rect1.width()) + page_rect1.left);
                        geometry.setReal_y((int) (geometry.getY() * page_rect1.height()) + page_rect1.top);
                    }
                }
            }
            // Second-page geometries are always mapped onto page_rect2 with no passing-page case.
            if (geometries2 != null && page_rect2 != null && page_rect1 != null) {
                for (Geometry geometry : geometries2) {
                    geometry.setReal_height((int) (geometry.getHeight() * page_rect2.height()));
                    geometry.setReal_width((int) (geometry.getWidth() * page_rect2.width()));
                    geometry.setReal_x((int) (geometry.getX() * page_rect2.width()) + page_rect2.left);
                    geometry.setReal_y((int) (geometry.getY() * page_rect2.height()) + page_rect2.top);
                }
            }
        }
    }

    /**
     * Fits the bitmaps' combined size (widths added for a spread) into rect_limit, keeping the
     * aspect ratio and centring the result. Offsets start from 0, not from rect_limit's own left
     * and top. Returns either a Rect or a Rect[3] of total, left half and right half.
     */
    private Object getRect (Bitmap bitmap1, Bitmap bitmap2, Rect rect_limit) {
        Rect rect1, rect2 = null;
        double width_scaled, height_scaled;
        double left;
        double top;
        double width = rect_limit.width();
        double height = rect_limit.height();
        double bitmap_height = bitmap1.getHeight();
        double bitmap_width = bitmap1.getWidth();
        if (bitmap2 != null)
            bitmap_width += bitmap2.getWidth();

        // The fit tries full width first and falls back to full height when that overflows.
        // Example: two 1000×1500 pages in 2000×1200 give 1500 > 1200, so the result is 1600×1200.
        height_scaled = (width / bitmap_width) * bitmap_height;
        if (height_scaled > height) {
            width_scaled = (height / bitmap_height) * bitmap_width;
            height_scaled = height;
        } else {
            width_scaled = width;
        }
        top = (height - height_scaled) / 2;
        // Centres the fitted area. In that example left = (2000 − 1600)/2 = 200 and top = 0; a
        // 1000×1500 page in 1080×1920 gives 1080×1620 with top 150.
        left = (width - width_scaled) / 2;

        Log.e(TAG, "PAGE: " + page1.getPage() + " SURFACE - WIDTH: " + (int) width + " HEIGHT: " + (int) height + " NEW - WIDTH: " + (int) width_scaled + " HEIGHT: " + (int) height_scaled + " OLD - WIDTH: " + (int) bitmap_width + " HEIGHT: " + (int) bitmap_height);
        DSLog.INSTANCE.d(TAG, "PAGE: " + page1.getPage() + " SURFACE - WIDTH: " + (int) width + " HEIGHT: " + (int) height + " NEW - WIDTH: " + (int) width_scaled + " HEIGHT: " + (int) height_scaled + " OLD - WIDTH: " + (int) bitmap_width + " HEIGHT: " + (int) bitmap_height);

        if (bitmap2 != null) {
            rect1 = new Rect((int) left, (int) top, (int) left + (int) width_scaled, (int) top + (int) height_scaled);
            // Each half is width/2 in integer pixels, so with an odd total width the two halves
            // end one pixel short of the total's right edge.
            rect2 = new Rect(rect1.left, rect1.top, rect1.left + rect1.width() / 2, rect1.top + rect1.height());
            Rect rect3 = new Rect(rect2.right, rect2.top, rect2.right + rect1.width() / 2, rect1.top + rect1.height());
            Rect rect[] = new Rect[3];
            rect[0] = rect1;
            rect[1] = rect2;
            rect[2] = rect3;
            return rect;
        } else {
            rect1 = new Rect((int) left, (int) top, (int) left + (int) width_scaled, (int) top + (int) height_scaled);
            return rect1;
        }
    }

    /**
     * Decodes only when the given bitmap is null and a page is supplied; otherwise returns null.
     * BitmapFactory.decodeFile also returns null when the file cannot be decoded.
     */
    public Bitmap getBitmap (Page page, Bitmap bitmap) throws OutOfMemoryError {
        if (bitmap == null) {
            if (page != null) {
                String path = "";
                // Whether the passing-page path is used depends on page1 and the orientation,
                // whichever page is passed in.
                if (page1.isPassingPage() && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    path = page.getPathLowPassing(timone.getPathFolderVersion(getContext()));
                } else {
                    path = page.getPathLow(timone.getPathFolderVersion(getContext()));
                }
                Bitmap bmp = null;
                // On OutOfMemoryError a redraw is requested and a new OutOfMemoryError is thrown,
                // leaving the handling to the caller.
                try {
                    bmp = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError error) {
                    postInvalidate();
                    throw new OutOfMemoryError();
                }

                DSLog.INSTANCE.d(TAG, "PAGE BITMAP: " + bitmap + " PATH: " + path + " PAGE: " + page.getPage());

                return bmp;
            }
        }
        return null;
    }

    public int getPosition () {
        return position;
    }

    public int getRealPosition () {
        return realPosition;
    }

    public Rect getPage_rect_total () {
        return page_rect_total;
    }

    public Rect getVisible_rect1 () {
        return visible_rect1;
    }

    public Rect getVisible_rect2 () {
        return visible_rect2;
    }

    public Rect getPage_rect1 () {
        return page_rect1;
    }

    public Rect getPage_rect2 () {
        return page_rect2;
    }

    public Page getPage1 () {
        return page1;
    }

    public Page getPage2 () {
        return page2;
    }

    /**
     * Follows the same passing-page choice as getBitmap. getPathPDF2 uses the regular path and
     * needs page2, which exists only for a spread.
     */
    public String getPathPDF1 () {
        if (page1.isPassingPage() && orientation == Configuration.ORIENTATION_PORTRAIT) {
            return page1.getPathPDFPassing(timone.getPathFolderVersion(getContext()));
        } else {
            return page1.getPathPDF(timone.getPathFolderVersion(getContext()));
        }
    }

    public String getPathPDF2 () {
        return page2.getPathPDF(timone.getPathFolderVersion(getContext()));
    }

    /**
     * The one-argument setters store the bitmap even when it is null and leave the patch rectangle
     * as it was.
     */
    public void setPatch_bitmap1 (Bitmap patch_bitmap1) {
        this.patch_bitmap1 = patch_bitmap1;
    }

    public void setPatch_bitmap2 (Bitmap patch_bitmap2) {
        this.patch_bitmap2 = patch_bitmap2;
    }

    /**
     * The two-argument setters ignore a null bitmap, keeping the previous patch and its rectangle.
     */
    public void setPatch_bitmap1 (Bitmap bitmap, Rect rect) {
        if (bitmap != null) {
            patch_bitmap1 = bitmap;
            patch_rect1 = rect;
        }
    }

    public void setPatch_bitmap2 (Bitmap bitmap, Rect rect) {
        if (bitmap != null) {
            patch_bitmap2 = bitmap;
            patch_rect2 = rect;
        }
    }

    public Rect getCanvas_clipbounds () {
        return canvas_clipbounds;
    }

    public boolean isAnimate () {
        return animate;
    }

    public void setAnimate (boolean animate) {
        this.animate = animate;
    }

    public LinkedList <Geometry> getGeometries2 () {
        return geometries2;
    }

    public LinkedList <Geometry> getGeometries1 () {
        return geometries1;
    }

    /**
     * The context must be a Flipper activity. Its progress bar is hidden 800 ms later whatever
     * happens next. The activity to open is chosen by enrichment type; other types open nothing.
     */
    public void openEnrichment (final Enrichment enrichment) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ((Flipper) getContext()).hideProgressBar();
            }
        }, 800);

        Intent intent = null;
        if (enrichment != null) {
            if (enrichment.getTypeId() == Enrichment.Companion.getLINK()) {
                intent = new Intent(getContext(), ELink.class);
            }
            else if (enrichment.getTypeId() == Enrichment.Companion.getGALLERY()) {
                intent = new Intent(getContext(), EGallery.class);
            }
            else if (enrichment.getTypeId() == Enrichment.Companion.getVIDEO()) {
                intent = new Intent(getContext(), EVideo.class);
            }
            else if (enrichment.getTypeId() == Enrichment.Companion.getLOCAL_SITE()) {
                // The local site's folder is the version folder plus the file name guessed from
                // the first item's URL, without its extension. If that folder exists the site
                // opens at once; otherwise it is downloaded first.
                String local_file = this.timone.getPathFolderVersion(this.getContext()) + FileUtility.INSTANCE.getFileNameWithoutExtension(URLUtil.guessFileName(enrichment.getItems().get(0).getUrl(), null, null));
                if ((new File(local_file)).exists()) {
                    intent = new Intent(getContext(), ELink.class);

                    // The entry file is the first item's description, taken inside that folder.
                    String enrichmentFileName = local_file + "/" + enrichment.getItems().get(0).getDescription();

                    intent.putExtra("LOCAL_SITE", enrichmentFileName);
                }
                else {
                    // The download callback builds and starts the same ELink intent only after a
                    // successful unzip; errorDownloadFile has an empty body.
                    new DownloadFileFromURL(new InterfaceDownloader() {
                        @Override
                        public void canOpenfile () {
                            Intent intent = new Intent(getContext(), ELink.class);
                            String enrichmentFileName = local_file + "/" + enrichment.getItems().get(0).getDescription();

                            intent.putExtra("LOCAL_SITE", enrichmentFileName);
                            intent.putExtra("enrichment", enrichment);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void errorDownloadFile() {

                        }
                    }).execute(enrichment.getItems().get(0).getUrl());
                }
            }

            // Starts the activity for the cases decided right away; the download path starts its
            // own from the callback.
            if (intent != null) {
                intent.putExtra("enrichment", enrichment);
                getContext().startActivity(intent);
            }
        }
    }

    public void onSingleTap () {
        tapListener.onSingleTap();
    }

    public static Paint getBitmap_paint () {
        return bitmap_paint;
    }

    public Bitmap getPage_bitmap2 () {
        return page_bitmap2;
    }

    public Bitmap getPage_bitmap1 () {
        return page_bitmap1;
    }

    public void setPage_bitmap1 (Bitmap page_bitmap1) {
        this.page_bitmap1 = page_bitmap1;
    }

    public void setPage_bitmap2 (Bitmap page_bitmap2) {
        this.page_bitmap2 = page_bitmap2;
    }

    public Bitmap getPatch_bitmap2 () {
        return patch_bitmap2;
    }

    public Bitmap getPatch_bitmap1 () {
        return patch_bitmap1;
    }

    /**
     * Interrupts both worker threads and drops them, so a later checkImageBitmap or renderPatch
     * creates fresh ones.
     */
    public void destroy () {
        if (flipperThreadBitmap != null) {
            flipperThreadBitmap.interrupt();
            flipperThreadBitmap = null;
        }
        if (flipperThreadPatch != null) {
            flipperThreadPatch.interrupt();
            flipperThreadPatch = null;
        }
    }

    public void setCurrentVignetta (int currentVignetta) {
        this.currentVignetta = currentVignetta;

    }

    public float getScale () {
        return scale;
    }

    public void setScale (float scale) {
        this.scale = scale;
    }

    public float getOffSetY () {
        return offSetY;
    }

    public float getOffSetX () {
        return offSetX;
    }

    public void setOffSetX (float offSetX) {
        this.offSetX = offSetX;
    }

    public void setOffSetY (float offSetY) {
        this.offSetY = offSetY;
    }

    /**
     * Returns to an unzoomed, unpanned view and recycles the patch bitmaps, which must not be
     * drawn afterwards. Clearing Flipper.isVignettaMode affects every surface, since the flag is
     * static.
     */
    public void resetSurface () {
        this.offSetX = 0;
        this.offSetY = 0;
        this.scale = MIN_ZOOM;

        if (patch_bitmap1 != null) {
            patch_bitmap1.recycle();
            patch_bitmap1 = null;
        }
        if (patch_bitmap2 != null) {
            patch_bitmap2.recycle();
            patch_bitmap2 = null;
        }
        patch_rect1 = null;
        patch_rect2 = null;
        Flipper.isVignettaMode = false;
        this.postInvalidate();
    }


    /**
     * Bookmark state is matched against realPosition; invalidate, which must run on the UI thread,
     * redraws the bookmark overlay.
     */
    public void updateBookmark (Bookmark bookmark) {
        this.hasBookmark = FlipperBookmark.pageIsBookmark(bookmark, getRealPosition());
        this.invalidate();
    }


    // Copies the given region of a bitmap into a new bitmap
    public static Bitmap cutBitmap (Bitmap bitmap, Rect rect) {
        // Size comes from absolute differences, so a rectangle with swapped edges still gives
        // positive dimensions; the source region is stretched to fill the new bitmap.
        Bitmap finalBitmap = Bitmap.createBitmap(Math.abs(rect.left - rect.right), Math.abs(rect.top - rect.bottom), bitmap.getConfig());
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(bitmap, rect, new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight()), null);
        return finalBitmap;
    }

    /**
     * Paints every pixel outside rect a fixed green directly into bmp, which must be mutable, then
     * returns a copy. Example: a 1000×1000 bitmap needs a million setPixel calls.
     */
    public static Bitmap trimBitmap (Bitmap bmp, Rect rect) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        for (int x = 0; x < imgWidth; ++x) {
            for (int y = 0; y < imgHeight; ++y) {
                if (!rect.contains(x, y)) bmp.setPixel(x, y, Color.rgb(45, 127, 0));
            }
        }
        return Bitmap.createBitmap(bmp);
    }

    /**
     * rect must lie inside the bitmap, or Bitmap.createBitmap throws IllegalArgumentException.
     */
    private Bitmap cropBitmap (Bitmap bitmap, Rect rect) {
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * The result has bmp1's size and configuration; bmp2 is drawn at full size with its top-left
     * at rect.left and rect.top, and the rectangle's own size is not used.
     */
    private Bitmap overlay (Bitmap bmp1, Bitmap bmp2, Rect rect) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, rect.left, rect.top, null);
        return bmOverlay;
    }

    /**
     * onPreExecute locks orientation, shows the dialog and takes the wake lock. doInBackground
     * streams the zip into the version folder and unzips it. onPostExecute releases everything and
     * calls canOpenfile only when unzipping returned a name.
     */
    public class DownloadFileFromURL extends AsyncTask <String, String, String> {
        InterfaceDownloader interfaceDownloader;

        public DownloadFileFromURL (InterfaceDownloader interfaceDownloader) {
            this.interfaceDownloader = interfaceDownloader;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute () {
            super.onPreExecute();

            Utility.lockOrientation((Flipper) getContext());

            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Download in corso...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            PowerManager mPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground (String... f_url) {
            // Creates the version folder if it is missing, so the zip can be written there.
            String pathFolderVersion = timone.getPathFolderVersion(getContext());
            String fileName = URLUtil.guessFileName(f_url[0], null, null);

            File file = new File(pathFolderVersion);
            if (false == file.exists()) {
                file.mkdirs();
            }

            int count;
            String unzipped = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("User-Agent", "it.example.reader");
                connection.connect();

                // Points at the same file the output stream writes, so it can be deleted once
                // unzipped.
                File zipFile = new File(file, fileName);
                // this will be useful so that you can show a typical 0-100% progress bar
                int contentLength = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);

                // Output stream
                OutputStream output = new FileOutputStream(pathFolderVersion + "/" + fileName);

                // Reads in 1 KB chunks and publishes a percentage after each chunk.
                byte data[] = new byte[1024];

                long total = 0;

                // total is a long, so total*100 stays within range for large files. Example:
                // 500,000 of 2,000,000 bytes gives 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / contentLength));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // Unzips into a folder named after the file without its extension, using a
                // password derived from that name. The zip is deleted, and the site opened, only
                // when unzipping reports success.
                if (FileUtility.INSTANCE.unZipWithPwd(fileName, pathFolderVersion,
                    FileUtility.INSTANCE.getFileNameWithoutExtension(fileName),
                    Utility.MD5(FileUtility.INSTANCE.getFileNameWithoutExtension(fileName) + "_ZIP_PASSWORD_SALT"))) {
                    // A non-null return value is what tells onPostExecute that the site can be
                    // opened.
                    zipFile.delete();
                    unzipped = fileName;
                }

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // On any exception the dialog is dismissed and the error callback runs on this
                // background thread; unzipped stays null, so onPostExecute skips canOpenfile.
                Log.e("Error: ", e.getMessage());
                pDialog.dismiss();
                if (interfaceDownloader != null)
                    interfaceDownloader.errorDownloadFile();
            }
            return unzipped;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate (String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         ***/
        @Override
        protected void onPostExecute (String file_url) {
            // Runs on the UI thread after the background work, including after a failure.
            mWakeLock.release();
            pDialog.dismiss();

            Utility.releaseOrientation((Flipper) getContext());

            if (interfaceDownloader != null && file_url != null)
                interfaceDownloader.canOpenfile();

        }

    }

    /**
     * canOpenfile is called from onPostExecute on the UI thread; errorDownloadFile is called from
     * the background thread.
     */
    public interface InterfaceDownloader {
        public void canOpenfile ();

        public void errorDownloadFile ();
    }


    static {
        // Builds the debug paints: a blue point paint, then the ten patch paints in list order
        // from red to white.
        debug_points = new Paint();
        debug_points.setColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.MAGENTA);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(16f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        paint.setAlpha(150);
        debugPatches.add(paint);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAlpha(150);
        debugPatches.add(paint);
    }
}
