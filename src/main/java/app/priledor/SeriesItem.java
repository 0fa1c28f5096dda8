package app.priledor;

import java.util.Set;

public class SeriesItem {

    public String title;
    public String timeText;
    public String venue;
    public String detail = "";
    public Set<String> teams;
    public boolean selected = false;
    public boolean visible = true;

    public SeriesItem() {
    }

    public SeriesItem(String title, String timeText, String venue, String detail, Set<String> teams, boolean selected, boolean visible) {
        this.title = title;
        this.timeText = timeText;
        this.venue = venue;
        this.detail = detail;
        this.teams = teams;
        this.selected = selected;
        this.visible = visible;
    }
}
