/*
 * Describes one row of a series screen, where the constructor overload that built it decides which
 * mode flag is set and which fields are filled. Fields belonging to other row kinds stay null,
 * false or zero, so readers should check the mode flags first. Match rows alternate between
 * upcoming and result mode by index, and header rows split on index zero. The remaining overloads
 * build news, plain text, top-player, tour top-player, points-table and series-stat rows.
 */
package app.priledor;

import java.util.ArrayList;

import org.json.JSONArray;

import app.player.model.PlayerSummaryWrapper;

public class SeriesQuery {

    public String matchKey;
    public String code;
    public String team1Name;
    public String team2Name;
    public String team1Flag;
    public String team2Flag;
    public String dateOrResult;
    public String team1Key;
    public String team2Key;
    public String formatTypeId;
    public String startTime;
    public boolean isTour = false;
    public String text;
    public int index;
    public boolean zeroMode = false;
    public boolean nonZeroIndex;
    public boolean upcomingMode = false;
    public boolean resultMode = false;
    public boolean playerStatsMode = false;
    public boolean pointsRowMode = false;
    public boolean newsMode = false;
    public boolean seriesStatMode = false;
    public boolean tourPlayerStatsMode = false;
    public boolean textOnly;
    public boolean viewMoreMode = false;
    public String label;
    public String title;
    public String teamFlag;
    public String played;
    public String won;
    public String lost;
    public String netRunRate;
    public String points;
    public JSONArray form;
    public ArrayList<SeriesMatchItem> topPlayers;
    public ArrayList<SeriesMatchItem> tourTopPlayers;
    public ArrayList<SeriesRow> items;
    public String matchNumber;

    public SeriesQuery(int i, String matchKey, String code, String team1Name, String team2Name, String team1Flag, String team2Flag, String dateOrResult, String team1Key, String team2Key, String formatTypeId, String startTime, boolean isTour, String matchNumber) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.zeroMode = false;
        this.matchKey = matchKey;
        this.code = code;
        this.team1Name = team1Name;
        this.team2Name = team2Name;
        this.team1Flag = team1Flag;
        this.team2Flag = team2Flag;
        this.index = i;
        this.dateOrResult = dateOrResult;
        this.team1Key = team1Key;
        this.team2Key = team2Key;
        this.formatTypeId = formatTypeId;
        this.startTime = startTime;
        this.isTour = isTour;
        this.matchNumber = matchNumber;
        // Odd index makes an upcoming row and even a result row: index 3 gives upcomingMode, index
        // 4 gives resultMode, and the early return skips the result assignment.
        if (i % 2 == 1) {
            this.upcomingMode = true;
            this.resultMode = false;
            return;
        }
        this.upcomingMode = false;
        this.resultMode = true;
    }

    /**
     * Marks a news row and stores only the index.
     */
    public SeriesQuery(int i, ArrayList<PlayerSummaryWrapper> arrayList) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.index = i;
        this.newsMode = true;
    }

    public SeriesQuery(int i, String t) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        // Index 0 sets zeroMode and any other index sets nonZeroIndex, so exactly one of the two
        // is true; label and title both receive the same text.
        if (i == 0) {
            this.zeroMode = true;
        } else {
            this.nonZeroIndex = true;
        }
        this.index = i;
        this.label = t;
        this.title = t;
    }

    public SeriesQuery(String t) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.textOnly = true;
        this.text = t;
    }

    public SeriesQuery(ArrayList<SeriesMatchItem> arrayList) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.playerStatsMode = true;
        // The players are copied into a fresh list, so later changes to the caller's list do not
        // reach this row.
        this.topPlayers = new ArrayList();
        this.topPlayers.addAll(arrayList);
    }

    /**
     * Builds a tour top-player row, copying the players into tourTopPlayers in the same way as the
     * overload above.
     */
    public SeriesQuery(ArrayList<SeriesMatchItem> arrayList, boolean z) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.tourPlayerStatsMode = true;
        this.tourTopPlayers = new ArrayList();
        this.tourTopPlayers.addAll(arrayList);
    }

    public SeriesQuery(int i, String code, String title, String teamFlag, String played, String won, String lost, String netRunRate, String points, JSONArray jsonArray) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.pointsRowMode = true;
        this.index = i;
        this.code = code;
        this.title = title;
        this.teamFlag = teamFlag;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.netRunRate = netRunRate;
        this.points = points;
        this.form = jsonArray;
    }

    public SeriesQuery(int i, ArrayList<SeriesRow> arrayList, boolean z) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.seriesStatMode = true;
        this.index = i;
        // Unlike the player rows, this list is kept by reference, so edits to the caller's list
        // show up here; the boolean becomes isTour.
        this.items = arrayList;
        this.isTour = z;
    }
}
