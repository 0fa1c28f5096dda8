package app.player.ui;

// One match of a player's recent form.
public class RecentFormItem {
    public String runs;
    public String ballsOrWickets;
    public String opponentTeam;
    public int format;
    public String statsType;
    public String competitionType;

    public RecentFormItem(String runs, String ballsOrWickets, String opponentTeam, int format, String statsType, String competitionType) {
        this.runs = runs;
        this.ballsOrWickets = ballsOrWickets;
        this.opponentTeam = opponentTeam;
        this.format = format;
        this.statsType = statsType;
        this.competitionType = competitionType;
    }
}
