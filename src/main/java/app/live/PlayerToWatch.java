package app.live;

/**
 * A player the "players to watch" section of PreLiveMatchFragment shows: a batter (type "1") or a bowler (type "0")
 * of one of the two teams.
 */
public class PlayerToWatch {
    public String playerId;
    public String playerType;
    public String teamKey;
}
