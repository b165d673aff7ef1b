/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package cn.leancloud.chatkit.dating;

import android.os.Bundle;

public interface IExCallback {
    void onCallback(Bundle bundle);

    void onCallbackIntent(Bundle bundle);
}
