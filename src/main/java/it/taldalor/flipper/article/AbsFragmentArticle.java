/*
 * Fragment counterpart of the article base activity that reads the Favorite aloud through a static
 * TextToSpeech instance shared by all instances. The engine is fetched or created when the view is
 * created, stopped on pause, and shut down and cleared when the view is destroyed. The Favorite
 * must be supplied with setFavorite before speak() runs, since the phrase list is built from it.
 * speak() toggles reading and tags each phrase with its index as the utterance id. The progress
 * listener calls setSpeaking(false) when the last index finishes.
 */
package it.taldalor.flipper.article;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.db.models.Favorite;
import it.taldalor.utility.DSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public abstract class AbsFragmentArticle extends Fragment implements TextToSpeech.OnInitListener ,ArticleWebviewEvents {

    private static final String TAG = "AbsActivityArticle";

    private static final String SAVE_FAVORITE = "SAVE_FAVORITE";

    /**
     * Supplied through setFavorite. It must be non-null by the time speak() first builds the
     * phrases.
     */
    protected Favorite favorite;

    // Istanza TTS statica e condivisa

    protected static TextToSpeech textToSpeech; // API managed TTS
    /**
     * Static and never reset, so once any instance initializes successfully it stays true across
     * engine recreations.
     */
    private static boolean initCompleted;
    /**
     * Starting index of the speak() loop.
     */
    private int textToSpeechIndex = 0;
    private boolean wasPlayingTts = false;
    /**
     * Filled once by setPharses and reused for every later reading of this instance.
     */
    private ArrayList<String> phrases = new ArrayList<String>();

    public AbsFragmentArticle() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DSLog.INSTANCE.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // getContext() must be non-null, which holds while the fragment is attached. A newly
        // created engine gets its listener in onInit.
        textToSpeech  = getTextToSpeech(getContext(),this);
        if(initCompleted)
            textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shuts down the engine shared with every other instance, then clears the field so the
        // next getTextToSpeech builds a new one.
        if(textToSpeech != null) {
            try {
                getTextToSpeech(getContext(),this).shutdown();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            textToSpeech = null;
        }

    }

    /**
     * Protected, so subclasses reach the same shared engine. Only the creating caller's listener
     * receives onInit.
     */
    protected static TextToSpeech getTextToSpeech(Context context, TextToSpeech.OnInitListener onInitListener) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, onInitListener);
            textToSpeech.setLanguage(Locale.ITALIAN);
        }
        return textToSpeech;
    }

    private UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            DSLog.INSTANCE.d(TAG, "onStart " + utteranceId);
        }

        @Override
        public void onDone(String utteranceId) {

                // The resume index is never advanced here, so every speak() starts again from the
                // first phrase. Each phrase has its index as utterance id; speaking ends with the last.
                if(String.valueOf(phrases.size() - 1).equals(utteranceId))
                    AbsFragmentArticle.this.setSpeaking(false);


            DSLog.INSTANCE.d(TAG, "onDone " + utteranceId);

        }

        @Override
        public void onError(String utteranceId) {
            DSLog.INSTANCE.d(TAG, "onError " + utteranceId);
        }
    };

    @Override
    public void onInit(int status) {
        DSLog.INSTANCE.d(TAG, "onInit " + status);
        // Attaches the progress listener only on success.
        if(status == TextToSpeech.SUCCESS) {
            initCompleted = true;
            if(textToSpeech != null)
                textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
        }
    }


    @Override
    public void speak() {
        TextToSpeech textToSpeech = getTextToSpeech(getContext(), this);
        // isSpeaking picks start or stop, and setSpeaking reports the opposite of the old state.
        boolean speaking = textToSpeech.isSpeaking();
        if (!speaking) {

            setPharses();

            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "COMPLETED");

            HashMap<String, String> myHashAlarm = new HashMap();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    "completed");


            for(int i = textToSpeechIndex; i < phrases.size(); i++){
                // Each phrase gets its index as its utterance id. For example, three phrases get
                // "0", "1" and "2", and onDone ends reading on "2".
                myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(i));
                // Before init completes, every phrase flushes. After that, phrase 0 flushes and
                // the rest are appended.
                textToSpeech.speak(phrases.get(i),initCompleted?(i>0? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH):TextToSpeech.QUEUE_FLUSH, myHashAlarm);
            }

        } else {
            textToSpeech.stop();
        }
        setSpeaking(!speaking);
    }

    // Taglio il testo in frasi per permettere di accedere ad esse singolarmente
    private void setPharses(){
        // Builds only while empty. favorite must be non-null here.
        if(phrases.size() == 0){
            if (favorite.getHeadline() != null) {
                String headLine = Jsoup.parse(favorite.getHeadline()).text();
                phrases.add(headLine);
            }
            if (favorite.getSubheading() != null) {
                String subHead = Jsoup.parse(favorite.getSubheading()).text();
                phrases.add(subHead);
            }
            if (favorite.getText() != null) {
                String text = Jsoup.parse(favorite.getText()).text();

                // Same sentence splitting as the activity: a sentence runs to a terminator
                // followed by whitespace or the end of the text, so "3.5" is not split.
                Pattern pattern = Pattern.compile("[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$)", Pattern.MULTILINE | Pattern.COMMENTS);
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    String phrase = text.substring(matcher.start(), matcher.end());
                    phrases.add(phrase);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The shared engine may already be cleared by onDestroyView in another instance.
        if (textToSpeech != null ) {
            textToSpeech.stop();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Writes the current Favorite to the outgoing state.
        outState.putSerializable(SAVE_FAVORITE, favorite);
        super.onSaveInstanceState(outState);
    }

    protected abstract void setSpeaking(boolean speaking);

    /**
     * Must be called before speak(), because the phrase list is built from this object only once.
     */
    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }
}
