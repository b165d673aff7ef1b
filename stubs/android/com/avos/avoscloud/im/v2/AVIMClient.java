/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 */
package com.avos.avoscloud.im.v2;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AVIMClient {
    private final String clientId;
    /**
     * Chats live in this device's prefs, so clients meet only on one device, unlike LeanCloud's
     * server.
     */
    private final SharedPreferences prefs = Utils.getContext().getSharedPreferences("lcim", Context.MODE_PRIVATE);
    private final Gson gson = new Gson();

    public AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    /** The conversation kept on the device under this id, null when there is none. */
    public AVIMConversation getConversation(String conversationId) {
        String json = prefs.getString("conv_" + conversationId, null);
        return json == null ? null : gson.fromJson(json, AVIMConversation.class);
    }

    /** The ids of this client's conversations, newest first. */
    public List<String> getConversationIds() {
        return conversationIds(clientId);
    }

    /** Keeps the conversation and makes it the newest of each member. */
    public void saveConversation(AVIMConversation conversation) {
        String id = conversation.getConversationId();
        SharedPreferences.Editor editor = prefs.edit().putString("conv_" + id, gson.toJson(conversation));
        for (String member : conversation.getMembers()) {
            List<String> ids = conversationIds(member);
            ids.remove(id);
            ids.add(0, id);
            editor.putString("convs_" + member, gson.toJson(ids));
        }
        editor.apply();
    }

    private List<String> conversationIds(String member) {
        return new ArrayList<>(Arrays.asList(gson.fromJson(prefs.getString("convs_" + member, "[]"), String[].class)));
    }
}
