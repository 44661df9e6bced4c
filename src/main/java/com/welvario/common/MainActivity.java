package com.welvario.common;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: the Unity player hosts the game.
 */
public class MainActivity extends UnityPlayerActivity {
}
