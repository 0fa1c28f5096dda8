/*
 * Holds one past match between two teams as plain strings, with score and overs for each side's
 * first and second innings, and renders every field in a labelled form through toString.
 */
package app.live;

import util.StringUtils;

import java.io.Serializable;

/**
 * It is Serializable without a declared serialVersionUID, so Java computes one from the class
 * shape, and adding, removing or retyping a field stops earlier serialized copies from loading.
 */
public class PreviousEncounterData implements Serializable {
    public String team1Fkey;
    public String team2Fkey;
    public String seriesFkey;
    public String date;
    public String matchNumber;
    public String matchFkey;
    public String result;
    public String winnerFkey;
    public String team1Score;
    public String team2Score;
    public String team1Overs;
    public String team2Overs;
    public String team1SecondInningsScore;
    public String team2SecondInningsScore;
    public String team1SecondInningsOvers;
    public String team2SecondInningsOvers;

    @Override
    public String toString() {
        // Each appendField call receives a field's value, the quote that closes it and the label
        // that opens the next field, so the labels run one step ahead of the values.
        StringBuilder sb = StringUtils.startBuilder("PreviousEncounterData{team1Fkey='");
        StringUtils.appendField(sb, this.team1Fkey, '\'', ", team2Fkey='");
        StringUtils.appendField(sb, this.team2Fkey, '\'', ", seriesFkey='");
        StringUtils.appendField(sb, this.seriesFkey, '\'', ", date='");
        StringUtils.appendField(sb, this.date, '\'', ", matchNumber='");
        StringUtils.appendField(sb, this.matchNumber, '\'', ", matchFkey='");
        StringUtils.appendField(sb, this.matchFkey, '\'', ", result='");
        StringUtils.appendField(sb, this.result, '\'', ", winnerFkey='");
        StringUtils.appendField(sb, this.winnerFkey, '\'', ", team1Score='");
        StringUtils.appendField(sb, this.team1Score, '\'', ", team2Score='");
        StringUtils.appendField(sb, this.team2Score, '\'', ", team1Overs='");
        StringUtils.appendField(sb, this.team1Overs, '\'', ", team2Overs='");
        StringUtils.appendField(sb, this.team2Overs, '\'', ", team1SecondInningsScore='");
        StringUtils.appendField(sb, this.team1SecondInningsScore, '\'', ", team2SecondInningsScore='");
        StringUtils.appendField(sb, this.team2SecondInningsScore, '\'', ", team1SecondInningsOvers='");
        StringUtils.appendField(sb, this.team1SecondInningsOvers, '\'', ", team2SecondInningsOvers='");
        // The last field has no following label, so it is appended directly, then its closing
        // quote and the closing brace.
        return sb.append(this.team2SecondInningsOvers).append('\'').append('}').toString();
    }
}
