package it.taldalor.flipper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import it.libero.rest.CallAPI;
import it.libero.rest.Params;
import it.libero.rest.ResponseInterface;
import it.libero.rest.model.arricchimenti.EnrichmentsResponse;
import it.libero.rest.model.arricchimenti.PageEnrichments;
import it.libero.rest.model.geometry.Geometry;
import it.libero.rest.model.timone.Timone;
import it.libero.rest.response.ApiResponse;
import it.taldalor.flipper.pager.FlipperAdapter;
import it.taldalor.flipper.pager.FlipperSurface;
import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 1 of "tramonto" (COL) of the backend replacement, read as Starter and Downloader read it: 5 pages,
 * 2-3 a spread, a link on page 2, a gallery on 3, a video on 4, a local site on 5. A Flipper hosts its pages.
 */
public class ExtrasFixture {

    public static Timone timone() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Params.Companion.init(app, 1);
        String reply = CallAPI.Companion.getInstance().getTimone(app, "tramonto", "COL", "19580915").toString();
        ApiResponse<?> response = new Gson().fromJson(reply, ApiResponse.class);
        Timone timone = new Gson().fromJson(new Gson().toJson(response.getResult().getData()), Timone.class);

        AtomicReference<List<PageEnrichments>> enrichments = new AtomicReference<>();
        CallAPI.Companion.getInstance().getEnrichments(app, "tramonto", "COL", "19580915", timone.getVersion(),
                new ResponseInterface<EnrichmentsResponse>() {
                    @Override
                    public void onResponseLoaded(EnrichmentsResponse r) {
                        enrichments.set(r.getPageEnrichments());
                    }

                    @Override
                    public void onResponseFailed(String error) {
                        throw new AssertionError(error);
                    }
                });
        for (int i = 0; i < 200 && enrichments.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        timone.setEnrichments(enrichments.get());
        timone.setGeometries(new LinkedList<Geometry>()); // Starter sets those of the SQLite file
        return timone;
    }

    public static Flipper flipper() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Flipper.class)
                .putExtra("newspaper", "tramonto").putExtra("edition", "COL").putExtra("issue", "19580915");
        Flipper flipper = Robolectric.buildActivity(Flipper.class, intent).setup().get();
        shadowOf(flipper).getNextStartedActivity(); // Starter, which would load the issue
        return flipper;
    }

    /**
     * The page view the pager shows at {@code position}, laid out at 1000x1000 px with pages of 500x1000: a single
     * page lies at (250,0)-(750,1000), a spread at (0,0)-(500,1000) and (500,0)-(1000,1000).
     */
    public static FlipperSurface surface(Flipper flipper, Timone timone, int orientation, int position) {
        FlipperAdapter adapter = new FlipperAdapter(timone, orientation, flipper, flipper, flipper);
        FlipperSurface surface = (FlipperSurface) adapter.instantiateItem(new FrameLayout(flipper), position);
        surface.setPage_bitmap1(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888));
        if (!surface.isSinglePage())
            surface.setPage_bitmap2(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888));
        surface.layout(0, 0, 1000, 1000);
        return surface;
    }

    /** Taps the surface at (x, y) and returns the activity the tap started, or null. */
    public static Intent tap(Flipper flipper, FlipperSurface surface, float x, float y) {
        long t = SystemClock.uptimeMillis();
        surface.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return shadowOf(flipper).getNextStartedActivity();
    }
}
