/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package com.avos.avoscloud.im.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AVIMConversation {
    private final String conversationId;
    private final List<String> members;
    // 每条消息 {发送者ID, 文本}
    private final List<String[]> messages = new ArrayList<>();

    /** The conversation of these members; its id is made from the sorted member ids. */
    public AVIMConversation(String... members) {
        this.members = Arrays.asList(members);
        Collections.sort(this.members);
        // LeanCloud's server assigns ids; here the same members always give one id.
        conversationId = TextUtils.join(",", this.members);
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return members;
    }

    public List<String[]> getMessages() {
        return messages;
    }
}
