package app.priledor;

public class SeriesMatchItem {

    public String formatKey;
    public String stat;
    public String name;
    public String imageUrl;
    public String value;
    public String type;
    public String flagUrl;

    public SeriesMatchItem(String formatKey, String stat, String name, String imageUrl, String value, String type,
                           String teamName, String teamShortName, String teamColor, String teamDarkColor, String flagUrl) {
        this.formatKey = formatKey;
        this.stat = stat;
        this.name = name;
        this.imageUrl = imageUrl;
        this.value = value;
        this.type = type;
        this.flagUrl = flagUrl;
    }
}
