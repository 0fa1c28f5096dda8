/*
 * Serializable wrapper exposing one PlayerSummary through a public field, null until assigned.
 */
package app.player.model;

import java.io.Serializable;

public class PlayerSummaryWrapper implements Serializable {
    public PlayerSummary player;
    public PlayerSummaryWrapper() {
    }
}
