/*
 * Plain holder of a channel's id, description, extension and app ids.
 */
package com.ixlavik.join.bean;

public class JoChannelInfo {
    public String extension;
    public String huawei_app_id;
    public String wechat_app_id;
    public String channel_id;
    public String desp;
}
