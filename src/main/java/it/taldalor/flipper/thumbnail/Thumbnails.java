/*
 * Shows the pages of the Timone held in Flipper.downloaedtimone as a horizontal thumbnail strip
 * with a SeekBar, starting at the current page and marking the bookmarked page passed in the
 * launching intent. Tapping a thumbnail returns RESULT_OK with the chosen page under
 * OSELEECTED_PAGE. Tapping either background area or pressing back closes the screen without
 * setting a result. The strip and the SeekBar follow each other: scroll-state changes move the
 * bar, and user drags on the bar scroll the strip.
 */
package it.taldalor.flipper.thumbnail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.taldalor.flipper.Flipper;
import it.taldalor.sfogliatore.R;
import it.taldalor.utility.AnimationUtils;
import it.libero.rest.model.timone.Timone;

public class Thumbnails extends Activity {
    public static final String TAG = "Thumbnails";

    public static final String IPAGINE = "pagine";
    public static final String ICURRENT_PAGE = "current_page";
    public static final String IBOOKMARK_PAGE = "bookmark_page";
    /**
     * The result extra holds a 1-based page number.
     */
    public static final String OSELEECTED_PAGE = "selected_page";

    public static final int REQUEST_CODE = 100;

    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sfogliatore_thumbnails);

        super.onCreate(savedInstanceState);

        findViewById(R.id.container_thumbnail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The same slide-out animation is given for both the entering and the exiting
                // screen.
                overridePendingTransition(R.anim.move_out_left, R.anim.move_out_left);
            }
        });

        findViewById(R.id.pagine_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.move_out_left, R.anim.move_out_left);
            }
        });

        // This shared static must already hold a Timone, because seekBar.setMax below dereferences
        // it; the adapter alone would tolerate null.
        final Timone downloaedtimone = Flipper.downloaedtimone;

        // Both extras default to -1 when the caller omits them. For the bookmark this matches no
        // row in the adapter.
        final int current_page = getIntent().getIntExtra(ICURRENT_PAGE, -1);
        final int bookmark_page = getIntent().getIntExtra(IBOOKMARK_PAGE, -1);

        final RecyclerView thumbnailContainer = findViewById(R.id.thumbnail_container);

        final ThumbnailAdapter adapter = new ThumbnailAdapter(downloaedtimone);

        thumbnailContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        adapter.setSelected_page(current_page);
        adapter.setBookmark_page(bookmark_page);
        thumbnailContainer.setAdapter(adapter);

        // The runnable runs 100 ms after being posted, after onCreate has returned, so the seekBar
        // field, which is assigned further down, is already set when it runs; running this body
        // inline at this point would hit a null seekBar.
        thumbnailContainer.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The selected page is set again and every row is rebound before the strip fades
                // in.
                adapter.setSelected_page(current_page);
                adapter.notifyDataSetChanged();

                thumbnailContainer.postInvalidate();

                AnimationUtils.fadeIn(thumbnailContainer);

                thumbnailContainer.setVisibility(View.VISIBLE);

                seekBar.setProgress(current_page);
                // The bar's progress and the scroll position use the same index, so they start
                // aligned.
                thumbnailContainer.scrollToPosition(current_page);

            }
        }, 100);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // Adapter positions are 0-based, so one is added; tapping the third thumbnail,
                // position 2, returns 3.
                intent.putExtra(OSELEECTED_PAGE, position + 1);

                setResult(RESULT_OK, intent);

                finish();
                overridePendingTransition(R.anim.move_out_left, R.anim.move_out_left);
            }
        });

        thumbnailContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The bar is updated only when scrolling stops or the user starts dragging, not
                // during settling, and it takes the first visible position as its value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    seekBar.setProgress(firstVisible);
                }
            }
        });

        seekBar = findViewById(R.id.pagesSeekbar);

        // Progress runs from 0 to the page count, and the progress value is used directly as a
        // scroll position.
        seekBar.setMax(downloaedtimone.getNpagine());

        // Both the track and the thumb are tinted with the secondary colour; getColor with a Theme
        // argument requires API level 23.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.secondaryColor, getTheme()), PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.secondaryColor, getTheme()), PorterDuff.Mode.SRC_ATOP);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check stops a loop: setProgress called from the scroll listener
                // would otherwise scroll the strip again.
                if (fromUser) {
                    thumbnailContainer.scrollToPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.move_out_left, R.anim.move_out_left);
    }
}
