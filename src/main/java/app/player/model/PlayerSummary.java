package app.player.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerSummary implements Serializable {

    public String name, country;

    public PlayerSummary() {
        new ArrayList<>();
        new ArrayList<>();
    }


}
