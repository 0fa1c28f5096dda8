/*
 * Holds one cricket match's display data as public strings plus sort and live fields, and lets
 * matches be ordered, compared and passed through Android Parcels. Every string field starts as an
 * empty string, so a default-constructed instance has no null text. The long constructor copies
 * each argument as given, trimming only teamOneName. The Parcel constructor and writeToParcel move
 * fields in the same sequence: 33 strings first, then sortPosition, liveFlag and isLive as a byte.
 * A new field must go at the same position in both. compareTo ranks by sortKey and net run rate,
 * while equals and hashCode compare content.
 */
package app.priledor;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchInfo implements Comparable, Parcelable {

    public String matchId = "";
    public String seriesId = "";
    public String seriesName = "";
    public String matchType = "";
    public String venue = "";
    public String date = "";
    public String time = "";
    public String location = "";
    public String summary = "";
    public String statusText = "";
    public String teamOne = "";
    public String teamOneName = "";
    public String sortKey = "";
    public String teamTwo = "";
    public String teamTwoName = "";
    public String scoreOne = "";
    public String scoreTwo = "";
    public String oversOne = "";
    public String resultText = "";
    public String oversTwo = "";
    public String matchNumber = "";
    public String tournamentName = "";
    public String matchStatus = "";
    public String leagueName = "";
    public String imageUrl = "";
    public String runRate = "";
    public String netRunRate = "";
    public String thumbnailUrl = "";
    public int sortPosition = 0;
    public int liveFlag = 0;
    /**
     * Starts true for instances built with the no-argument constructor; the other two constructors
     * set it explicitly.
     */
    public boolean isLive = true;
    public String statusCode = "";
    public String seriesStatus = "";
    public String teamOneFlag = "";
    public String teamTwoFlag = "";
    public String seriesType = "";

    public MatchInfo() {

    }

    public MatchInfo(String matchId, String seriesId, String seriesName, String matchType, String venue, String date, String time, String location, String summary, String statusText, String teamOne, String teamOneName, String sortKey, String teamTwo, String teamTwoName, String scoreOne, String scoreTwo, String oversOne, String resultText, String oversTwo, String matchNumber, String tournamentName, String matchStatus, String runRate, String netRunRate, String statusCode, String seriesStatus, String teamOneFlag, String teamTwoFlag, String seriesType, int sortPosition, int liveFlag, boolean isLive, String leagueName, String imageUrl, String thumbnailUrl) {
        this.matchId = matchId;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.matchType = matchType;
        this.venue = venue;
        this.date = date;
        this.time = time;
        this.location = location;
        this.summary = summary;
        this.statusText = statusText;
        this.teamOne = teamOne;
        // Only the first team name is trimmed; teamTwoName and every other string keep surrounding
        // whitespace, which matters because equals compares them exactly.
        this.teamOneName = teamOneName.trim();
        this.sortKey = sortKey;
        this.teamTwo = teamTwo;
        this.teamTwoName = teamTwoName;
        this.scoreOne = scoreOne;
        this.scoreTwo = scoreTwo;
        this.oversOne = oversOne;
        this.resultText = resultText;
        this.oversTwo = oversTwo;
        this.matchNumber = matchNumber;
        this.tournamentName = tournamentName;
        this.matchStatus = matchStatus;
        this.runRate = runRate;
        this.netRunRate = netRunRate;
        this.statusCode = statusCode;
        this.seriesStatus = seriesStatus;
        this.teamOneFlag = teamOneFlag;
        this.teamTwoFlag = teamTwoFlag;
        this.seriesType = seriesType;
        this.sortPosition = sortPosition;
        this.liveFlag = liveFlag;
        this.isLive = isLive;
        this.leagueName = leagueName;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Rebuilds a match in exactly the order writeToParcel wrote it; reading one field out of order
     * shifts every later value into the wrong field.
     */
    public MatchInfo(Parcel parcel) {

        this.matchId = parcel.readString();
        this.seriesId = parcel.readString();
        this.seriesName = parcel.readString();
        this.matchType = parcel.readString();
        this.venue = parcel.readString();
        this.date = parcel.readString();
        this.time = parcel.readString();
        this.location = parcel.readString();
        this.summary = parcel.readString();
        this.statusText = parcel.readString();
        this.teamOne = parcel.readString();
        this.teamOneName = parcel.readString();
        this.sortKey = parcel.readString();
        this.teamTwo = parcel.readString();
        this.teamTwoName = parcel.readString();
        this.scoreOne = parcel.readString();
        this.scoreTwo = parcel.readString();
        this.oversOne = parcel.readString();
        this.resultText = parcel.readString();
        this.oversTwo = parcel.readString();
        this.matchNumber = parcel.readString();
        this.tournamentName = parcel.readString();
        this.matchStatus = parcel.readString();
        this.runRate = parcel.readString();
        this.netRunRate = parcel.readString();
        this.statusCode = parcel.readString();
        this.seriesStatus = parcel.readString();
        this.teamOneFlag = parcel.readString();
        this.teamTwoFlag = parcel.readString();
        this.seriesType = parcel.readString();
        this.leagueName = parcel.readString();
        this.imageUrl = parcel.readString();
        this.thumbnailUrl = parcel.readString();
        this.sortPosition = parcel.readInt();
        this.liveFlag = parcel.readInt();
        // The boolean travels as a byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.isLive = parcel.readByte() != 0;
    }

    public String getTeamOneName() {
        return this.teamOneName;
    }

    public String getTeamTwo() {
        return this.teamTwo;
    }

    public String getTeamTwoName() {
        return this.teamTwoName;
    }

    public String getMatchStatus() {
        return this.matchStatus;
    }

    public String getScoreOne() {
        return this.scoreOne;
    }

    public String getScoreTwo() {
        return this.scoreTwo;
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    public int getLiveFlag() {
        return this.liveFlag;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public String getRunRate() {
        return this.runRate;
    }

    public int getSortPosition() {
        return this.sortPosition;
    }

    public String getResultText() {
        return this.resultText;
    }

    public String getDate() {
        return this.date;
    }

    public String getSeriesType() {
        return this.seriesType;
    }

    public String getMatchType() {
        return this.matchType;
    }

    public String getTime() {
        return this.time;
    }

    public String getMatchNumber() {
        return this.matchNumber;
    }

    public String getTournamentName() {
        return this.tournamentName;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getSeriesStatus() {
        return this.seriesStatus;
    }

    public String getTeamOneFlag() {
        return this.teamOneFlag;
    }

    public String getTeamTwoFlag() {
        return this.teamTwoFlag;
    }

    public String getLocation() {
        return this.location;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public String getTeamOne() {
        return this.teamOne;
    }

    /**
     * Orders matches by sortKey first and then by the size of the net run rate, so both fields
     * must hold numeric text.
     */
    public int compareTo(Object o) {
        MatchInfo matchInfo = (MatchInfo) o;
        // Integer.parseInt throws NumberFormatException on non-numeric text, so sorting a list
        // containing such a sortKey fails.
        int dayFlag1 = Integer.parseInt(this.sortKey);
        int dayFlag2 = Integer.parseInt(matchInfo.sortKey);

        // A sortKey of 1 sorts ahead of any other key whatever the run rates: "1" against "3"
        // returns -1, and "3" against "1" returns 1.
        if (dayFlag1 == 1 && dayFlag2 != 1)
            return -1;

        if (dayFlag1 != 1 && dayFlag2 == 1)
            return 1;

        // Past the two checks above, either both keys are 1 or neither is, so two 1s become -1 and
        // -1 and still differ by 0 in the tie-break.
        if (dayFlag1 == 1)
            dayFlag1 = -1;

        if (dayFlag2 == 1)
            dayFlag2 = -1;

        // Run rates are compared by magnitude with the sign dropped: with keys 2 and 5, rates
        // "-0.8" and "0.3" give 0.8 > 0.3 and return 1, so the first match sorts later.
        // Double.parseDouble also throws on non-numeric text.
        double netRunRate = Math.abs(Double.parseDouble(this.netRunRate));
        double otherNetRunRate = Math.abs(Double.parseDouble(matchInfo.netRunRate));

        if (netRunRate - otherNetRunRate > 0.0) {
            return 1;
        }
        // Equal magnitudes fall back to the key difference: keys 2 and 5 with rates "0.5" and
        // "-0.5" return 2 - 5 = -3, so the smaller key comes first.
        if (netRunRate == otherNetRunRate) {
            return dayFlag1 - dayFlag2;
        }
        return -1;
    }

    /**
     * Compares every string and the three non-string fields except matchId, so two matches with
     * different ids but identical content count as equal.
     */
    public boolean equals(Object o) {

        if (!(o instanceof MatchInfo))
            return false;

        MatchInfo other = (MatchInfo) o;
        return this.seriesId.equals(other.seriesId) && this.seriesName.equals(other.seriesName) && this.matchType.equals(other.matchType) && this.venue.equals(other.venue) && this.date.equals(other.date) && this.time.equals(other.time) && this.location.equals(other.location) && this.summary.equals(other.summary) && this.statusText.equals(other.statusText) && this.teamOne.equals(other.teamOne) && this.teamOneName.equals(other.teamOneName) && this.sortKey.equals(other.sortKey) && this.teamTwo.equals(other.teamTwo) && this.teamTwoName.equals(other.teamTwoName) && this.scoreOne.equals(other.scoreOne) && this.scoreTwo.equals(other.scoreTwo) && this.oversOne.equals(other.oversOne) && this.resultText.equals(other.resultText) && this.oversTwo.equals(other.oversTwo) && this.matchNumber.equals(other.matchNumber) && this.tournamentName.equals(other.tournamentName) && this.matchStatus.equals(other.matchStatus) && this.runRate.equals(other.runRate) && this.netRunRate.equals(other.netRunRate) && this.statusCode.equals(other.statusCode) && this.seriesStatus.equals(other.seriesStatus) && this.teamOneFlag.equals(other.teamOneFlag) && this.teamTwoFlag.equals(other.teamTwoFlag) && this.seriesType.equals(other.seriesType) && this.leagueName.equals(other.leagueName) && this.imageUrl.equals(other.imageUrl) && this.thumbnailUrl.equals(other.thumbnailUrl) && this.sortPosition == other.sortPosition && this.isLive == other.isLive && this.liveFlag == other.liveFlag;
    }

    /**
     * Hashes only five of the fields that equals checks, so equal matches always share a hash
     * while unequal ones may collide.
     */
    public int hashCode() {
        return java.util.Objects.hash(this.seriesId, this.seriesName, this.matchType, this.venue, this.sortKey);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Builds a short label from the id, first team name and summary, separated by single spaces.
     */
    public String toString() {
        return this.matchId + " " + this.teamOneName + " " + this.summary;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.matchId);
        parcel.writeString(this.seriesId);
        parcel.writeString(this.seriesName);
        parcel.writeString(this.matchType);
        parcel.writeString(this.venue);
        parcel.writeString(this.date);
        parcel.writeString(this.time);
        parcel.writeString(this.location);
        parcel.writeString(this.summary);
        parcel.writeString(this.statusText);
        parcel.writeString(this.teamOne);
        parcel.writeString(this.teamOneName);
        parcel.writeString(this.sortKey);
        parcel.writeString(this.teamTwo);
        parcel.writeString(this.teamTwoName);
        parcel.writeString(this.scoreOne);
        parcel.writeString(this.scoreTwo);
        parcel.writeString(this.oversOne);
        parcel.writeString(this.resultText);
        parcel.writeString(this.oversTwo);
        parcel.writeString(this.matchNumber);
        parcel.writeString(this.tournamentName);
        parcel.writeString(this.matchStatus);
        parcel.writeString(this.runRate);
        parcel.writeString(this.netRunRate);
        parcel.writeString(this.statusCode);
        parcel.writeString(this.seriesStatus);
        parcel.writeString(this.teamOneFlag);
        parcel.writeString(this.teamTwoFlag);
        parcel.writeString(this.seriesType);
        parcel.writeString(this.leagueName);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeInt(this.sortPosition);
        parcel.writeInt(this.liveFlag);
        parcel.writeByte((byte) (this.isLive ? 1 : 0));
    }

    /**
     * Android uses CREATOR to rebuild matches from a Parcel; createFromParcel delegates to the
     * Parcel constructor, and newArray returns a typed MatchInfo array.
     */
    public static final Creator<MatchInfo> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return new MatchInfo(in);
        }

        public Object[] newArray(int size) {
            return new MatchInfo[size];
        }
    };
}
