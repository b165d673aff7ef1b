/*
 * Stand-in for Permissions4M (com.joker): runtime permissions whose results reach the activity
 * through its <Activity>$$PermissionsProxy class. Written from this app's callers, not from the
 * library's code.
 */
package com.joker.api.wrapper;

import android.content.Intent;

public final class AnnotationWrapper {

    private AnnotationWrapper() {
    }

    /**
     * What an <Activity>$$PermissionsProxy does for its activity, by request code.
     */
    public interface PermissionsProxy<T> {
        void granted(T target, int requestCode);

        void denied(T target, int requestCode);

        void rationale(T target, int requestCode);

        /**
         * True when the activity shows its own explanation.
         */
        boolean customRationale(T target, int requestCode);

        /**
         * The permission was refused for good; intent opens the app's settings.
         */
        void intent(T target, int requestCode, Intent intent);

        void startSyncRequestPermissionsMethod(T target);
    }
}
