/*
 * Serializable player record with name, country, content and timestamp as public strings, all null
 * until assigned.
 */
package app.player.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerSummary implements Serializable {

    public String name, country;
    public String content, timestamp;

    public PlayerSummary() {
        new ArrayList<>();
        new ArrayList<>();
    }


}
