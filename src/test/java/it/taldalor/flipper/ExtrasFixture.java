package it.taldalor.flipper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.LinkedList;

import it.libero.rest.model.geometry.Geometry;
import it.libero.rest.model.timone.Timone;
import it.taldalor.flipper.pager.FlipperSurface;

import org.robolectric.Robolectric;

/** An issue with enrichments on page 1, a Flipper to host its pages, and taps on them. */
public class ExtrasFixture {

    public static final String TIMONE = "{'newspaper':{'code':'TEX','description':'Tex'},"
            + "'edition':{'id':'7','code':'BN','description':'Bianco e nero'},"
            + "'issue':{'code':'20240105','description':'5 gennaio 2024'},'version':'3','sqLite':'tex/3.db',"
            + "'pages':[{'page':1,'pdf':'p1.pdf','thumb':'t1.jpg','section_description':'Storia'},"
            + "{'page':2,'pdf':'p2.pdf','thumb':'t2.jpg'},{'page':3,'pdf':'p3.pdf','thumb':'t3.jpg'}],"
            + "'enrichments':[{'page':1,'enrichments':["
            + "{'type_id':3,'x':0.1,'y':0.1,'width':0.2,'height':0.1,'items':[{'url':'http://127.0.0.1:8642/web/link.html'}]},"
            + "{'type_id':1,'x':0.6,'y':0.1,'width':0.2,'height':0.1,'items':[{'url':'http://127.0.0.1:8642/deploy/a.png','description':'Prima'},"
            + "{'url':'http://127.0.0.1:8642/deploy/b.png','description':'Seconda'}]},"
            + "{'type_id':2,'x':0.1,'y':0.4,'width':0.2,'height':0.1,'items':[{'url':'http://127.0.0.1:8642/deploy/v.mp4'}]},"
            + "{'type_id':2,'x':0.6,'y':0.4,'width':0.2,'height':0.1,'items':[{'url':'https://www.youtube.com/watch?v=abc123'}]}]},"
            + "{'page':2,'enrichments':[{'type_id':3,'x':0.5,'y':0.5,'width':0.2,'height':0.2,'items':[{'url':'http://127.0.0.1:8642/web/2.html'}]}]}]}";

    public static Timone timone() {
        return new Gson().fromJson(TIMONE, Timone.class);
    }

    public static Flipper flipper() {
        Intent intent = new Intent().putExtra("newspaper", "TEX").putExtra("edition", "BN").putExtra("issue", "20240105");
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Flipper.class);
        Flipper flipper = Robolectric.buildActivity(Flipper.class, intent).setup().get();
        shadowOf(flipper).getNextStartedActivity(); // Starter, which would load the issue
        return flipper;
    }

    /**
     * A surface of 1000x1000 px showing pages of 500x1000: one page lies at (250,0)-(750,1000), a spread of
     * pages 1 and 2 at (0,0)-(500,1000) and (500,0)-(1000,1000).
     */
    public static FlipperSurface surface(Flipper flipper, Timone timone, LinkedList<Geometry> geometries, boolean spread) {
        FlipperSurface surface = new FlipperSurface(flipper, timone, timone.getPages(), geometries, null,
                Configuration.ORIENTATION_PORTRAIT, 0, 0, !spread, flipper, flipper);
        surface.setPage_bitmap1(Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888));
        if (spread)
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
