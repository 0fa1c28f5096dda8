package app.player.ui;

import java.util.ArrayList;

// What the player profile knows of a player: the player-info answer and the recent form lists.
public class PlayerData {
    public String playerKey, teamName, height, teamId, battingStyle, bowlingStyle, dateOfBirth, placeOfBirth,
            playingRole, teamShortName, imageUrl;
    public String about, twitter, instagram;
    public ArrayList<RecentFormItem> battingForm, bowlingForm;
}
