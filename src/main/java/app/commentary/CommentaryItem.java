package app.commentary;

public class CommentaryItem {

    public String type;


    /*Ball view holder*/
    public String over;
    public String score;
    public String commentary1;
    public String commentary2;

    public String text;




    /*Over view holder*/
    public String bowlerName;
    public String statText;
    public String overRuns;
    public String recentBalls;
    public String player1Name;
    public String player1Score;
    public String player2Name;
    public String player2Score;


    public String imageUrl;
    public String playerName;


    public String logoUrl;


    /*dismissal card*/
    public String strikeRate;
    public String bowledBy;
    public String foursAndSixes;

    public CommentaryItem(String type,String bowlerName, String statText, String over,String recentBalls, String overRuns, String player1Name, String player1Score, String player2Name, String player2Score){
        this.type = type;

        this.bowlerName = bowlerName;
        this.statText = statText;
        this.over = over;
        this.recentBalls = recentBalls;
        this.overRuns = overRuns;
        this.player1Name = player1Name;
        this.player1Score = player1Score;
        this.player2Name = player2Name;
        this.player2Score = player2Score;
    }

    public CommentaryItem(String type,String score, String over, String commentary1, String commentary2){
        this.type = type;
        this.score = score;
        this.over = over;
        this.commentary1 = commentary1;
        this.commentary2 = commentary2;
    }

    public CommentaryItem(String type,String playerName, String statText,String text,String imageUrl,String logoUrl){
        this.type = type;
        this.playerName = playerName;
        this.statText = statText;
        this.text = text;
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
    }


    public CommentaryItem(String type,String text){
        this.type = type;
        this.text = text;
    }

    public CommentaryItem(String type,String playerName,String imageUrl,String strikeRate,String statText,String bowledBy,String foursAndSixes){
        this.type = type;
        this.playerName = playerName;
        this.imageUrl = imageUrl;
        this.strikeRate = strikeRate;
        this.statText = statText;
        this.bowledBy = bowledBy;
        this.foursAndSixes = foursAndSixes;
    }




}
