// Stand-in for the Unity engine (not rebuilt). In the engine UnitySendMessage calls the method on the
// named GameObject's scripts; here the call is logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
