/*
 * Abstract base activity that shows an article and reads it aloud with the platform text-to-speech
 * engine. The static getIntent factories build intents for ActivityArticle. Each intent carries
 * either a serialized Favorite or an article id together with its Timone and Page. onCreate then
 * resolves the Favorite from the intent, from saved state, or by loading the article from the
 * issue's SQLite file. A single TextToSpeech instance lives in a static field shared by every
 * instance. speak() toggles playback, splitting the article into phrases once, and the utterance
 * listener counts finished phrases to report the end of reading through setSpeaking. The engine is
 * stopped on pause and shut down on finish.
 */
package it.taldalor.flipper.article;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.db.ConfigurationDB;
import it.db.models.Favorite;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.SQLiteTimoneHelper;
import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

/**
 * Activity Generica per la vista Articolo
 */


public abstract class AbsActivityArticle extends AppCompatActivity implements TextToSpeech.OnInitListener , ArticleWebviewEvents{

    private static final String TAG = "AbsActivityArticle";

    /**
     * Key used for the Favorite both as a launch-intent extra and in saved instance state.
     */
    private static final String SAVE_FAVORITE = "SAVE_FAVORITE";

    /**
     * Intent extra keys read back in onCreate. ARG_FAVORITES becomes isFavorite, while the article
     * id, Timone and Page are used only when no Favorite was passed and none was restored.
     */
    protected static final String ARG_FAVORITES = "ARG_FAVORITES";
    protected static final String ARG_SEARCH_STRING = "ARG_SEARCH_STRING";
    protected static final String ARG_ARTICLEID = "ARG_ARTICLEID";
    protected static final String ARG_TIMONE = "ARG_TIMONE";
    protected static final String ARG_PAGE = "ARG_PAGE";
    protected static final String ARG_PUSH = "ARG_PUSH";

    /**
     * Article being shown. setPharses needs it to be non-null when reading starts.
     */
    protected Favorite favorite;
    protected boolean isFavorite;

    // Istanza TTS statica e condivisa

    protected static TextToSpeech textToSpeech; // API managed TTS
    /**
     * Set when the engine reports SUCCESS. Because it is static and never reset, it stays true for
     * later instances even after the engine is shut down and recreated.
     */
    private static boolean initCompleted;
    /**
     * Count of phrases finished in the current reading. speak() starts its loop here, so a stopped
     * reading continues after the last completed phrase.
     */
    private int textToSpeechIndex = 0;
    private boolean wasPlayingTts = false;
    /**
     * Headline, subheading and body sentences, built once by setPharses and reused by later
     * readings.
     */
    private ArrayList<String> phrases = new ArrayList<String>();

    public AbsActivityArticle() {
    }

    /**
     * Favorite-based overloads all delegate to the two-argument version and then add their extras
     * on top.
     */
    public static Intent getIntent(Context context,Favorite favorite,boolean favorites,String search_string){
       Intent intent = getIntent(context,favorite);
       intent.putExtra(ARG_FAVORITES,favorites);
       intent.putExtra(ARG_SEARCH_STRING,search_string);
       return intent;
    }

    public static Intent getIntent(Context context,Favorite favorite,boolean favorites){
        Intent intent = getIntent(context,favorite);
        intent.putExtra(ARG_FAVORITES,favorites);
        return  intent;
    }

    /**
     * Targets ActivityArticle and stores the Favorite as a Serializable extra, which takes
     * precedence over every other source in onCreate.
     */
    public static Intent getIntent(Context context,Favorite favorite){

        Intent intent = new Intent(context,ActivityArticle.class);
        intent.putExtra(SAVE_FAVORITE,favorite);
        return intent;
    }

    /**
     * Article-id overloads. onCreate parses the id with Integer.parseInt, so it must be a decimal
     * string.
     */
    public static Intent getIntent(Context context, String articleId, Timone timone, Page page, String searchStr){
        return getIntent(context,articleId,timone,page,searchStr,false);
    }

