package com.ixlavik.android;

/**
 * Settings handed to Ixlavik.initialize; the framework reads its values from the shipped SDK
 * settings, so none are set here.
 */
public class IxlavikSettings {
}
