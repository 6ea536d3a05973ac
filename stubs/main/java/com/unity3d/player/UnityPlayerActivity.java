// Stand-in for the Unity engine's UnityPlayerActivity (the engine is not part of this build): a
// plain Activity that the game's MainActivity extends.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
