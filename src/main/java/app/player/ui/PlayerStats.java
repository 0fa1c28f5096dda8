package app.player.ui;

public class PlayerStats {
    public BattingStats[] summaries = new BattingStats[]{null, null, null, null};
    public BowlingStats[] wrappers = new BowlingStats[]{null, null, null, null};
}
