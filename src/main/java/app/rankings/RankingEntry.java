package app.rankings;

// One row of a team ranking; a row made with RankingEntry(true) holds nothing and stands for a page still loading.
public class RankingEntry {
    public String rating;
    public String flagUrl;
    public String teamName;

    public RankingEntry(String rating, String flagUrl, String teamName, String teamKey) {
        this.rating = rating;
        this.flagUrl = flagUrl;
        this.teamName = teamName;
    }
    public RankingEntry() {

    }

    /**
     * The flag is never read, so this leaves every field null, the same as the no-argument
     * constructor.
     */
    public RankingEntry(boolean flag) {

    }
}
