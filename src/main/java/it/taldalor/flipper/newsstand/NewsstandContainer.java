/*
 * Parses the newsstand feed into a list of Newsstand objects and keeps the user's edition choice
 * in the app's private SharedPreferences file, which is named after the package. parseJson fills
 * the container. The preference helpers read and write the edition code, the edition name and a
 * separate "chosen" flag, and only setChoosen turns that flag on.
 */
package it.taldalor.flipper.newsstand;

import android.content.Context;
import android.content.SharedPreferences;

import it.taldalor.flipper.downloader.call.IParsable;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsstandContainer implements IParsable<NewsstandContainer>{

    private static final String SHARED_EDITION_CODE = "SHARED_EDITION_CODE";
    private static final String SHARED_EDITION_NAME = "SHARED_EDITION_NAME";
    private static final String SHARED_EDITION_IS_SAVED = "SHARED_EDITION_IS_SAVED";

    private LinkedList<Newsstand> newsstands = new LinkedList<>();

    public NewsstandContainer(){
    }

    /**
     * Expects a root object holding a "newsstand" array. Results are appended to this instance's
     * list and the same instance is returned, so two calls on one container accumulate both feeds.
     * When an entry fails, it throws after the earlier entries have already been added.
     */
    @Override
    public NewsstandContainer parseJson(String jsonString) throws JSONException{

        JSONObject rootJsonObject = new JSONObject(jsonString);
        JSONArray newsstandsJsonArray = rootJsonObject.getJSONArray("newsstand");

        for(int i=0;i<newsstandsJsonArray.length();i++) {

            JSONObject newsstandJsonObject = newsstandsJsonArray.getJSONObject(i);
            Newsstand tmpNewsstand = Newsstand.parse(newsstandJsonObject);

            newsstands.add(tmpNewsstand);
        }

        return this;
    }

    public LinkedList<Newsstand> getNewsstands() {
        return newsstands;
    }

    public static String getCurrentEditionCode(Context context){

        SharedPreferences shared = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return shared.getString(SHARED_EDITION_CODE, null);

    }

    public static String getCurrentEditionName(Context context){

        SharedPreferences shared = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // Falls back to "citta" when no name has been saved, while getCurrentEditionCode falls
        // back to null.
        return shared.getString(SHARED_EDITION_NAME, "citta");

    }

    public static boolean isChoosen(Context context){

        SharedPreferences shared = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return shared.getBoolean(SHARED_EDITION_IS_SAVED, false);

    }

    /**
     * Writes the code and the name in two separate asynchronous apply calls and does not set the
     * chosen flag. setChoosen must be called for isChoosen to return true.
     */
    public void saveCurrentEdition(Context context, String editionCode, String editionName){

        SharedPreferences shared = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        shared.edit().putString(SHARED_EDITION_CODE, editionCode).apply();
        shared.edit().putString(SHARED_EDITION_NAME, editionName).apply();
    }

    public static void setChoosen(Context context){

        SharedPreferences shared = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        shared.edit().putBoolean(SHARED_EDITION_IS_SAVED, true).apply();
    }
}
