// Stand-in for Unity's UnityPlayer (see README.md): the plug-in reads only its current activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
