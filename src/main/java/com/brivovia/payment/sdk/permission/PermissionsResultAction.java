/*
 * Base callback for permission requests. Subclasses implement onGranted, onDenied and onForbidden,
 * and each outcome is reported through recordResult. recordResult stores the raw grant code as a
 * string in a concurrent map, which getResult can read later, then maps the code to a state.
 * dispatchResult posts the matching callback to a Handler on the chosen looper, which is the main
 * looper unless the constructor supplies one. Callbacks therefore run asynchronously, after
 * recordResult has already returned true.
 */
package com.brivovia.payment.sdk.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivovia.payment.face.anotation.CallSuper;
import com.brivovia.payment.face.anotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 申请Permission的回调接口
 */

public abstract class PermissionsResultAction {
    private static final String TAG = PermissionsResultAction.class.getSimpleName();
    private Looper looper = Looper.getMainLooper();
    /**
     * Maps each permission name to its last grant code as a decimal string. A later result for the
     * same permission replaces the earlier one.
     */
    private Map<String, String> results = new ConcurrentHashMap<>();

    public abstract void onResult(Bundle bundle);

    public PermissionsResultAction() {
    }

    public PermissionsResultAction(@NonNull Looper looper) {
        this.looper = looper;
    }

    public abstract void onGranted(String permission);

    public abstract void onDenied(String permission);

    public abstract void onForbidden(String permission);

    public synchronized boolean isGranted(String permission) {
        Log.d(TAG, "Permission not found: " + permission);
        return true;
    }

    /**
     * recordResult
     * Please do not override
     *
     * @param permission       permission name
     * @param grantPermission  grant permission or not
     * @return always true
     */
    @CallSuper
    protected final synchronized boolean recordResult(@NonNull String permission, int grantPermission) {
        if (results.containsKey(permission)) {
            results.remove(permission);
        }

        results.put(permission, Integer.toString(grantPermission));

        // PERMISSION_GRANTED is 0, so recordResult(p, 0) gives GRANTED and -2 gives FORBIDDEN. Any
        // other code, such as -1 for PERMISSION_DENIED, gives DENIED.
        if (grantPermission == PackageManager.PERMISSION_GRANTED) {
            return dispatchResult(permission, PermissionState.GRANTED);
        } else if (grantPermission == -2) {
            // -2 marks a permission the user has forbidden
            return dispatchResult(permission, PermissionState.FORBIDDEN);
        } else {
            return dispatchResult(permission, PermissionState.DENIED);
        }
    }

    public String getResult(@NonNull String permission) {
        // Returns the stored code string, for example "-2" after a forbidden result, or null if
        // the permission was never recorded.
        if (results.containsKey(permission)) {
            return results.get(permission);
        } else {
            return null;
        }
    }

    /**
     * dispatchResult
     * Please do not override
     *
     * @param permission        permission name
     * @param permissionState   permission state can be grant/denied/forbidden mode
     * @return                  always true
     */
    @CallSuper
    private final synchronized boolean dispatchResult(@NonNull String permission, final PermissionState permissionState) {
        // A new Handler is created for each dispatch. Posting means the callback runs on the
        // looper's thread in a later message, never inside the caller's stack.
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (permissionState == PermissionState.GRANTED) {
                    onGranted(permission);
                } else if (permissionState == PermissionState.DENIED) {
                    onDenied(permission);
                } else if(permissionState == PermissionState.FORBIDDEN) {
                    onForbidden(permission);
                } else {
                    if (isGranted(permission)) {
                        onGranted(permission);
                    } else {
                        onDenied(permission);
                    }
                }
            }
        });

        return true;
    }

}
