package app.player.ui;

public class PlayerStats {
    public BattersummaryItem[] summaries = new BattersummaryItem[]{null, null, null, null};
    public BowlersummaryItem[] wrappers = new BowlersummaryItem[]{null, null, null, null};
}
