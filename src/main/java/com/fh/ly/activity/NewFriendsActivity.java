/*
 * Lists pending friend requests and lets the user accept or refuse each one. initView builds the
 * adapter with an empty-state view, then loads once from the same find-friend endpoint that
 * MyFriendActivity uses, keeping only the applyFriendList part of the response. Accept and refuse
 * each send the request's member id as TARGET_ID to their own endpoint and, on success, drop that
 * member from the adapter's data. Tapping a row opens the member's profile page.
 */
package com.fh.ly.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.ListNewFriendAdapter;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.bean.Member;
import com.fh.ly.bean.MemberBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsActivity extends AppBaseActivity {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    private TextView textView;
    /**
     * Inflated without a parent and handed to the adapter as its empty view, which shows while
     * there are no request rows.
     */
    private View notDataView;

    @Override
    protected int setViewId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initToolbar();
        textView = ViewHolderUtils.find(this, R.id.textView);
        mRecyclerView = ViewHolderUtils.find(this, R.id.recyclerView);
        notDataView = View.inflate(this, R.layout.layout_empty_view, null);
        initAdapter();
        // Runs only from initView, so the requests are loaded once per creation, not on each
        // resume.
        getNewFriendList();
    }

    private void initAdapter() {
        adapter = new ListNewFriendAdapter(R.layout.item_new_friend, new ArrayList<Member>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(notDataView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Member member = (Member) adapter.getData().get(position);
                MemberActivity.start(NewFriendsActivity.this, member.getMemberId(), member.getmName());
            }
        });

        // Routes the row's agree and refuse buttons; the position picks the Member from the
        // adapter's current data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_agree:
                        goAgreeFriend(position);
                        break;
                    case R.id.btn_refuse:
                        goRefuseFriend(position);
                        break;
                }
            }
        });
    }

    /**
     * The Member is read and captured before the request, so on success it is removed by object
     * rather than by position. Rows that change while the request is in flight therefore cannot
     * shift which member disappears. notifyDataSetChanged then redraws the whole list.
     */
    private void goRefuseFriend(int position) {
        final Member mem = (Member) adapter.getData().get(position);
        OkHttpUtils
                .get().url(UrlConstant.urlRefuseFriend())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TARGET_ID", mem.getMemberId())
                .addParams("MEMBER_ID", App.memberId)
                .build().execute(new ExCallback(NewFriendsActivity.this) {
            @Override
            public boolean onResponse(String response, int id) {
                if (super.onResponse(response, id)) {
                    adapter.getData().remove(mem);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort(R.string.toast_refuse_member);
                }
                return true;
            }
        });
    }

    /**
     * Same flow as goRefuseFriend, but against the agree endpoint and with a different toast; the
     * accepted friend appears in MyFriendActivity when it reloads on resume.
     */
    private void goAgreeFriend(int pos) {
        final Member mem = (Member) adapter.getData().get(pos);
        OkHttpUtils
                .get().url(UrlConstant.urlAgreeFriend())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TARGET_ID", mem.getMemberId())
                .addParams("MEMBER_ID", App.memberId)
                .build().execute(new ExCallback(NewFriendsActivity.this) {
            @Override
            public boolean onResponse(String json, int id) {
                if (super.onResponse(json, id)) {
                    adapter.getData().remove(mem);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort(R.string.always_add);
                }
                return true;
            }
        });
    }


    /**
     * Replaces the adapter data only when the response holds requests; otherwise the initial empty
     * list stays and the empty view remains. textView is made visible only in that non-empty case.
     */
    private void getNewFriendList() {
        OkHttpUtils
                .get().url(UrlConstant.urlFindFriend())
                .addParams("sign", UrlConstant.getSign())
                .addParams("token", App.token)
                .addParams("MEMBER_ID", App.memberId)
                .build().execute(new ExCallback(this) {
            @Override
            public boolean onResponse(String response, int id) {
                if (super.onResponse(response, id)) {
                    MemberBean memberBean = new Gson().fromJson(response, MemberBean.class);
                    List<Member> applyFriendList = memberBean.getApplyFriendList();
                    if (EmptyUtils.isNotEmpty(applyFriendList)) {
                        adapter.replaceData(applyFriendList);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Hides the default title so the custom toolbar_title text shows; the navigation listener is
     * set whether or not an action bar exists.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.new_friends));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
