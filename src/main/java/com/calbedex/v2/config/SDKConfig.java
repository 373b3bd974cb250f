/*
 * Holds the SDK's static environment settings: the server base URL for reports and whether debug
 * logging is on. checkConfigIgnoreServer or checkConfig picks the settings, either from an
 * encrypted local config file or from defaults. Both paths end in initDebugConfig, which calls
 * initMode to set DGC_SERVER_URL and CURRENT_MODE and then sets DEBUG_VERSION. getServerUrl
 * returns whatever initMode stored last. The static block creates the storage directory when the
 * class loads.
 */
package com.calbedex.v2.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.utils.ContextUtil;
import com.calbedex.v2.utils.CryptUtils;
import com.calbedex.v2.utils.DlogSdkResourceLoader;
import com.calbedex.v2.utils.LogUtil;
import com.calbedex.v2.utils.UDIDUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

@SuppressLint("DefaultLocale")
public class SDKConfig {
    public static final String TAG = "Dsv2Trackstat";
    // true：为调试状态
    // false：为上线状态
    public static boolean DEBUG_VERSION = true;

    // 官网模式变量
    public static final int OFFICIAL_MODE = 1;
    // 沙箱模式变量
    private static final int SANDBOX_MODE = 2;
    // 内网模式变量
    private static final int DEBUG_MODE = 3;
    // 测试服模式变量
    private static final int TEST_MODE = 4;


    // 该配置用于控制当前连接的是官网/沙箱/线下环境
    // 1为官网地址
    // 2为沙箱地址,
    // 3为内网地址
    // 4为测试服地址
    public static int CURRENT_MODE =OFFICIAL_MODE;

    /**
     * 官方域名
     */
    private static final String OFFICIAL_DOMAIN = "https://stats.example/";
    /*内网测试地址*/
    private static String DGC_SERVER_URL = "http://192.168.0.92:8008/";
    public static String getServerUrl(){
        return DGC_SERVER_URL;
    }

    /**
     * -1 means official mode. Any other value outside 1 to 4 matches no case, so the URL keeps its
     * previous value while CURRENT_MODE still takes the unknown number.
     */
    public static void initMode( Context context,  int mode)
    {
        if (mode == -1)
        {
            mode = OFFICIAL_MODE;
        }
        switch (mode)
        {
            case OFFICIAL_MODE:
                String url;
                // In official mode the resource loader supplies the domain: it is called without
                // an argument when its switch flag is set, otherwise with OFFICIAL_DOMAIN passed
                // in. An empty result falls back to OFFICIAL_DOMAIN.
                boolean isSwitchUrl = DlogSdkResourceLoader.getDefault(context).isSwitchUrl();
                if(isSwitchUrl){
                    url = DlogSdkResourceLoader.getDefault(context).getDlogDomain();
                }else{
                    url = DlogSdkResourceLoader.getDefault(context).getDlogDomain(OFFICIAL_DOMAIN);
                }
                Log.w(TAG, url);
                if(TextUtils.isEmpty(url)){
                    url = OFFICIAL_DOMAIN;
                }
                DGC_SERVER_URL = url;
                break;
            case SANDBOX_MODE:
                // 沙箱地址
                DGC_SERVER_URL = "http://sandbox.stats.example/";
                break;
            case DEBUG_MODE:
                // 内网地址
                DGC_SERVER_URL = "http://192.168.0.92:8008/";
                break;
            case TEST_MODE:
                // 测试服地址
                DGC_SERVER_URL = "http://192.168.0.92:8008/";
                break;
        }
        CURRENT_MODE = mode;
    }

    /**
     * When the file is absent this applies official mode with logging on directly, skipping the
     * package and signature lookups.
     */
    public static void checkConfigIgnoreServer(Context context){
        File file = new File(SDCARD_ROOT_DIR+SDCARD_TRACK_DIR,LOCAL_CONFIG);
        Log.i(TAG, "localFile="+file.exists());
        if(file.exists()){
            checkConfig(context);
        }else{
            initDebugConfig(context,-1, true);
        }
    }

    /**
     * Joins the file's lines with the line breaks dropped and decrypts the text with a key built
     * from the device UDID. A read or decrypt failure leaves sdcardConfigStr null, which fails the
     * check below and gives official mode with logging on.
     */
    public static void checkConfig(Context context) {
        Log.i(TAG, "=checkConfig=");
        File file = new File(SDCARD_ROOT_DIR + SDCARD_TRACK_DIR, LOCAL_CONFIG);
        StringBuilder ser = new StringBuilder();
        BufferedReader reader = null;
        String sdcardConfigStr = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempStr = null;
            while ((tempStr = reader.readLine()) != null) {
                ser.append(tempStr);
            }
            String result = ser.toString();
            if (!TextUtils.isEmpty(result)) {
                CryptUtils mCryptUtils = new CryptUtils(UDIDUtil.getUdid(context));
                sdcardConfigStr = mCryptUtils.decrypt(result);
                LogUtil.e(SDKConfig.TAG, mCryptUtils.encrypt(result));
            }

        } catch (Exception e) {
            LogUtil.e(SDKConfig.TAG, "读取切换环境配制出错", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {

            }
        }
        // 配置工具的包名
        ser = new StringBuilder();
        ser.append("co").append("m.sk").append("yne").append("t.con").append("fig");
        String configPackageName = ser.toString();
        // The same package name is used twice: it must be installed, and its signing MD5,
        // lower-cased, must equal the expected value built next.
        boolean isInstalled = ContextUtil.isApplicationInstalled(context, configPackageName);
        String md5 = ContextUtil.md5Sign(context, configPackageName);
        // 配置工具签名的MD5
        ser = new StringBuilder();
        ser.append("952f6e9586887").append("fcd3cb1ed7f2").append("4eb919e");
        String expectedMd5 = ser.toString();
        boolean check = false;
        // All five conditions are required. For example, a file that decrypts correctly but has
        // the tool uninstalled still gives official mode with logging on.
        if (isInstalled && !TextUtils.isEmpty(sdcardConfigStr) && !TextUtils.isEmpty(md5) && md5.toLowerCase().equals(expectedMd5) && file.exists()) {
            check = true;
        }

        if (check) {
            // InitConfig parses the decrypted text; its pf field becomes the mode and its debug
            // field the log flag.
            InitConfig config = new InitConfig(sdcardConfigStr);
            initDebugConfig(context, config.pf, config.debug);
        } else {
            initDebugConfig(context, -1, true);
        }
    }

    /**
     * sdcard可写目录
     */
    public static final String SDCARD_ROOT_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/ixlavik";
    public static final String SDCARD_TRACK_DIR = "/v3";
    static {
        File root = new File(SDCARD_ROOT_DIR);
        if(!root.exists())root.mkdirs();
        File dir = new File(root,SDCARD_TRACK_DIR);
        if(!dir.exists())dir.mkdirs();
    }

    private static final String LOCAL_CONFIG = "config.data";

    public static String getCommonCheckUrl(){
        return null;
    }

    /**
     * Both settings change only here. A mode of -1 passes through initMode as official mode.
     */
    private static void initDebugConfig(Context context, int mode, boolean isDebug){
        Log.i(TAG, "initDebugConfig="+mode+", openLog="+isDebug);
        initMode(context,mode);
        DEBUG_VERSION = isDebug;
    }
}
