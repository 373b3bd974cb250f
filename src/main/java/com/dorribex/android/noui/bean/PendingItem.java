/*
 * A bean type that declares no fields of its own.
 */
package com.dorribex.android.noui.bean;

public class PendingItem {
}
