/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package cn.leancloud.chatkit.utils;

import com.avos.avoscloud.im.v2.AVIMConversation;

import cn.leancloud.chatkit.LCChatKit;

public class LCIMConversationUtils {
    /** The member of a two-member conversation who is not the current client. */
    public static String getConversationPeerId(AVIMConversation conversation) {
        String clientId = LCChatKit.getInstance().getClient().getClientId();
        for (String member : conversation.getMembers()) {
            if (!member.equals(clientId)) {
                return member;
            }
        }
        return null;
    }
}
