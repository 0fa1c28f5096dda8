package app.live;

import util.StringUtils;

import java.io.Serializable;

public class PreviousEncounterData implements Serializable {
    public String first;
    public String second;
    public String third;
    public String fourth;
    public String fifth;
    public String sixth;
    public String seventh;
    public String eighth;
    public String ninth;
    public String tenth;
    public String eleventh;
    public String twelfth;
    public String thirteenth;
    public String fourteenth;
    public String fifteenth;
    public String sixteenth;

    @Override
    public String toString() {
        StringBuilder sb = StringUtils.v("PreviousEncounterData{f33313c='");
        StringUtils.D(sb, this.first, '\'', ", f33314d='");
        StringUtils.D(sb, this.second, '\'', ", f33315e='");
        StringUtils.D(sb, this.third, '\'', ", f33316f='");
        StringUtils.D(sb, this.fourth, '\'', ", f33317g='");
        StringUtils.D(sb, this.fifth, '\'', ", f33318h='");
        StringUtils.D(sb, this.sixth, '\'', ", f33319i='");
        StringUtils.D(sb, this.seventh, '\'', ", f33320j='");
        StringUtils.D(sb, this.eighth, '\'', ", f33321k='");
        StringUtils.D(sb, this.ninth, '\'', ", f33322l='");
        StringUtils.D(sb, this.tenth, '\'', ", f33323m='");
        StringUtils.D(sb, this.eleventh, '\'', ", f33324n='");
        StringUtils.D(sb, this.twelfth, '\'', ", f33325o='");
        StringUtils.D(sb, this.thirteenth, '\'', ", f33326p='");
        StringUtils.D(sb, this.fourteenth, '\'', ", f33327q='");
        StringUtils.D(sb, this.fifteenth, '\'', ", f33328r='");
        return sb.append(this.sixteenth).append('\'').append('}').toString();
    }
}
