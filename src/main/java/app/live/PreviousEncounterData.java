package app.live;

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
        StringBuilder sb = new StringBuilder("PreviousEncounterData{f33313c='");
        sb.append(this.first).append('\'').append(", f33314d='");
        sb.append(this.second).append('\'').append(", f33315e='");
        sb.append(this.third).append('\'').append(", f33316f='");
        sb.append(this.fourth).append('\'').append(", f33317g='");
        sb.append(this.fifth).append('\'').append(", f33318h='");
        sb.append(this.sixth).append('\'').append(", f33319i='");
        sb.append(this.seventh).append('\'').append(", f33320j='");
        sb.append(this.eighth).append('\'').append(", f33321k='");
        sb.append(this.ninth).append('\'').append(", f33322l='");
        sb.append(this.tenth).append('\'').append(", f33323m='");
        sb.append(this.eleventh).append('\'').append(", f33324n='");
        sb.append(this.twelfth).append('\'').append(", f33325o='");
        sb.append(this.thirteenth).append('\'').append(", f33326p='");
        sb.append(this.fourteenth).append('\'').append(", f33327q='");
        sb.append(this.fifteenth).append('\'').append(", f33328r='");
        return sb.append(this.sixteenth).append('\'').append('}').toString();
    }
}
