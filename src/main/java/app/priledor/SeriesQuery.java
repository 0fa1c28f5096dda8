package app.priledor;

import java.util.ArrayList;

import org.json.JSONArray;

import app.player.model.PlayerSummaryWrapper;

public class SeriesQuery {

    public String seriesId;
    public String code;
    public String startDate;
    public String endDate;
    public String status;
    public String venue;
    public String city;
    public String country;
    public String format;
    public String result;
    public String winner;
    public boolean enabled = false;
    public String text;
    public int index;
    public boolean zeroMode = false;
    public boolean nonZeroIndex;
    public boolean oddMode = false;
    public boolean evenMode = false;
    public boolean listMode = false;
    public boolean detailMode = false;
    public boolean seriesMode = false;
    public boolean cardsMode = false;
    public boolean secondListMode = false;
    public boolean textOnly;
    public boolean viewMoreMode = false;
    public String label;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String logoUrl;
    public String lastUpdate;
    public String category;
    public String description;
    public JSONArray jsonItems;
    public ArrayList<SeriesMatchItem> matches;
    public ArrayList<SeriesMatchItem> otherMatches;
    public ArrayList<SeriesRow> items;
    public String link;

    public SeriesQuery(int i, String seriesId, String code, String startDate, String endDate, String status, String venue, String city, String country, String format, String result, String winner, boolean enabled, String link) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.zeroMode = false;
        this.seriesId = seriesId;
        this.code = code;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.venue = venue;
        this.index = i;
        this.city = city;
        this.country = country;
        this.format = format;
        this.result = result;
        this.winner = winner;
        this.enabled = enabled;
        this.link = link;
        if (i % 2 == 1) {
            this.oddMode = true;
            this.evenMode = false;
            return;
        }
        this.oddMode = false;
        this.evenMode = true;
    }

    public SeriesQuery(int i, ArrayList<PlayerSummaryWrapper> arrayList) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.index = i;
        this.seriesMode = true;
    }

    public SeriesQuery(int i, String t) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        if (i == 0) {
            this.zeroMode = true;
        } else {
            this.nonZeroIndex = true;
        }
        this.index = i;
        this.label = t;
        this.title = t;
    }

    public SeriesQuery(String t) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.textOnly = true;
        this.text = t;
    }

    public SeriesQuery(ArrayList<SeriesMatchItem> arrayList) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.listMode = true;
        this.matches = new ArrayList();
        this.matches.addAll(arrayList);
    }

    public SeriesQuery(ArrayList<SeriesMatchItem> arrayList, boolean z) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.secondListMode = true;
        this.otherMatches = new ArrayList();
        this.otherMatches.addAll(arrayList);
    }

    public SeriesQuery(int i, String code, String title, String subtitle, String imageUrl, String logoUrl, String lastUpdate, String category, String description, JSONArray jsonArray) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.detailMode = true;
        this.index = i;
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
        this.lastUpdate = lastUpdate;
        this.category = category;
        this.description = description;
        this.jsonItems = jsonArray;
    }

    public SeriesQuery(int i, ArrayList<SeriesRow> arrayList, boolean z) {
        new ArrayList<>();
        this.nonZeroIndex = false;
        this.cardsMode = true;
        this.index = i;
        this.items = arrayList;
        this.enabled = z;
    }
}
