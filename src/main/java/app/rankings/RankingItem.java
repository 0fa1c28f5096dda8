package app.rankings;

// One row of a player ranking: the player, the team, the rank now and before, the rating and the two images.
public class RankingItem {
    public String name;
    public String team;
    public String previousPosition;
    public String position;
    public String playerImageUrl;
    public String teamKey;
    public String playerKey;
    public String teamImageUrl;
    public String rating;

    /**
     * Leaves every field null.
     */
    public RankingItem() {

    }

    /**
     * Arguments come in a different order from the fields: position is third, previousPosition
     * sixth, and the two image URLs are apart. Swapping two strings here still compiles.
     */
    public RankingItem(String name,
                       String team,
                       String position,
                       String teamImageUrl,
                       String rating,
                       String previousPosition,
                       String playerImageUrl,
                       String teamKey,
                       String playerKey) {
        this.name = name;
        this.team = team;
        this.position = position;
        this.teamImageUrl = teamImageUrl;
        this.rating = rating;
        this.previousPosition = previousPosition;
        this.playerImageUrl = playerImageUrl;
        this.teamKey = teamKey;
        this.playerKey = playerKey;
    }
}
