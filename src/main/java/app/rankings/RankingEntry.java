package app.rankings;

public class RankingEntry {
    public String name;
    public String code;
    public String url;

    public RankingEntry(String name, String code, String url, String space) {
        this.name = name;
        this.code = code;
        this.url = url;
    }
    public RankingEntry() {

    }

    public RankingEntry(boolean flag) {

    }
}
