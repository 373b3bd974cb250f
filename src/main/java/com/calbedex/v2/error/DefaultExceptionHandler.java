/*
 * Installs a process-wide uncaught-exception handler that turns a crash into a short report,
 * passes it to CrashFlowHandler.doCrash, and then hands the exception to the handler that was
 * installed before. init must run first, and only its first call has any effect. The report is the
 * message followed by each stack frame, separated by semicolons; a null message is appended as the
 * text null.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.os.Looper;

import com.calbedex.v2.handler.CrashFlowHandler;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static Thread.UncaughtExceptionHandler mPrevHandler;

    private static boolean sHasInited;

    private Context ctx;

    public DefaultExceptionHandler(Context ctx) {
        this.ctx = ctx;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();

        //如果是子线程异常则直接发送错误日志
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sendCrashReport(ex);
        }
        //如果是主线程异常，在程序退出时发送错误日志，异常由系统最后处理
        else {
            final Throwable e = ex;
            new Thread() {
                public void run() {
                    sendCrashReport(e);
                }
            }.start();
            try {
                //休眠1s再退出程序，等待日志发送
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

        //由系统处理最后的异常退出
        mPrevHandler.uncaughtException(thread, ex);
    }

    private void sendCrashReport(Throwable ex) {
        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append(ex.getMessage());

        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(";");
            exceptionStr.append(elements[i].toString());
        }

        String exception = exceptionStr.toString();

        // Example: a 700-character report keeps only its first 500 characters.
        if (exception.length() > 500) {
            exception = exception.substring(0,500);
        }

        CrashFlowHandler.doCrash(this.ctx, exception);
    }

    public static void init(Context ctx) {
        if (!sHasInited) {
            sHasInited = true;

            mPrevHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(ctx));
        }
    }
}
