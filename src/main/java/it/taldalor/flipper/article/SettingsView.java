/*
 * Shows a font-size overlay with a slider over the activity's window, reports each slider change
 * as a relative step, and stores the chosen step in the default shared preferences. onCreate must
 * run first, since it creates the handler, view and slider that the other methods use. Saves are
 * debounced by one second after the last change and forced in onDestroy.
 */
package it.taldalor.flipper.article;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.core.content.SharedPreferencesCompat;

import it.taldalor.sfogliatore.R;
import it.taldalor.utility.DSLog;

public class SettingsView implements SeekBar.OnSeekBarChangeListener {

    public interface SettingsViewEvents {

        public void textSizeChanged(int step);
        public void close();

    }

    /**
     * The middle of the slider's 0 to 10 range, used when no size has been saved.
     */
    public static final int DEFAULT_FONT_SIZE = 5;
    private static final String TAG = "SettingsView";
    private static final String SAVE_CURRENT_FONTSIZE = "SAVE_CURRENT_FONTSIZE";
    private Handler handler;

    private boolean isVisible;
    private View view;
    private SeekBar progressText;
    private int currentFontSize;
    private SettingsViewEvents onSettingsViewEvents;

    public SettingsView() {
        isVisible = false;
    }

    /**
     * The listener is attached after loadFontSize, so restoring the saved value does not fire a
     * size change.
     */
    public void onCreate(Activity activity) {
        handler = new Handler(activity.getMainLooper());
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = inflater.inflate(R.layout.activity_article_settings, root, false);
        // The overlay is added to the decor view, above all content, and stays hidden until show.
        root.addView(view);
        view.setVisibility(View.GONE);

        progressText = view.findViewById(R.id.progressText);

        loadFontSize();
        // A tap anywhere on the overlay hides it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        progressText.setOnSeekBarChangeListener(this);
    }

    public void loadFontSize() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        int step = sharedPref.getInt(SAVE_CURRENT_FONTSIZE, DEFAULT_FONT_SIZE);
        currentFontSize = step;
        progressText.setProgress(currentFontSize);
        progressText.setMax(10);
    }

    public void setOnSettingsViewEvents(SettingsViewEvents onSettingsViewEvents) {
        this.onSettingsViewEvents = onSettingsViewEvents;
    }

    /**
     * The top margin places the overlay's top edge at the given pixel offset, such as the settings
     * button position.
     */
    public void show(int topMargin) {
        view.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, topMargin, 0, 0);
        view.setLayoutParams(params);
        view.requestLayout();
    }

    public void hide() {
        // The close listener must be set before hide is called.
        onSettingsViewEvents.close();
        view.setVisibility(View.GONE);
    }

    public void onDestroy() {
        saveFontSize();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        view = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reports the change, not the absolute value: from step 5 to 7 it sends +2, then from 7 to
        // 4 it sends -3.
        int fontSize = progress - currentFontSize;
        currentFontSize = progress;
        onSettingsViewEvents.textSizeChanged(fontSize);
        // Each change cancels the pending save and schedules a new one, so only the last value
        // within one second is written.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveFontSize();
            }
        }, 1000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void saveFontSize() {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(view.getContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(SAVE_CURRENT_FONTSIZE, currentFontSize);
            // apply queues the write without blocking the UI thread.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
            DSLog.INSTANCE.d(TAG, "Salvato dimensione font " + currentFontSize);
        } catch (Exception e) {
            DSLog.INSTANCE.e(TAG, "Errore durante il salvataggio delle dimensioni del font");
        }
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }
}
