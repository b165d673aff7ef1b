/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package cn.leancloud.chatkit.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import cn.leancloud.chatkit.LCChatKitUser;

public class LCIMProfileCache {
    private static final LCIMProfileCache INSTANCE = new LCIMProfileCache();

    public static LCIMProfileCache getInstance() {
        return INSTANCE;
    }

    public void cacheUser(LCChatKitUser user) {
        prefs().edit().putString("user_" + user.getUserId(), new Gson().toJson(user)).apply();
    }

    /** The user kept on the device, null when not cached. */
    public LCChatKitUser getCachedUser(String userId) {
        String json = prefs().getString("user_" + userId, null);
        return json == null ? null : new Gson().fromJson(json, LCChatKitUser.class);
    }

    private SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences("lcim", Context.MODE_PRIVATE);
    }
}
