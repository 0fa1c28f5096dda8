package app.rankings;

public class RankingItem {
    public String title;
    public String subtitle;
    public String code;
    public String imageUrl;
    public String badge;
    public String link;
    public String footer;
    public String colorHex;
    public String description;

    public RankingItem() {

    }

    public RankingItem(String title,
                       String subtitle,
                       String imageUrl,
                       String colorHex,
                       String description,
                       String code,
                       String badge,
                       String link,
                       String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.colorHex = colorHex;
        this.description = description;
        this.code = code;
        this.badge = badge;
        this.link = link;
        this.footer = footer;
    }
}
