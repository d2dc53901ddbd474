package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity; the game engine that draws into it is not part of this project.
 */
public class AppActivity extends Activity {

    public static AppActivity pAppActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pAppActivity = this;
    }
}
