/*
 * Checks that an event map holds every field its event type requires. It returns the same map when
 * all the fields are present and null when any is empty. Each of the three event checks reads its
 * fields in a fixed order and stops at the first empty one, logging that field's name. isEmpty
 * decides what counts as empty: null, a List with no elements, or a String that is blank after
 * trim. Values of any other type count as present.
 */
package com.calbedex.v2.error;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;

public class isEmptyHandler {
    public static final String TAG = "Dsv2Trackstat";

    /**
     * data must not be null. Required fields are dtEventTime, vGameAppkey, PlatID, ClientVersion,
     * ChannelID and DeviceId. Example: if PlatID is "  ", the method returns null and logs only
     * the PlatID line, even if later fields are also missing.
     */
    public static LinkedHashMap<String, Object> DeviceStartIsEmpty(LinkedHashMap<String, Object> data) {
        LinkedHashMap<String, Object>  result = data;
        Object dtEventTime = data.get("dtEventTime");
        Object vGameAppkey = data.get("vGameAppkey");
        Object PlatID = data.get("PlatID") ;
        Object ClientVersion = data.get("ClientVersion");
        Object ChannelID = data.get("ChannelID");
        Object DeviceId = data.get("DeviceId");

        if (isEmpty(dtEventTime)){
            Log.d(TAG,"dtEventTime of DeviceStart is null");
            result = null;
        }
        else if (isEmpty(vGameAppkey)) {
            Log.d(TAG,"vGameAppkey of DeviceStart is null");
            result = null;
        }
        else if (isEmpty(PlatID)) {
            Log.d(TAG,"PlatID of DeviceStart is null");
            result = null;
        }
        else if (isEmpty(ClientVersion)) {
            Log.d(TAG,"ClientVersion of DeviceStart is null");
            result = null;
        }
        else if (isEmpty(ChannelID)) {
            Log.d(TAG,"ChannelID of DeviceStart is null");
            result = null;
        }
        else if (isEmpty(DeviceId)) {
            Log.d(TAG,"DeviceId of DeviceStart is null");
            result = null;
        }

        // The input map itself is returned, not a copy, so any later change through the result
        // also changes the caller's map.
        return result;
    }

    /**
     * Checks the DeviceStart fields plus vGameId and vUsersid, in the order they are read above;
     * only the first empty field is logged.
     */
    public static LinkedHashMap<String, Object> PlayerLoginIsEmpty(LinkedHashMap<String, Object> data) {
        LinkedHashMap<String, Object>  result = data;
        Object dtEventTime = data.get("dtEventTime");
        Object vGameId = data.get("vGameId");
        Object vGameAppkey = data.get("vGameAppkey");
        Object PlatID = data.get("PlatID") ;
        Object vUsersid = data.get("vUsersid");
        Object ClientVersion = data.get("ClientVersion");
        Object ChannelID = data.get("ChannelID");
        Object DeviceId = data.get("DeviceId");
        if (isEmpty(dtEventTime)){
            Log.d(TAG,"dtEventTime of PlayerLogin is null");
            result = null;
        }
        else if (isEmpty(vGameId)) {
            Log.d(TAG,"vGameId of PlayerLogin is null");
            result = null;
        }
        else if (isEmpty(vGameAppkey)) {
            Log.d(TAG,"vGameAppkey of PlayerLogin is null");
            result = null;
        }
        else if (isEmpty(PlatID)) {
            Log.d(TAG,"PlatID of PlayerLogin is null");
            result = null;
        }
        else if (isEmpty(vUsersid)) {
            Log.d(TAG,"vUsersid of PlayerLogin is null");
            result = null;
        }
        else if (isEmpty(ClientVersion)) {
            Log.d(TAG,"ClientVersion of PlayerLogin is null");
            result = null;
        }
        else if (isEmpty(ChannelID)) {
            Log.d(TAG,"ChannelID of PlayerLogin is null");
            result = null;
        }
        else if (isEmpty(DeviceId)) {
            Log.d(TAG,"DeviceId of PlayerLogin is null");
            result = null;
        }

        return result;
    }

    /**
     * Checks the PlayerLogin fields plus OnlineTime, which is tested last. An OnlineTime held as a
     * Long passes even when it is 0, because only List and String values can be empty.
     */
    public static LinkedHashMap<String, Object> PlayerLogoutIsEmpty(LinkedHashMap<String, Object> data) {
        LinkedHashMap<String, Object>  result = data;
        Object dtEventTime = data.get("dtEventTime");
        Object vGameId = data.get("vGameId");
        Object vGameAppkey = data.get("vGameAppkey");
        Object PlatID = data.get("PlatID") ;
        Object vUsersid = data.get("vUsersid");
        Object ClientVersion = data.get("ClientVersion");
        Object ChannelID = data.get("ChannelID");
        Object DeviceId = data.get("DeviceId");
        Object OnlineTime = data.get("OnlineTime");
        if (isEmpty(dtEventTime)){
            Log.d(TAG,"dtEventTime of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(vGameId)) {
            Log.d(TAG,"vGameId of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(vGameAppkey)) {
            Log.d(TAG,"vGameAppkey of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(PlatID)) {
            Log.d(TAG,"PlatID of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(vUsersid)) {
            Log.d(TAG,"vUsersid of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(ClientVersion)) {
            Log.d(TAG,"ClientVersion of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(ChannelID)) {
            Log.d(TAG,"ChannelID of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(DeviceId)) {
            Log.d(TAG,"DeviceId of PlayerLogout is null");
            result = null;
        }
        else if (isEmpty(OnlineTime)) {
            Log.d(TAG,"OnlineTime of PlayerLogout is null");
            result = null;
        }

        return result;
    }

    /**
     * Example: Integer 0 and an empty Map count as present, while an empty ArrayList or "\t"
     * counts as empty, since trim removes the tab.
     */
    public static boolean isEmpty(Object object) {
        boolean result = false;
        if (object != null) {
            if (object instanceof List) {
                result = ((List) object).size() == 0;
            } else if (object instanceof String){
                result = ((String) object).trim().equals("");
            }

        }
        else {
            result = true;
        }
        return result;
    }
}
