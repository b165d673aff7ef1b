/*
 * Shows the signed-in member's friends, ordered by the pinyin of their names, with a badge for
 * pending friend requests and a side letter index. Each onResume calls getMyFriendList. Its
 * response callback rebuilds the shared list field and hands it to the adapter: it sorts the
 * friends, lifts the "service" entry to the top and moves names without an A–Z initial to the end.
 * updateListView scans that same list when the IndexView reports a letter, and the search screen
 * receives it, so both see the order the callback produced.
 */
package com.fh.ly.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.utils.LCIMConstants;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.ListMyFriendAdapter;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.bean.Member;
import com.fh.ly.bean.MemberBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.PinYinUtils;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.IndexView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyFriendActivity extends AppBaseActivity {

    private TextView tvFriendCount;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter adapter;
    /**
     * Holds the reordered friends from the latest response; it stays null until the first response
     * arrives, so before then the index scroll does nothing and the search screen gets a null
     * extra.
     */
    private List<Member> list;
    private TextView newFriendCount;
    private IndexView indexView;
    private RelativeLayout rlNewFriendCount;

    @Override
    protected int setViewId() {
        return R.layout.activity_my_friend;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initToolbar();
        tvFriendCount = ViewHolderUtils.find(this, R.id.tv_friend_count);
        ViewHolderUtils.find(this, R.id.rl_search).setOnClickListener(this);
        ViewHolderUtils.find(this, R.id.ll_top).setOnClickListener(this);
        mRecyclerView = ViewHolderUtils.find(this, R.id.myfriend_recyclerView);

        newFriendCount = ViewHolderUtils.find(this, R.id.tv_new_friend_count);
        rlNewFriendCount = ViewHolderUtils.find(this, R.id.rl_new_friend_count);
        indexView = ViewHolderUtils.find(this, R.id.indexView);

        initAdapter();
        indexView.setOnIndexChangeLister(new IndexView.OnIndexChangeLister() {
            @Override
            public void onIndexChange(String word) {
                updateListView(word);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in initView, refreshes the list and the request badge each time the
        // user comes back, for example after handling requests in NewFriendsActivity.
        getMyFriendList();
    }

    /**
     * Scrolls to the first row whose name's pinyin starts with the given letter; "#" matches the
     * first row whose initial falls outside A–Z. The scan starts at index 0, so the "service" row
     * at the top is checked too. With rows KEFU, AMY, BOB, 1TOM, "B" scrolls to 2, "#" to 3 and
     * "K" to 0; a letter with no match leaves the position unchanged.
     */
    private void updateListView(String word) {
        if (EmptyUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                String listWord = PinYinUtils.getPinYin(list.get(i).getmName()).substring(0, 1).toUpperCase();
                if (word.equals(listWord) || ((listWord.compareTo("A") < 0 || listWord.compareTo("Z") > 0) && word.equals("#"))) {
                    mRecyclerView.scrollToPosition(i);
                    return;
                }
            }
        }
    }

    private void initAdapter() {
        adapter = new ListMyFriendAdapter(R.layout.item_my_friend, new ArrayList<Member>(), 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens a chat with whichever member is first in the data, which after
                // the reordering in getMyFriendList is the "service" entry when one exists. Every
                // other row opens that member's profile page.
                if (position == 0) {
                    Member mem = (Member) adapter.getData().get(0);
                    Intent intent = new Intent(MyFriendActivity.this, LCIMConversationActivity.class);
                    intent.putExtra(LCIMConstants.PEER_ID, mem.getMemberId());
                    startActivity(intent);
                } else {
                    Member member = (Member) adapter.getData().get(position);
                    MemberActivity.start(MyFriendActivity.this, member.getMemberId(), member.getmName());
                }
            }
        });

    }

    /**
     * The callback body runs only when ExCallback's own check on the response passes, and it
     * returns true either way.
     */
    private void getMyFriendList() {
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

                    // The badge shows the request count, so three pending requests display "3"; a
                    // null or empty request list hides it.
                    List<Member> applyFriendList = memberBean.getApplyFriendList();
                    if (EmptyUtils.isNotEmpty(applyFriendList)) {
                        if (applyFriendList.size() > 0) {
                            rlNewFriendCount.setVisibility(View.VISIBLE);
                            newFriendCount.setText(String.valueOf(applyFriendList.size()));
                        } else {
                            rlNewFriendCount.setVisibility(View.GONE);
                        }

                    } else {
                        rlNewFriendCount.setVisibility(View.GONE);
                    }

                    if (EmptyUtils.isNotEmpty(list)) {
                        list.clear();
                    }
                    list = memberBean.getList();

                    if (EmptyUtils.isNotEmpty(list)) {
                        // Compares the full uppercase pinyin strings, so initials below 'A', such
                        // as digits, sort before the letters.
                        Collections.sort(list, new Comparator<Member>() {
                            @Override
                            public int compare(Member lhs, Member rhs) {
                                return PinYinUtils.getPinYin(lhs.getmName()).toUpperCase().compareTo(PinYinUtils.getPinYin(rhs.getmName()).toUpperCase());
                            }
                        });

                        // Move the customer service entry to the top
                        for (Member member : list) {
                            // Breaking straight after the remove and add keeps the for-each
                            // iterator from throwing ConcurrentModificationException, and it means
                            // only the first member with id "service" is moved.
                            if (member.getMemberId().equals("service")) {
                                list.remove(member);
                                list.add(0, member);
                                break;
                            }
                        }

                        // Move members whose name does not start with a letter to the end
                        boolean flag = false;
                        List<Member> noPinYin = new ArrayList<>();
                        // Walks from the top and pulls out members whose pinyin starts with a
                        // non-letter. It stops at the first letter initial it meets after one has
                        // been pulled, and i-- re-reads the slot the removal just shifted. Trace:
                        // KEFU(service), 1TOM, AMY, BOB gives i=0 keep; at i=1 it removes 1TOM and
                        // steps back; at i=1 AMY breaks; addAll then yields KEFU, AMY, BOB, 1TOM.
                        // The service entry is pulled too if its own name has a non-letter
                        // initial.
                        for (int i = 0; i < list.size(); i++) {
                            Member member = list.get(i);
                            String word = PinYinUtils.getPinYin(member.getmName()).toUpperCase();
                            char[] chars = word.toCharArray();
                            if (chars[0] >= 'A' && chars[0] <= 'Z') {
                                if (flag) {
                                    break;
                                }
                            } else {
                                list.remove(member);
                                noPinYin.add(member);
                                flag = true;
                                i--;
                            }
                        }
                        list.addAll(noPinYin);

                        // tvFriendCount is hidden once friends exist; a null or empty list clears
                        // the adapter instead.
                        adapter.replaceData(list);
                        tvFriendCount.setVisibility(View.GONE);
                    } else {
                        adapter.replaceData(new ArrayList<Member>());
                    }
                }
                return true;
            }
        });
    }

    private void initToolbar() {
        // toolbar is the field inherited from AppBaseActivity. The default title is turned off so
        // only the custom toolbar_title text shows, and the back arrow finishes the activity.
        toolbar = ViewHolderUtils.find(this, R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.friends));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(this, SearchMyFriend.class);
                // The search screen gets the list in its already reordered form.
                intent.putExtra("MyFriend", (Serializable) list);
                startActivity(intent);
                break;
            case R.id.ll_top:
                // Requests handled there show up here because onResume reloads the list.
                startActivity(new Intent(this, NewFriendsActivity.class));
                break;


        }
    }
}
