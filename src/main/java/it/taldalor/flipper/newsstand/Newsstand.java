/*
 * One newsstand with its identifiers, its type and the issues it lists, built from JSON by parse.
 */
package it.taldalor.flipper.newsstand;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Newsstand {

    private String newsstandId;
    private String name;
    private String codeName;
    private String typeId;
    private String typeName;
    private LinkedList<Issue> issues = new LinkedList<>();

    public Newsstand(){
    }

    /**
     * Every scalar key and the issues array are required. Issues are appended in array order. If
     * any issue or its edition fails to parse, the JSONException propagates and no Newsstand is
     * returned.
     */
    public static Newsstand parse(JSONObject json) throws JSONException{

        Newsstand retNewsstand = new Newsstand();

        retNewsstand.newsstandId = json.getString("newsstand_id");
        retNewsstand.name = json.getString("name");
        retNewsstand.codeName = json.getString("code_name");
        retNewsstand.typeId = json.getString("type_id");
        retNewsstand.typeName = json.getString("type_name");
        JSONArray issuesJsonArray = json.getJSONArray("issues");

        for(int j=0;j<issuesJsonArray.length();j++) {

            JSONObject issueJsonObject = issuesJsonArray.getJSONObject(j);
            Issue tmpIssue = Issue.parse(issueJsonObject);

            retNewsstand.issues.add(tmpIssue);
        }

        return retNewsstand;
    }

    public String getNewsstandId() {
        return newsstandId;
    }

    public String getName() {
        return name;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this newsstand.
     */
    public LinkedList<Issue> getIssues() {
        return issues;
    }
}
