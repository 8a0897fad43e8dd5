/*
 * Holds one match read from Firestore: its teams, status, date, claps and a set of details texts
 * stored as HTML. Each details field has a raw getter and setter plus a Text getter that renders
 * it as a Spanned. The setter of each details field and setDate notify the binding id of the
 * derived getter, so bound views refresh. The other setters only store the value.
 */
package com.zentania.dt11.app.models;

import android.text.Spanned;

import com.zentania.dt11.app.utils.AppUtils;

import com.zentania.dt11.defaultClasses.models.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import in.dt11.BR;

/**
 * A match stored at {gameType}/{id}. The details fields hold HTML, one per app; each setter
 * notifies the binding id of its text getter.
 */
public class ModelGame extends BaseModel {
    private String id;
    private String gameType;
    private String gameName;
    /**
     * Both teams start as empty ModelTeam objects, so a new game has non-null teams until a setter
     * passes null.
     */
    private ModelTeam team1 = new ModelTeam();
    private ModelTeam team2 = new ModelTeam();
    private String status;
    /**
     * Epoch milliseconds, as passed to new Date; 0 means no date and gives an empty dateText.
     */
    private long date;
    /**
     * setClaps notifies no binding id.
     */
    private int claps;
    private String details;
    private String detailsMd11;
    private String detailsTeams11;
    private String detailsWin11;
    private String detailsBaaziBro;
    private String detailsExperts;
    private String detailsCircleBoss;
    private String detailsHalaChamps;
    private String detailsSuperGoal;
    private String detailsGl;
    private String paidDetails;

    /**
     * Null becomes an empty string before fromHtml, so every Text getter returns an empty Spanned
     * for an unset field instead of passing null on.
     */
    private static Spanned html(String text) {
        return AppUtils.INSTANCE.fromHtml(text == null ? "" : text);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getGameType() { return gameType; }
    public void setGameType(String gameType) { this.gameType = gameType; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public ModelTeam getTeam1() { return team1; }
    public void setTeam1(ModelTeam team1) { this.team1 = team1; }
    public ModelTeam getTeam2() { return team2; }
    public void setTeam2(ModelTeam team2) { this.team2 = team2; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getClaps() { return claps; }
    public void setClaps(int claps) { this.claps = claps; }

    public long getDate() { return date; }
    public void setDate(long date) {
        this.date = date;
        // dateText is derived from date, so its binding id is the one notified.
        notifyPropertyChanged(BR.dateText);
    }
    /** Empty until a date is set. */
    public String getDateText() {
        // A date of 0 stands for unset, so it gives an empty string instead of a formatted epoch.
        if (date == 0) return "";
        // Formats with the device's default locale and time zone in 12-hour form with an AM/PM
        // marker, making a new formatter on each call.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(date));
    }

    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; notifyPropertyChanged(BR.detailsText); }
    public Spanned getDetailsText() { return html(details); }

    public String getDetailsMd11() { return detailsMd11; }
    public void setDetailsMd11(String detailsMd11) { this.detailsMd11 = detailsMd11; notifyPropertyChanged(BR.detailsMd11Text); }
    public Spanned getDetailsMd11Text() { return html(detailsMd11); }

    public String getDetailsTeams11() { return detailsTeams11; }
    /**
     * The field is named Teams11 while the Text getter and the binding id say Team11. The notified
     * id has to match the getter's name, so renaming one without the other leaves that bound view
     * stale.
     */
    public void setDetailsTeams11(String detailsTeams11) { this.detailsTeams11 = detailsTeams11; notifyPropertyChanged(BR.detailsTeam11Text); }
    public Spanned getDetailsTeam11Text() { return html(detailsTeams11); }

    public String getDetailsWin11() { return detailsWin11; }
    public void setDetailsWin11(String detailsWin11) { this.detailsWin11 = detailsWin11; notifyPropertyChanged(BR.detailsWin11Text); }
    public Spanned getDetailsWin11Text() { return html(detailsWin11); }

    public String getDetailsBaaziBro() { return detailsBaaziBro; }
    public void setDetailsBaaziBro(String detailsBaaziBro) { this.detailsBaaziBro = detailsBaaziBro; notifyPropertyChanged(BR.detailsBaaziBroText); }
    public Spanned getDetailsBaaziBroText() { return html(detailsBaaziBro); }

    public String getDetailsExperts() { return detailsExperts; }
    public void setDetailsExperts(String detailsExperts) { this.detailsExperts = detailsExperts; notifyPropertyChanged(BR.detailsExpertsText); }
    public Spanned getDetailsExpertsText() { return html(detailsExperts); }

    public String getDetailsCircleBoss() { return detailsCircleBoss; }
    public void setDetailsCircleBoss(String detailsCircleBoss) { this.detailsCircleBoss = detailsCircleBoss; notifyPropertyChanged(BR.detailsCircleBossText); }
    public Spanned getDetailsCircleBossText() { return html(detailsCircleBoss); }

    public String getDetailsHalaChamps() { return detailsHalaChamps; }
    public void setDetailsHalaChamps(String detailsHalaChamps) { this.detailsHalaChamps = detailsHalaChamps; notifyPropertyChanged(BR.detailsHalaChampsText); }
    public Spanned getDetailsHalaChampsText() { return html(detailsHalaChamps); }

    public String getDetailsSuperGoal() { return detailsSuperGoal; }
    public void setDetailsSuperGoal(String detailsSuperGoal) { this.detailsSuperGoal = detailsSuperGoal; notifyPropertyChanged(BR.detailsSuperGoalText); }
    public Spanned getDetailsSuperGoalText() { return html(detailsSuperGoal); }

    public String getDetailsGl() { return detailsGl; }
    public void setDetailsGl(String detailsGl) { this.detailsGl = detailsGl; notifyPropertyChanged(BR.detailsGlText); }
    public Spanned getDetailsGlText() { return html(detailsGl); }

    public String getPaidDetails() { return paidDetails; }
    /**
     * paidDetails follows the same pattern, with Text added after the whole name.
     */
    public void setPaidDetails(String paidDetails) { this.paidDetails = paidDetails; notifyPropertyChanged(BR.paidDetailsText); }
    public Spanned getPaidDetailsText() { return html(paidDetails); }
}
