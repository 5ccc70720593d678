/*
 * Describes one issue of a newspaper: its release data, remote cover addresses in low and high
 * resolution plus 2x variants, optional local copies of those covers, and its edition. parse
 * builds an Issue from a newsstand JSON entry and marks it as not coming from the archive.
 * newFromTimone builds a smaller Issue from a Timone and fills only its cover paths, newspaper and
 * issue codes and descriptions, and version. The archive, relayout and id fields are set only
 * through setters.
 */
package it.taldalor.flipper.newsstand;

import android.content.Context;

import it.libero.rest.model.timone.Timone;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Issue implements Serializable{

    private String issue;
    private String version;
    private String cover_width;
    private String cover_height;
    private String dttm;
    private String position;
    /**
     * Remote cover addresses; parse requires all four of them.
     */
    private String coverLow;
    private String coverLow2x;
    private String coverHigh;
    private String coverHigh2x;
    /**
     * Local cover paths, which are optional in the JSON; parse stores the empty string, not null,
     * when they are absent.
     */
    private String coverLocalLow;
    private String coverLocalLow2x;
    private String coverLocalHigh;
    private String coverLocalHigh2x;
    private String sectionPage;
    private Edition edition;

    /**
     * parse does not read these three. newspaper and newspaperDescription come from newFromTimone
     * or the setters, editionDescription only from its setter, and all of them stay null
     * otherwise.
     */
    private String newspaper;
    private String newspaperDescription;
    private String editionDescription;
    private String issueDescription;

    /**
     * Neither parse nor newFromTimone sets these, so they keep their defaults of false and 0 until
     * a setter runs.
     */
    private boolean archived;
    private int id;
    private boolean relayout;
    private boolean fromArchive;

    /**
     * Required keys are read with getString and throw JSONException when missing, which aborts the
     * whole parse. The local cover keys and section_page use optString and become "" instead. The
     * nested edition object is also required, and any missing key inside it throws as well.
     */
    public static Issue parse(JSONObject json) throws JSONException{

        Issue retIssue = new Issue();

        retIssue.issue = json.getString("issue");
        retIssue.issueDescription = json.getString("issue_description");
        retIssue.version = json.getString("version");
        retIssue.cover_width = json.getString("cover_width");
        retIssue.cover_height = json.getString("cover_height");
        retIssue.dttm = json.getString("dttm");
        retIssue.position = json.getString("position");
        retIssue.coverLow = json.getString("cover_low");
        retIssue.coverLow2x = json.getString("cover_low_2x");
        retIssue.coverHigh = json.getString("cover_high");
        retIssue.coverHigh2x = json.getString("cover_high_2x");
        retIssue.coverLocalLow = json.optString("cover_local_low");
        retIssue.coverLocalLow2x = json.optString("cover_local_low_2x");
        retIssue.coverLocalHigh = json.optString("cover_local_high");
        retIssue.coverLocalHigh2x = json.optString("cover_local_high_2x");
        retIssue.sectionPage = json.optString("section_page");
        retIssue.edition = Edition.parse(json.getJSONObject("edition"));
        retIssue.setFromArchive(false);

        return retIssue;
    }

    /**
     * Leaves edition, cover dimensions, dttm, position, the 2x covers and the local covers null. t
     * must have a non-null newspaper and issue, because both are dereferenced directly.
     */
    public static Issue newFromTimone(Context context, Timone t){

        t.getPathFolderTimone(context);

        Issue data = new Issue();
        data.setCoverHigh(t.getPathCover(context));
        data.setCoverLow(t.getPathCoverLow(context));
        data.setNewspaper(t.getNewspaper().getCode());
        data.setNewspaperDescription(t.getNewspaper().getDescription());
        data.setIssue(t.getIssue().getCode());
        data.setIssueDescription(t.getIssue().getDescription());
        data.setVersion(t.getVersion());

        return data;
    }

    public String getIssue() {
        return issue;
    }

    public String getVersion() {
        return version;
    }

    public String getCover_width() {
        return cover_width;
    }

    public String getCover_height() {
        return cover_height;
    }

    public String getDttm() {
        return dttm;
    }

    public String getPosition() {
        return position;
    }

    public String getCoverLow() {
        return coverLow;
    }

    public String getCoverLow2x() {
        return coverLow2x;
    }

    public String getCoverHigh() {
        return coverHigh;
    }

    public String getCoverHigh2x() {
        return coverHigh2x;
    }

    public String getCoverLocalLow() {
        return coverLocalLow;
    }

    public String getCoverLocalLow2x() { return coverLocalLow2x; }

    public String getCoverLocalHigh() {
        return coverLocalHigh;
    }

    public String getCoverLocalHigh2x() {
        return coverLocalHigh2x;
    }

    public String getSectionPage() {
        return sectionPage;
    }

    public String getIssueDescription() {
        return issueDescription;
    }

    public void setIssueDescription(String issueDescription) {
        this.issueDescription = issueDescription;
    }

    public String getNewspaperDescription() {
        return newspaperDescription;
    }

    public void setNewspaperDescription(String newspaperDescription) {
        this.newspaperDescription = newspaperDescription;
    }

    public String getEditionDescription() {
        return editionDescription;
    }

    public void setEditionDescription(String editionDescription) {
        this.editionDescription = editionDescription;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getNewspaper() {
        return newspaper;
    }

    public void setNewspaper(String newspaper) {
        this.newspaper = newspaper;
    }

    public Edition getEdition() {
        return edition;
    }

    public void setEdition(Edition edition) {
        this.edition = edition;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCover_width(String cover_width) {
        this.cover_width = cover_width;
    }

    public void setCover_height(String cover_height) {
        this.cover_height = cover_height;
    }

    public void setDttm(String dttm) {
        this.dttm = dttm;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCoverLow(String coverLow) {
        this.coverLow = coverLow;
    }

    public void setCoverLow2x(String coverLow2x) {
        this.coverLow2x = coverLow2x;
    }

    public void setCoverHigh(String coverHigh) {
        this.coverHigh = coverHigh;
    }

    public void setCoverHigh2x(String coverHigh2x) {
        this.coverHigh2x = coverHigh2x;
    }

    public void setCoverLocalLow(String coverLocalLow) {
        this.coverLocalLow = coverLocalLow;
    }

    public void setCoverLocalLow2x(String coverLocalLow2x) {
        this.coverLocalLow2x = coverLocalLow2x;
    }

    public void setCoverLocalHigh(String coverLocalHigh) {
        this.coverLocalHigh = coverLocalHigh;
    }

    public void setCoverLocalHigh2x(String coverLocalHigh2x) {
        this.coverLocalHigh2x = coverLocalHigh2x;
    }

    public void setSectionPage(String sectionPage) {
        this.sectionPage = sectionPage;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelayout(boolean relayout) {
        this.relayout = relayout;
    }

    public boolean isRelayout() {
        return relayout;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isFromArchive() {
        return fromArchive;
    }

    public void setFromArchive(boolean fromArchive) {
        this.fromArchive = fromArchive;
    }
}
