/*
 * Carries a plugin call's status, with an optional message and content. When the content is JSON
 * text, asObject turns it into a bean through Gson.
 */
package com.s1.lib.plugin;

import com.google.gson.Gson;

/**
 * A plugin call's status with its message or content.
 */
public class PluginResult {

    public enum Status {
        OK, ERROR, CREATED_ORDER
    }

    private static final Gson gson = new Gson();

    private final Status status;
    private String message;
    private Object content;

    public PluginResult(Status status) {
        this.status = status;
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
        // Content is set to the message too, so getContent returns the text and asObject can parse
        // it.
        this.content = message;
    }

    /**
     * The message stays null here. A value of static type String picks the constructor above
     * instead, by overload resolution.
     */
    public PluginResult(Status status, Object content) {
        this.status = status;
        this.content = content;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getContent() {
        return content;
    }

    /**
     * The content (JSON text) as the given bean, through Gson.
     */
    public Object asObject(Class<?> cls) {
        // The content must be a String, or the cast throws ClassCastException. Null content gives
        // null from Gson.
        return gson.fromJson((String) content, cls);
    }
}