    public static Intent getIntent(Context context, String articleId, Timone timone, Page page, String searchStr,boolean push){
        Intent intent = new Intent(context,ActivityArticle.class);
        intent.putExtra(ARG_ARTICLEID,articleId);
        intent.putExtra(ARG_TIMONE,timone);
        intent.putExtra(ARG_PAGE,page);
        intent.putExtra(ARG_PUSH,push);
        intent.putExtra(ARG_SEARCH_STRING,searchStr);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DSLog.INSTANCE.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Reuses the shared engine if one exists. Otherwise it creates one with this activity as
        // the init listener.
        textToSpeech = getTextToSpeech(this, this);
        // initCompleted is static, so it may already be true from an earlier instance; a freshly
        // created engine gets its progress listener in onInit.
        if(initCompleted)
            textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
        // A restored Favorite is kept only when the intent carries none, because the intent extra
        // below overrides it.
        if( savedInstanceState != null) {
            favorite = (Favorite) savedInstanceState.getSerializable(SAVE_FAVORITE);
        }

        isFavorite = getIntent().getBooleanExtra(ARG_FAVORITES,false);

        String articleId = getIntent().getStringExtra(ARG_ARTICLEID);
        Timone timone = getIntent().getParcelableExtra(ARG_TIMONE);
        Page page = getIntent().getParcelableExtra(ARG_PAGE);

        String searchStr = getIntent().getStringExtra(ARG_SEARCH_STRING);
        boolean push = getIntent().getBooleanExtra(ARG_PUSH,false);

        // Order of sources: the intent's Favorite, then restored state, then one built from the
        // article id. If none applies, favorite stays null.
        if(getIntent().getSerializableExtra(SAVE_FAVORITE) != null)
            favorite = (Favorite) getIntent().getSerializableExtra(SAVE_FAVORITE);
        else if(favorite == null && articleId != null) {
            // Loads the article row by numeric id from the issue's SQLite path and wraps it with
            // its Timone and Page. timone must be non-null on this path.
            favorite = Favorite.parseFavorite(this,timone,page,SQLiteTimoneHelper.loadArticle(timone.getPathSQLite(this), Integer.parseInt(articleId)));
            // Records whether the article is already archived. ArticleBuilder.saveFavorite uses
            // this flag to choose between insert and delete.
            favorite.setInArchive(ConfigurationDB.getInstance(AbsActivityArticle.this).isFavoriteInArchive(favorite));
        }


    }

    /**
     * Ricostruisce il nome dell'articolo
     * @return articleID_headline
     */
    private String getArticleTitle(){
        // Returns null without a favorite. NFD splits accented letters into a base letter plus a
        // combining mark. For example, id 42 with headline "Città" gives "42_Citta" followed by a
        // combining grave accent.
        String title = null;
        if(favorite != null) {
            String normalized = favorite.getHeadline() != null ? Normalizer.normalize(favorite.getHeadline(), Normalizer.Form.NFD) : "";
            title = favorite.getArticle_id() + "_" + normalized;
        }
        return title;
    }


    /**
     * Chiusura dell'activity
     */
    @Override
    public void finish() {

        // Shuts down the shared static engine before closing. Any other instance still using it
        // loses it as well.
        destroyTextToSpeech();
        super.finish();
    }

    /**
     * Rilascia il servizio TTS
     */
    void destroyTextToSpeech(){
        if(textToSpeech != null) {
            try {
                // textToSpeech is non-null here, so this call returns the existing shared instance
                // rather than creating one.
                getTextToSpeech(this, this).shutdown();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            // Clearing the field lets the next getTextToSpeech call build a fresh engine.
            textToSpeech = null;
        }
    }

    /**
     * Istanza singleton del TTS
     */
    private static TextToSpeech getTextToSpeech(Context context, TextToSpeech.OnInitListener onInitListener) {
        // Lazy creation binds the first caller's context and listener to the engine. Later callers
        // get the same instance, and their listener is not registered.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, onInitListener);
            textToSpeech.setLanguage(Locale.ITALIAN);
        }
        return textToSpeech;
    }

