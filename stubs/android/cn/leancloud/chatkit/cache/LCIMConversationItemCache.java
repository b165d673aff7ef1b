/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package cn.leancloud.chatkit.cache;

import java.util.List;

import cn.leancloud.chatkit.LCChatKit;

public class LCIMConversationItemCache {
    private static final LCIMConversationItemCache INSTANCE = new LCIMConversationItemCache();

    public static LCIMConversationItemCache getInstance() {
        return INSTANCE;
    }

    /** The conversation ids of the open client, newest first. */
    public List<String> getSortedConversationList() {
        return LCChatKit.getInstance().getClient().getConversationIds();
    }
}
