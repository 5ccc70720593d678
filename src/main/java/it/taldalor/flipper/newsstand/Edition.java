/*
 * Value object for one edition of a newspaper, built from a JSON object by parse. It is
 * serializable so it can be held inside a serializable Issue.
 */
package it.taldalor.flipper.newsstand;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Edition implements Serializable{

    private String newspaper;
    private String newspaperDescription;
    private String edition;
    private String editionDescription;
    private String type;

    /**
     * All five keys are required: getString throws JSONException when any of them is missing, so a
     * partial Edition is never returned. Non-string values are coerced to their string form.
     */
    public static Edition parse(JSONObject json) throws JSONException{

        Edition retEdition = new Edition();

        retEdition.newspaper = json.getString("newspaper");
        retEdition.newspaperDescription = json.getString("newspaper_description");
        retEdition.edition = json.getString("edition");
        retEdition.editionDescription = json.getString("edition_description");
        retEdition.type = json.getString("type");

        return retEdition;
    }

    public String getNewspaper() {
        return newspaper;
    }

    public String getNewspaperDescription() {
        return newspaperDescription;
    }

    public String getEdition() {
        return edition;
    }

    public String getEditionDescription() {
        return editionDescription;
    }

    public String getType() {
        return type;
    }

    public void setNewspaper(String newspaper) {
        this.newspaper = newspaper;
    }

    public void setNewspaperDescription(String newspaperDescription) {
        this.newspaperDescription = newspaperDescription;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setEditionDescription(String editionDescription) {
        this.editionDescription = editionDescription;
    }

    /**
     * Returns the edition description, so widgets that render items through toString show it. It
     * is null on an instance built without parse until setEditionDescription runs.
     */
    @Override
    public String toString() {
        return editionDescription;
    }

}
