/*
 * One entry in the series chooser: title, identifiers and supported formats, plus selected and
 * isNew flags that SeriesBottomAdapter flips when the user picks it; new entries start unselected
 * and marked new.
 */
package app.priledor;

import java.util.Set;

public class SeriesItem {

    public String key;
    public String title;
    public String name;
    public String id = "";
    public Set<String> formats;
    public boolean selected = false;
    public boolean isNew = true;

    public SeriesItem() {
    }

    public SeriesItem(String key, String title, String name, String id, Set<String> formats, boolean selected, boolean isNew) {
        this.key = key;
        this.title = title;
        this.name = name;
        this.id = id;
        this.formats = formats;
        this.selected = selected;
        this.isNew = isNew;
    }
}
