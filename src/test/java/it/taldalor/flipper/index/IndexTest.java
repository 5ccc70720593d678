/*
 * Robolectric tests of the issue index. The first test primes Flipper as if Starter had loaded an
 * issue, opens Index for a result, waits for its list, checks the single row, taps it and hands
 * the result back to Flipper to check the pager. The second test binds IndexAdapter directly and
 * checks that a tap reaches only its own adapter's listener.
 */
package it.taldalor.flipper.index;

import static it.taldalor.flipper.ExtrasFixture.flipper;
import static it.taldalor.flipper.ExtrasFixture.timone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import it.libero.rest.model.articles.ArticleData;
import it.libero.rest.model.timone.Timone;
import it.taldalor.flipper.Flipper;
import it.taldalor.flipper.Starter;
import it.taldalor.flipper.download.Downloader;
import it.taldalor.sfogliatore.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexTest {

    /**
     * Tears the downloader down after every test so the next test does not start with it.
     */
    @After
    public void stopDownload() {
        Downloader.destroyDownloader();
    }

    @Test
    public void indexListsTheIssueArticlesAndTheReaderJumpsToTheChosenPage() throws Exception {
        Timone timone = timone();
        Flipper flipper = flipper();
        Flipper.downloaedtimone = timone; // what Starter hands over once the issue is loaded
        // The field is set first so it is already in place when Flipper gets this faked RESULT_OK
        // from Starter.
        shadowOf(flipper).receiveResult(new Intent(flipper, Starter.class), Activity.RESULT_OK, new Intent());

        flipper.startActivityForResult(new Intent(flipper, Index.class).putExtra("timone", timone), Index.REQUEST_CODE);
        // Robolectric only records the launch, so the recorded intent is taken back to build Index
        // below.
        Intent request = shadowOf(flipper).getNextStartedActivityForResult().intent;
        Index index = Robolectric.buildActivity(Index.class, request).setup().get();
        RecyclerView list = index.findViewById(R.id.index_list);
        // Polls for an adapter set after setup(). Sleeping lets other threads run, and idle() runs
        // what they posted. After 200 rounds of 25 ms, about 5 s, it stops, and getAdapter() below
        // then throws NullPointerException.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without a measure and layout pass, RecyclerView has no child views to read.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.index_item_name)).getText().toString().startsWith("Nasce una serie"));
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.index_page_num)).getText().toString());

        list.getChildAt(0).performClick();
        assertTrue(index.isFinishing());
        // Robolectric does not pass results between activities built apart, so Index's result is
        // forwarded by hand.
        shadowOf(flipper).receiveResult(request, shadowOf(index).getResultCode(), shadowOf(index).getResultIntent());
        // In portrait pages 2 and 3 are one spread, the second item.
        assertEquals(1, ((ViewPager) flipper.findViewById(R.id.pager_flipper)).getCurrentItem());
    }

    @Test
    public void eachIndexReportsTheTapToItsOwnScreen() {
        ArticleData article = new ArticleData();
        article.setContent("Nasce una serie");
        article.setPage("3");
        ArrayList<ArticleData> rows = new ArrayList<>();
        rows.add(article);
        List<String> first = new ArrayList<>();
        IndexAdapter adapter = new IndexAdapter(rows, first::add);
        // The second adapter's listener throws, so a listener shared between adapters would fail
        // the tap below.
        new IndexAdapter(rows, page -> { throw new AssertionError("the other index got the tap"); });
        IndexAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals(List.of("3"), first);
    }
}
