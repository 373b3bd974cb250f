/*
 * Keeps one logout record in BasicConfig under the key LogoutData, stored as comma-separated
 * key=value pairs. init loads BasicConfig, then sends any record left from earlier as one
 * pipe-separated line in a POST to the server URL, clears it, and starts a timer. Every 30 seconds
 * the timer rewrites the stored record, setting dtEventTime to now and adding the elapsed seconds
 * to OnlineTime, so the stored total keeps growing while the process runs. PutData writes records.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.BasicConfig;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoutDataHandler {
    /**
     * Never reset, so the timer is scheduled at most once per process even if init is called
     * again.
     */
    private static boolean taskIsStart = false;
    public static final String TAG = "LogoutDataHandler";
    private static TimerTask timerTask;
    private static Timer timer;
    
    /**
     * Runs every 30 s. It sets dtEventTime to now and adds the seconds since the stored
     * dtEventTime to the stored OnlineTime. For example, a stored time 30 s ago adds 30 to OnlineTime.
     */
    private static void refreshdata() {
        //data ->dtEventTime OnlineTime
        if (getData().isEmpty()) {
            Log.d(TAG,"数据为空：");
        }
        else {
            String logoutdata = getData();
            Log.d(TAG,"数据不为空：");
            LinkedHashMap<String,Object> tempMap = (LinkedHashMap<String,Object>)StringToLinkedHashMap(logoutdata);
            Log.d(TAG,tempMap.toString());
            String dtEventTime = (String) tempMap.get("dtEventTime");
            String OnlineTime = (String) tempMap.get("OnlineTime");
            Log.d(TAG,"dtEventTime : " + dtEventTime + " , OnlineTime : "+ OnlineTime);

            //将dtEventTime更新为当前时间
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            tempMap.put("dtEventTime",df.format(new Date()));
            //更新OnlineTime
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A dtEventTime that fails to parse skips the OnlineTime update, but the new
                // dtEventTime is still saved by PutData below.
                long logintime = simpleDateFormat.parse(dtEventTime).getTime();

                long lineTime = (System.currentTimeMillis()-logintime)/1000;
                // OnlineTime comes back from storage as text, so it is parsed to long; realOntime
                // keeps the latest total.
                realOntime = Long.parseLong(OnlineTime) + lineTime;
                tempMap.put("OnlineTime",realOntime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            PutData(tempMap);
        }

    }

    private static void startTimerTask() {
        if(!taskIsStart){
            taskIsStart = true;
            if (timer == null){
                timer =  new Timer();
            }
            if (timerTask == null){
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        refreshdata();
                    }
                };
            }
            // The first run is immediate (delay 0); after that the task repeats every 30,000 ms on
            // the Timer's own thread.
            timer.schedule(timerTask,0,30 * 1000);
            // 每一次调用run都是在更新数据存储
            Log.d("Dsv2Trackstat","refresh startTimerTask start ");
        }
    }

    public static void init(Context context){
        // BasicConfig must be ready before the stored record is read. The old record is sent and
        // cleared before the timer's first tick can rewrite it.
        BasicConfig.init(context);
        requestflagdata();
        startTimerTask();
    }


    private static void requestflagdata() {
        String requestURL = SDKConfig.getServerUrl();
        String logoutdata = getData();
        if (!logoutdata.isEmpty()) {
            Log.d("LogoutDataHandler","初始化上报标记数据");
            LinkedHashMap<String,Object> logouttemp = (LinkedHashMap<String, Object>)StringToLinkedHashMap(logoutdata);
            ArrayList<LinkedHashMap<String, Object>> temp = new ArrayList<LinkedHashMap<String, Object>>();
            temp.add(logouttemp);

            // The single record becomes one line: its values in insertion order, joined by | and
            // ended by a newline.
            String requestString = getRequestData(temp,"UTF-8").toString();
            if(SDKConfig.DEBUG_VERSION)
                Log.i("Dsv2Trackstat", " request url " + requestURL + "--" + requestString);
            ODRAPI.submitReportTask(null,"POST", requestURL, requestString, true);
        }
        // This runs whether or not a record existed, so the stored value is always empty after
        // this call.
        clearData();
    }

    /**
     * Keys and values must not contain ',' or '=', because StringToLinkedHashMap splits on those
     * characters when reading the record back.
     */
    public static void PutData(LinkedHashMap<String,Object> data){
        // 多个键值对拼接成 key=value,key=value... 的字符串后存储
        String temp = LinkedHashMapToString(data);
        Log.d("LogoutDataHandler","存入标记数据 \n" + temp);
        BasicConfig.putString("LogoutData", temp);
    }


    /**
     * Returns an empty string instead of null when nothing is stored, so callers can call isEmpty
     * on the result directly.
     */
    public static String getData(){
        String data = BasicConfig.getString("LogoutData");
        if(data==null)data="";
        return data;
    }

    public static void clearData(){
        BasicConfig.putString("LogoutData","");
    }


    static long realOntime = 0;

    /**
     * Example: {a=1, b=null} becomes "a=1,b="; an empty map gives an empty string.
     */
    public static String LinkedHashMapToString(LinkedHashMap map) {
        StringBuffer sb=new StringBuffer();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            sb.append(entry.getKey().toString()).append("=").append(null==entry.getValue()?"":entry.getValue().toString()).append(iterator.hasNext() ? "," : "");
        }
        return sb.toString() ;
    }
    /**
     * Every value comes back as a String. A pair with nothing after '=' gets an empty value, so
     * "a=1,b=" yields {a=1, b=}; empty text yields an empty map.
     */
    public static Map StringToLinkedHashMap(String text) {
        LinkedHashMap map=new LinkedHashMap();
        StringTokenizer entrys=new StringTokenizer(text,",");
        while(entrys.hasMoreTokens()){
            StringTokenizer items=new StringTokenizer(entrys.nextToken(),"=");
            map.put(items.nextToken(),items.hasMoreTokens()?items.nextToken():"");
        }
        return map;
    }


    /**
     * Keys are dropped, so the receiver depends on field order. Example: [{x=1, y=2}] gives "1|2"
     * followed by a newline.
     */
    public static StringBuffer getRequestData(ArrayList<LinkedHashMap<String, Object>> dataList, String encode) {
        StringBuffer stringBuffer = new StringBuffer();

        try {
            for (LinkedHashMap<String,Object> params:dataList) {

                for (Map.Entry<String,Object> entry : params.entrySet()) {

                    String entryValue = (null==entry.getValue()?"":entry.getValue().toString());
                    stringBuffer.append(entryValue).append("|");

                }
                // append "\n", 替换最后个"|"
                stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "\n");
            }
            LogUtil.d(SDKConfig.TAG,"====" + stringBuffer.toString());
            return stringBuffer;
        } catch (Exception e){
            e.printStackTrace();
        }

        return  stringBuffer;
    }
}