    /**
     * Listener del TTS, serve per capire quando è partito e concluso la conversione
     */
    private UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            DSLog.INSTANCE.d(TAG, "onStart " + utteranceId);
        }

        @Override
        public void onDone(String utteranceId) {
            // Called once per finished utterance, so the index counts completed phrases; speaking
            // ends with the last one.
                textToSpeechIndex ++;
                if(textToSpeechIndex >= phrases.size())
                    AbsActivityArticle.this.setSpeaking(false);
                DSLog.INSTANCE.d(TAG, "onDone " + utteranceId);
        }

        @Override
        public void onError(String utteranceId) {
            DSLog.INSTANCE.d(TAG, "onError " + utteranceId);
        }
    };

    // Esito dell'inizializzazione del TTS
    @Override
    public void onInit(int status) {
        DSLog.INSTANCE.d(TAG, "onInit " + status);
        // The progress listener is attached only after a successful init. On failure the static
        // flag keeps whatever value it had.
        if(status == TextToSpeech.SUCCESS) {
            initCompleted = true;
            if(textToSpeech != null)
                textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
        }
    }


    @Override
    public void speak() {
        TextToSpeech textToSpeech = getTextToSpeech(this, this);
        // One call both starts and stops reading. isSpeaking picks the branch, and setSpeaking
        // then reports the opposite of the old state.
        boolean speaking = textToSpeech.isSpeaking();
        if (!speaking) {

            // Builds the phrase list only on the first reading.
            setPharses();
            // An article read to its end starts over.
            if(textToSpeechIndex >= phrases.size())
                textToSpeechIndex = 0;

            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "COMPLETED");

            // Every utterance shares this id, so onDone counts calls rather than matching ids.
            HashMap<String, String> myHashAlarm = new HashMap();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    "completed");


            for(int i = textToSpeechIndex; i < phrases.size(); i++){
                // Before init completes, every phrase uses QUEUE_FLUSH. After that, only index 0
                // flushes pending speech. For example, with index 0 and three phrases, phrase 0
                // flushes and phrases 1 and 2 are appended.
                textToSpeech.speak(phrases.get(i),initCompleted?(i>0? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH):TextToSpeech.QUEUE_FLUSH, myHashAlarm);
            }

        } else {
            // The index is left unchanged, so the next speak() resumes from the first unfinished
            // phrase.
            textToSpeech.stop();
        }
        setSpeaking(!speaking);
    }

    // Taglio il testo in frasi per permettere di accedere ad esse singolarmente
    private void setPharses(){
        // Runs only while the list is empty, so it fills once per instance.
        if(phrases.size() == 0){
            if (favorite.getHeadline() != null) {
                // Jsoup parses the HTML fragment, and text() returns its visible text without
                // tags.
                String headLine = Jsoup.parse(favorite.getHeadline()).text();
                phrases.add(headLine);
            }
            if (favorite.getSubheading() != null) {
                String subHead = Jsoup.parse(favorite.getSubheading()).text();
                phrases.add(subHead);
            }
            if (favorite.getText() != null) {
                String text = Jsoup.parse(favorite.getText()).text();

                // Each match is one sentence. It starts at a character that is neither a
                // terminator nor a space and ends at a '.', '!' or '?' followed by whitespace or
                // the end of the text, optionally through a closing quote. A terminator not
                // followed by whitespace, as in "3.5", stays inside the sentence. For example,
                // "Ciao. Sono qui!" yields "Ciao." and "Sono qui!".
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
    protected void onPause() {
        super.onPause();

        // The shared engine may already have been cleared by destroyTextToSpeech.
        if (textToSpeech != null ) {
            textToSpeech.stop();
        }

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets onCreate restore the Favorite when the relaunching intent carries none.
        outState.putSerializable(SAVE_FAVORITE, favorite);
        super.onSaveInstanceState(outState);
    }

    /**
     * Receives the new state after each speak() toggle, and false from onDone once the index
     * reaches the phrase count.
     */
    protected abstract void setSpeaking(boolean speaking);




}
