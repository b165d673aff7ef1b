package com.fh.ly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fh.ly.R;
import com.fh.ly.activity.MemberVisitorActivity;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.chatkit.utils.LCIMConversationUtils;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 消息：会话列表（对方的缓存名字和头像），顶部是最近访客的入口
 */
public class TabMessageFragment extends AppBaseFragment {
    private BaseQuickAdapter<LCChatKitUser, BaseViewHolder> adapter;

    @Override
    protected int setViewId() {
        return R.layout.fragment_tab_message;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = ViewHolderUtils.find(mLayout, R.id.toolbar_title);
        title.setText(R.string.label_tab_1);
        ViewHolderUtils.find(mLayout, R.id.tv_visitors).setOnClickListener(this);

        RecyclerView recyclerView = ViewHolderUtils.find(mLayout, R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        adapter = new BaseQuickAdapter<LCChatKitUser, BaseViewHolder>(R.layout.item_my_friend, new ArrayList<LCChatKitUser>()) {
            @Override
            protected void convert(BaseViewHolder helper, LCChatKitUser item) {
                Glide.with(mContext).load(item.getAvatarUrl()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.bg_default).into((ImageView) helper.getView(R.id.iv_friend_pic));
                helper.setText(R.id.tv_friend_name, item.getName());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(appCompatActivity, LCIMConversationActivity.class);
                intent.putExtra(LCIMConstants.PEER_ID, ((LCChatKitUser) adapter.getData().get(position)).getUserId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 每次显示时重读会话列表（MainActivity 切回本标签时也会调用）；没有缓存的对方只显示ID
     */
    @Override
    public void onResume() {
        super.onResume();
        AVIMClient client = LCChatKit.getInstance().getClient();
        List<LCChatKitUser> users = new ArrayList<>();
        for (String convId : LCIMConversationItemCache.getInstance().getSortedConversationList()) {
            String peerId = LCIMConversationUtils.getConversationPeerId(client.getConversation(convId));
            LCChatKitUser user = LCIMProfileCache.getInstance().getCachedUser(peerId);
            users.add(user != null ? user : new LCChatKitUser(peerId, peerId, null));
        }
        adapter.replaceData(users);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(appCompatActivity, MemberVisitorActivity.class));
    }
}
