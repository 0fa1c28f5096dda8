package app.priledor;

public class SeriesRow {

    public String team1Key;
    public String team2Key;
    public String team1Score;
    public String team2Score;
    public String played;
    public String total;
    public String comment;
    public String formatName;

    public SeriesRow(String team1Key, String team2Key, String team1Score, String team2Score, String played,
                     String total, String comment, String formatName) {
        this.team1Key = team1Key;
        this.team2Key = team2Key;
        this.team1Score = team1Score;
        this.team2Score = team2Score;
        this.played = played;
        this.total = total;
        this.comment = comment;
        this.formatName = formatName;
    }
}
