/*
 * Serializable holder for a team's name, code and flag image URL, whose toString prints all three
 * fields, each wrapped in single quotes.
 */
package app.priledor;

import java.io.Serializable;

public class TeamData implements Serializable {
    public String name;
    public String code;
    public String flagUrl;

    public TeamData(String name, String code,String flagUrl){
        this.name=name;
        this.code=code;
        this.flagUrl=flagUrl;
    }

    @Override
    public String toString() {
        return "TeamData{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", flagUrl='" + flagUrl + '\'' +
                '}';
    }
}
