// Stand-in for the Unity engine (not rebuilt): keeps and prints each message sent to the game's scripts.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Each message as {object, method, param}, in the order sent. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    /**
     * Unity calls the method on the named game object; this stub only records and prints the
     * message.
     */
    public static void UnitySendMessage(String object, String method, String param) {
        messages.add(new String[]{object, method, param});
        System.out.println("Unity <- " + object + "." + method + "(" + param + ")");
    }
}
