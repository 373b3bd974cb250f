/*
 * Resolves resource names to ids in the app's own package through getIdentifier, then loads the
 * string, drawable or colour with that id.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's res/ strings, drawables and colours by their names.
 */
public class ResourceManager {

    private final Context context;

    public ResourceManager(Context ctx) {
        context = ctx;
    }

    private int id(String name, String type) {
        // getIdentifier returns 0 for an unknown name. The getters then pass 0 on, and Resources
        // throws NotFoundException for it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public String getString(String name) {
        return context.getString(id(name, "string"));
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(id(name, "drawable"));
    }

    public int getColor(String name) {
        return context.getResources().getColor(id(name, "color"));
    }
}
