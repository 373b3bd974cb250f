/*
 * Holds the process-wide state for log reporting. A single instance, reached through getInstance,
 * keeps the log config, the SystemProxy supplied by the host and the log folder name. It builds
 * internal and external log directory paths from them. The proxy must be set before either path
 * getter is called, because both getters read the Context through it. Two shared single-thread
 * executors serve network and file work, so tasks on each run one at a time in the order they were
 * submitted.
 */
package com.brivovia.apmsdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.log.impl.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 日志上报模块-全局上下文
 *
 */
public class LogContext {
    public static final String CORE_LOGS_FOLDER_NAME = "logs";
    public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";
    public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();
    /**
     * Each executor has one worker thread, so two network tasks never run in parallel, and neither
     * do two file tasks. A slow task delays the ones queued behind it.
     */
    public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();

    private LogConfig config;
    private SystemProxy systemProxy;
    private String logFolderName;

    public static boolean sIsUploadSuccess = false;

    public interface SystemProxy {
        Context getContext();

        /**
         * @return 游戏id
         */
        String getGameId();

        /**
         * @return 游戏角色id
         */
        String getUserId();

        /**
         * @return 业务的BIZ ID
         */
        String getBizId();

        String getChannelId();

        /**
         * 获取游戏版本号
         */
        String getGameSDKVersion();

        /**
         * @return SDK的版本号
         */
        String getSDKVersion();

        String getOSName();

        String getOSVersion();

        String getModel();

        String getMac();

        String getIMEI();

        String getICCID();

        String getIMSI();

        String getSimOperator();

        /**
         * 读取手机号
         *
         * @return 手机号
         */
        String getPhoneNumber();

        /**
         * @return 读取网络类型
         */
        String getNetworkType();

        /**
         * 读取内置存储空间剩余大小
         */
        long getLeftInternalStorage();

        /**
         * 读取外部存储空间剩余大小
         */
        long getLeftExternalStorage();

        /**
         * build时期，生成的版本信息
         */
        String getSDKCI();
    }

    private LogContext() {
        // Paths use the "logs" folder until setLogFolderName supplies a non-empty name.
        logFolderName = CORE_LOGS_FOLDER_NAME;
    }

    public static final LogContext getInstance() {
        // The holder class is loaded only on the first call, so the instance is created lazily.
        // JVM class initialization makes that creation happen once, even with concurrent callers.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 读取内部日志存储路径
     */
    public String getInternalLogPath() {
        File file = systemProxy.getContext().getFilesDir();
        if (file == null) {
            return null;
        }

        // For example, a files dir of /data/user/0/app/files with the default folder name gives
        // /data/user/0/app/files/logs.
        return file.getAbsolutePath()
                + File.separator + logFolderName;
    }

    /**
     * 读取外部日志存储路径
     */
    public String getExternalLogPath() {
        File file = systemProxy.getContext().getExternalFilesDir(null);
        // Returns null when the app has no external files directory and also when the
        // storage-permission flag is false, so callers must treat null as "no external log path".
        if (file == null || !CommonVars.HAS_STORAGE_PERMISSION) {
            return null;
        }

        return file.getAbsolutePath() + File.separator + logFolderName;
    }

    public void setSystemProxy(SystemProxy systemProxy) {
        this.systemProxy = systemProxy;
    }

    public SystemProxy getSystemProxy() {
        return systemProxy;
    }

    public LogConfig getConfig() {
        return config;
    }

    public void setLogConfig(LogConfig config) {
        this.config = config;
    }

    public void setLogFolderName(String logFolderName) {
        // A null or empty name is ignored, and the previous folder name stays in use.
        if (!TextUtils.isEmpty(logFolderName)) {
            this.logFolderName = logFolderName;
        }
    }

    private static class InstanceHolder {
        private static final LogContext INSTANCE = new LogContext();
    }
}
