/*
 * Stand-in for LeanCloud ChatKit/IM (the chat service can't be had here): conversations are kept
 * on the device. Written from this app's callers, not from LeanCloud's code.
 * The chat screen with the member given as PEER_ID; its views are made in code.
 */
package cn.leancloud.chatkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConstants;

public class LCIMConversationActivity extends Activity {
    // 视图ID，测试用 findViewById 找到它们
    public static final int ID_TITLE = 1;
    public static final int ID_MESSAGES = 2;
    public static final int ID_INPUT = 3;
    public static final int ID_SEND = 4;

    private AVIMClient client;
    private AVIMConversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = LCChatKit.getInstance().getClient();
        String peerId = getIntent().getStringExtra(LCIMConstants.PEER_ID);
        // 找到或新建与对方的会话
        conversation = new AVIMConversation(client.getClientId(), peerId);
        AVIMConversation saved = client.getConversation(conversation.getConversationId());
        if (saved != null) {
            conversation = saved;
        }

        TextView title = new TextView(this);
        title.setId(ID_TITLE);
        title.setText(name(peerId));
        ListView list = new ListView(this);
        list.setId(ID_MESSAGES);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (String[] message : conversation.getMessages()) {
            adapter.add(line(message));
        }
        list.setAdapter(adapter);
        input = new EditText(this);
        input.setId(ID_INPUT);
        Button send = new Button(this);
        send.setId(ID_SEND);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        LinearLayout bottom = new LinearLayout(this);
        bottom.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(send);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bottom);
        setContentView(root);
    }

    private void send() {
        String text = input.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        String[] message = {client.getClientId(), text};
        conversation.getMessages().add(message);
        // Kept only on this device; the peer sees it only on the same device.
        client.saveConversation(conversation);
        adapter.add(line(message));
        input.setText("");
    }

    // "名字: 文本"
    private String line(String[] message) {
        return name(message[0]) + ": " + message[1];
    }

    // 缓存的名字，没有时用ID
    private String name(String userId) {
        LCChatKitUser user = LCIMProfileCache.getInstance().getCachedUser(userId);
        return user == null ? userId : user.getName();
    }
}
