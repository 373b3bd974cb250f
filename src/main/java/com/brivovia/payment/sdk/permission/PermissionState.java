/*
 * Lists the three states a permission can be in.
 */
package com.brivovia.payment.sdk.permission;

public enum PermissionState {
    GRANTED, DENIED, FORBIDDEN
}
