/*
 * Parses a JSON response whose "app_newsstand" object must carry the string fields "guiversion"
 * and "url"; a missing key throws JSONException. parseJson fills this instance and returns it, so
 * both getters return null until it has run.
 */
package it.taldalor;

import it.taldalor.flipper.downloader.call.IParsable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNewsstand implements IParsable<AppNewsstand> {

    private String guiVersion;
    private String url;

    @Override
    public AppNewsstand parseJson(String json) throws JSONException {
        JSONObject appNewsstand = new JSONObject(json).getJSONObject("app_newsstand");
        this.guiVersion = appNewsstand.getString("guiversion");
        this.url = appNewsstand.getString("url");
        return this;
    }

    public String getGuiVersion() {
        return guiVersion;
    }

    public String getUrl() {
        return url;
    }
}
