package one.cricket.app.player;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.livescorecard.cricketlive.R;

import one.cricket.app.MyApplication;

// The whole "About him" text of a player, under a header in the player's colours.
public class PlayerAboutHimActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_about_him);

        String text = getIntent().getStringExtra("text");
        String playerId = getIntent().getStringExtra("playerId");
        String upColor = getIntent().getStringExtra("upColor");
        String downColor = getIntent().getStringExtra("downColor");

        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{Color.parseColor(upColor), Color.parseColor(downColor)});
        findViewById(R.id.player_about_him_header).setBackground(background);

        ((TextView) findViewById(R.id.player_about_him_title)).setText(((MyApplication) getApplication()).getPlayerName(playerId));
        ((TextView) findViewById(R.id.player_about_him_text)).setText(text);

        findViewById(R.id.player_about_him_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
