package com.fh.ly.activity;

import android.app.Activity;
import android.content.Intent;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConstants;

/**
 * 与会员聊天：缓存对方的名字和头像（picUrl 已带前缀），再打开聊天界面。
 * 界面由 LCIMConversationActivity 显示，本类只提供 start()
 */
public class ChatRoomActivity extends Activity {

    /**
     * Caches the peer's profile before opening the chat, so the chat screen can show that name and
     * avatar. PEER_ID selects the conversation.
     */
    public static void start(Activity activity, String memberId, String name, String picUrl) {
        LCIMProfileCache.getInstance().cacheUser(new LCChatKitUser(memberId, name, picUrl));
        Intent intent = new Intent(activity, LCIMConversationActivity.class);
        intent.putExtra(LCIMConstants.PEER_ID, memberId);
        activity.startActivity(intent);
    }
}
