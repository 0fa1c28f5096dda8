package app.player.ui;

// A player's batting and bowling figures for each stats tab (ODI, T20I, Test, IPL), null until loaded.
public class PlayerStats {
    /**
     * Both arrays always have four slots, indexed in tab order.
     */
    public BattingStats[] battingStats = new BattingStats[]{null, null, null, null};
    public BowlingStats[] bowlingStats = new BowlingStats[]{null, null, null, null};
}
