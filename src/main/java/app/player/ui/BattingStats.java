package app.player.ui;

// A player's batting figures in one format.
public class BattingStats {
    public int matchCount, runCount, inningCount, hundreds, highestScore, fifties, fours, sixes;
    public double strikeRate, average;
    public String debut;
}
