// Stand-in for the Unity engine's host activity (Unity is not rebuilt): a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's activity creates and shows the game's player view, but this stub adds nothing to
 * Activity.
 */
public class UnityPlayerNativeActivity extends Activity {
}
