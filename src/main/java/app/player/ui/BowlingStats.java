package app.player.ui;

// A player's bowling figures in one format.
public class BowlingStats {
    public int matchCount, wickets, overs, bestInnings, fiveWickets, tenWickets;
    public String bestFigures, debut;
    public double strikeRate, average, economy;
}
