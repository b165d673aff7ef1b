/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package cn.leancloud.chatkit;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class LCChatKit {
    private static final LCChatKit INSTANCE = new LCChatKit();
    private AVIMClient client;

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    /** Opens the client of this member; the callback comes on the main thread. */
    public void open(String clientId, final AVIMClientCallback callback) {
        // Never fails here; ChatKit's open can report a connection error.
        client = new AVIMClient(clientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(client, null);
            }
        });
    }

    public AVIMClient getClient() {
        return client;
    }
}
