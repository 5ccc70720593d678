/*
 * Static helpers that build the strings handed to the article WebView. Most return javascript:
 * URLs that call functions on a dsh object in the loaded page. The getUrl methods return file URLs
 * for the local article and favorites pages, with a query string carrying app name, version, GUI
 * version, device id, environment and debug flag. createArticleObject turns a Favorite into the
 * JSON passed to dsh.setArticolo. saveFavorite toggles a Favorite in ConfigurationDB.
 */
package it.taldalor.flipper.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.db.ConfigurationDB;
import it.db.models.Favorite;
import it.taldalor.utility.DSLog;
import it.taldalor.utility.UUIDHandler;
import it.taldalor.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleBuilder {
    private static final String TAG = "ArticleBuilder";

    /**
     * Toggles on the archive flag: false inserts and true deletes. The Favorite's own flag is left
     * unchanged here.
     */
    public static void saveFavorite(Context context, Favorite favorite){
        ConfigurationDB _configurationDb = ConfigurationDB.getInstance(context);

        if(!favorite.isInArchive())
            _configurationDb.insertFavorite(favorite);
        else
            _configurationDb.deleteFavorite(favorite);
    }

    /**
     * Builds a call such as javascript:dsh.setArticolo({...}, '', 3) for currentArticle 3. The
     * arguments are the article JSON, an empty string literal, then the index.
     */
    public static String getLoadArticle(Favorite favorite, int currentArticle){
        JSONObject articleObj = createArticleObject(favorite);

        StringBuilder readJSON = new StringBuilder();

        //dsh.setArticolo
        readJSON.append("javascript:dsh.setArticolo(");
        // The JSON text becomes a JavaScript object literal, and JSONObject escapes quotes inside
        // string values.
        readJSON.append(articleObj.toString());
        readJSON.append(", ");
        readJSON.append("''");
        readJSON.append(", ");
        readJSON.append(currentArticle);

        //closing parentheses
        readJSON.append(");");

        String codiceJava = readJSON.toString();
        DSLog.INSTANCE.d(TAG,"getLoadArticle " + codiceJava);
        return codiceJava;
    }

    /**
     * For example, size 18 gives javascript:dsh.changeFontSize(18);
     */
    public static String getChangeFontSize(int size){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:dsh.changeFontSize(");
        stringBuilder.append(size);
        stringBuilder.append(");");
        String codiceJava = stringBuilder.toString();
        DSLog.INSTANCE.d(TAG,"getChangeFontSize " + codiceJava);
        return codiceJava;
    }

    /**
     * Passes the archive flag to the page as a true or false literal.
     */
    public static String setFavorite(Favorite favorite){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:dsh.setFavourite(");
        stringBuilder.append(favorite.isInArchive());
        stringBuilder.append(");");
        String codiceJava = stringBuilder.toString();
        DSLog.INSTANCE.d(TAG,"setFavorite " + codiceJava);
        return codiceJava;
    }

    /**
     * Booleans are appended as bare true or false literals, which the page reads as JavaScript
     * booleans.
     */
    public static String setSettings(boolean isSettings){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:dsh.setSettings(");
        stringBuilder.append(isSettings);
        stringBuilder.append(");");
        String codiceJava = stringBuilder.toString();
        DSLog.INSTANCE.d(TAG,"setSpeaking" + codiceJava);
        return codiceJava;
    }

    /**
     * Toggles the page's audio state through dsh.setAudio.
     */
    public static String setSpeaking(boolean isSpeaking){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:dsh.setAudio(");
        stringBuilder.append(isSpeaking);
        stringBuilder.append(");");
        String codiceJava = stringBuilder.toString();
        DSLog.INSTANCE.d(TAG,"setSpeaking" + codiceJava);
        return codiceJava;
    }

    public static String getUrlArticle(Context context){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("file:///");
        stringBuilder.append(EdicolaGuidHandler.getFolderEdicola(context));
        stringBuilder.append("articolo.html");

        // Both flags are false, so the query always carries env=prod and debug=0.
        stringBuilder.append(getUrlArticoloHtml(context,false,false));

        String codiceJava = stringBuilder.toString();

        DSLog.INSTANCE.d(TAG,"getUrlArticle " + codiceJava);

        return codiceJava;
    }

    /**
     * Same layout as getUrlArticle but pointing at preferiti.html.
     */
    public static String getUrlFavorite(Context context){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("file:///");
        stringBuilder.append(EdicolaGuidHandler.getFolderEdicola(context));
        stringBuilder.append("preferiti.html");

        stringBuilder.append(getUrlArticoloHtml(context,false,false));

        String codiceJava = stringBuilder.toString();

        DSLog.INSTANCE.d(TAG,"getUrlArticle " + codiceJava);

        return codiceJava;
    }

    /**
     * Fills each {placeholder} in the template with String.replace, which substitutes literally.
     * isSync chooses between test and prod, and isDebug between 1 and 0. With both false, the tail
     * reads &env=prod&oas_cliente_sync=&debug=0.
     */
    private static String getUrlArticoloHtml(Context context, boolean isSync,boolean isDebug){

        String appname = "it.sbe.bonelliclassic.and";
        String appversion = Utility.getAppVersion(context);
        String env;
        String deviceId;
        String guiversion;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to an empty value when the preference was never stored.
        guiversion = prefs.getString("repubblica_gui_version", "");

        deviceId = UUIDHandler.INSTANCE.getUUID(context);

        String queryFormat = "?appname={appname}&appversion={appversion}&guiversion={guiversion}&deviceid={deviceid}&env={env}&oas_cliente_sync={oas_cliente_sync}&debug={debug}";

        String query = queryFormat.replace("{appname}", appname);
        query = query.replace("{appversion}", appversion);
        query = query.replace("{guiversion}", guiversion);
        query = query.replace("{deviceid}", deviceId);
        query = isSync? query.replace("{env}", "test"): query.replace("{env}", "prod");
        query = query.replace("{oas_cliente_sync}", "");
        query = isDebug? query.replace("{debug}", "1"): query.replace("{debug}", "0");

        DSLog.INSTANCE.d(TAG,"getUrlArticoloHtml " + query);
        return query;

    }

    /**
     * Maps Favorite getters to the keys the page script reads. issue_date is filled from the issue
     * description. org.json drops a key whose value is null, so missing fields are absent rather
     * than null.
     */
    public static JSONObject createArticleObject(Favorite favorite){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("edition_description", favorite.getEdition_description());
            jsonObject.put("issue_date", favorite.getIssue_description());
            jsonObject.put("subhead", favorite.getSubhead());
            jsonObject.put("subheading", favorite.getSubheading());
            jsonObject.put("headline", favorite.getHeadline());
            jsonObject.put("section", favorite.getSection());
            jsonObject.put("signature", favorite.getSignature());
            jsonObject.put("text", favorite.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Fixed string with no arguments.
     */
    public static String hideFavouriteButton(){
        String codiceJava = "javascript:dsh.hideFavouriteButton();";
        DSLog.INSTANCE.d(TAG,"hideFavouriteButton " + codiceJava);
        return codiceJava;
    }

    public static String showTrashButton(){
        String codiceJava = "javascript:dsh.showTrashButton();";
        DSLog.INSTANCE.d(TAG,"showTrashButton " + codiceJava);
        return codiceJava;
    }

    /**
     * The boolean is appended as a true or false literal, as in the other setters.
     */
    public static String setFullScreen(boolean hasFullScreen){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:dsh.setFullscreen(");
        stringBuilder.append(hasFullScreen);
        stringBuilder.append(");");
        String codiceJava = stringBuilder.toString();
        DSLog.INSTANCE.d(TAG,"setFullscreen " + codiceJava);
        return codiceJava;
    }

    /**
     * Tells the page whether to offer mail through dsh.setMail.
     */
    public static String setEmail(boolean hasMail){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:dsh.setMail(");
        stringBuilder.append(hasMail);
        stringBuilder.append(");");
        String codiceJava = stringBuilder.toString();
        DSLog.INSTANCE.d(TAG,"setMail " + codiceJava);
        return codiceJava;
    }

    /**
     * Tells the page whether to show the trash control through dsh.setTrash.
     */
    public static String setTrash(boolean hasTrash){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:dsh.setTrash(");
        stringBuilder.append(hasTrash);
        stringBuilder.append(");");
        String codiceJava = stringBuilder.toString();
        DSLog.INSTANCE.d(TAG,"setTrash " + codiceJava);
        return codiceJava;
    }
}
