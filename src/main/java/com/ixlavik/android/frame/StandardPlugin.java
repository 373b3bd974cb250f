package com.ixlavik.android.frame;

import android.content.Context;
import android.media.AudioManager;

import com.ixlavik.lib.plugin.interfaces.StandardInterface;
import com.s1.lib.internal.SdkContext;
import com.s1.lib.plugin.Plugin;

/**
 * The "standard" plugin: the device's sound setting, and whether this build is the operator
 * ("cm" pay setting) version.
 */
public class StandardPlugin extends Plugin implements StandardInterface {

    @Override
    public boolean isSoundEnabled() {
        AudioManager audio = (AudioManager) SdkContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        // Vibrate and silent both count as sound off; only the normal ringer mode enables sound.
        return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public boolean isOperaterVersion() {
        // Case is ignored, so "CM" also counts; a missing "pay" setting gives false instead of
        // throwing.
        return "cm".equalsIgnoreCase(SdkContext.getInstance().getConfig("pay"));
    }
}
