// Stand-in for the Unity player (an engine, not rebuilt here): one solid panel where the game would run.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub shows a fixed GAME panel; Unity's activity hosts its player view.
        TextView game = new TextView(this);
        game.setText("GAME");
        game.setTextSize(48);
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(20, 120, 60));
        game.setGravity(Gravity.CENTER);
        setContentView(game);
    }
}
