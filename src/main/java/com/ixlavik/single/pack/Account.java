/*
 * Outer holder only; ChannelInfo carries channel fields that WhaleCallBack.onResult reduces to
 * extension.
 */
package com.ixlavik.single.pack;

public class Account {
    /**
     * Channel parameters, {@link FuncType#Change_URL}
     */
    public static class ChannelInfo {
        public String extension;
        public String huawei_app_id;
        public String wechat_app_id;
        public String channel_id;
        public String desp;
    }
}
