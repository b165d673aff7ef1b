/*
 * Stand-in for Permissions4M (com.joker): runtime permissions whose results reach the activity
 * through its <Activity>$$PermissionsProxy class. Written from this app's callers, not from the
 * library's code.
 */
package com.joker.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.joker.api.wrapper.AnnotationWrapper;

public class Permissions4M {
    /**
     * Request code -> permission asked of the system and not answered yet.
     */
    private static final SparseArray<String> PENDING = new SparseArray<>();

    private final Activity activity;
    private String[] permissions;
    private int[] requestCodes;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    /**
     * The system is asked even when an explanation is due; the explanation comes after a refusal
     * (see onRequestPermissionsResult).
     */
    public Permissions4M requestOnRationale() {
        return this;
    }

    public Permissions4M requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * One code for each permission, in the same order.
     */
    public Permissions4M requestCodes(int... requestCodes) {
        this.requestCodes = requestCodes;
        return this;
    }

    /**
     * A granted permission is answered at once; the others are asked of the system, and the
     * activity passes the answer to onRequestPermissionsResult.
     */
    public void request() {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                proxy(activity).granted(activity, requestCodes[i]);
            } else {
                PENDING.put(requestCodes[i], permissions[i]);
                ActivityCompat.requestPermissions(activity, new String[]{permissions[i]}, requestCodes[i]);
            }
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        get(activity).requestPermissions(permission).requestCodes(requestCode).request();
    }

    /**
     * Granted -> granted. Refused -> denied, then the explanation (the activity's own when it has
     * one) while the system may still ask, or the app-settings intent when it may not.
     * Codes this class did not ask for are left alone.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        String permission = PENDING.get(requestCode);
        if (permission == null) {
            return;
        }
        PENDING.remove(requestCode);
        AnnotationWrapper.PermissionsProxy<Activity> proxy = proxy(activity);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proxy.granted(activity, requestCode);
            return;
        }
        proxy.denied(activity, requestCode);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (!proxy.customRationale(activity, requestCode)) {
                proxy.rationale(activity, requestCode);
            }
        } else {
            proxy.intent(activity, requestCode, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    @SuppressWarnings("unchecked")
    private static AnnotationWrapper.PermissionsProxy<Activity> proxy(Activity activity) {
        try {
            return (AnnotationWrapper.PermissionsProxy<Activity>) Class.forName(
                    activity.getClass().getName() + "$$PermissionsProxy").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
