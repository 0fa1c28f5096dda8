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
        StringBuilder sb = StringUtils.startBuilder("PreviousEncounterData{f33313c='");
        StringUtils.appendField(sb, this.first, '\'', ", f33314d='");
        StringUtils.appendField(sb, this.second, '\'', ", f33315e='");
        StringUtils.appendField(sb, this.third, '\'', ", f33316f='");
        StringUtils.appendField(sb, this.fourth, '\'', ", f33317g='");
        StringUtils.appendField(sb, this.fifth, '\'', ", f33318h='");
        StringUtils.appendField(sb, this.sixth, '\'', ", f33319i='");
        StringUtils.appendField(sb, this.seventh, '\'', ", f33320j='");
        StringUtils.appendField(sb, this.eighth, '\'', ", f33321k='");
        StringUtils.appendField(sb, this.ninth, '\'', ", f33322l='");
        StringUtils.appendField(sb, this.tenth, '\'', ", f33323m='");
        StringUtils.appendField(sb, this.eleventh, '\'', ", f33324n='");
        StringUtils.appendField(sb, this.twelfth, '\'', ", f33325o='");
        StringUtils.appendField(sb, this.thirteenth, '\'', ", f33326p='");
        StringUtils.appendField(sb, this.fourteenth, '\'', ", f33327q='");
        StringUtils.appendField(sb, this.fifteenth, '\'', ", f33328r='");
        return sb.append(this.sixteenth).append('\'').append('}').toString();
    }
}
