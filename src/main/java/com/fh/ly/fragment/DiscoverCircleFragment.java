/*
 * Shows a paged feed of posts in a three-column grid. Each post is flattened into a header row,
 * one cell per picture, a button row, a likes row and a comments row. Two lists are kept in step:
 * list holds the posts in load order, and items holds the flattened rows the adapter shows. Button
 * rows and click tags carry a post's index into list. Pages arrive through getListData from swipe
 * refresh or load-more. Like, unlike, comment and translate requests change the post in list on
 * success, then refreshData rebuilds every row.
 */
package com.fh.ly.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.activity.AddFriendCircleActivity;
import com.fh.ly.adapter.binder.FriendCircleItemBtnViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemCommentsViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemLikesViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemPicsViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemViewBinder;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.bean.Comment;
import com.fh.ly.bean.FriendCircle;
import com.fh.ly.bean.FriendCircleBean;
import com.fh.ly.bean.FriendCircleComments;
import com.fh.ly.bean.FriendCircleLikes;
import com.fh.ly.bean.LikeId;
import com.fh.ly.bean.TranslateBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.LoadMoreDelegate;
import com.fh.ly.widget.SwipeRefreshDelegate;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * MultiTypeAdapter数据格式：
 * 朋友圈列表，每条依次为
 * FriendCircle
 * |- FriendCircle.Pic（每张图片一项）
 * |- FriendCircle.Buttons
 * |- FriendCircleLikes
 * |- FriendCircleComments
 */

public class DiscoverCircleFragment extends AppBaseFragment implements SwipeRefreshDelegate.OnSwipeRefreshListener, LoadMoreDelegate.LoadMoreSubject {
    /**
     * Grid width in columns: picture cells take one span each, and every other row takes all
     * three.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Last page number the server reported, counting from 1; it stays 0 until the first reply
     * arrives.
     */
    private int currentPage = 0;
    /**
     * Set from each successful reply, true when totalPage equals currentPage; onLoadMore does
     * nothing while it is true.
     */
    private boolean isEnd;
    /**
     * True while a load-more request is in flight and for one second after its reply; isLoading
     * returns it.
     */
    private boolean loadMore;

    private RecyclerView recyclerView;
    private SwipeRefreshDelegate refreshDelegate;
    private LoadMoreDelegate loadMoreDelegate;
    private LinearLayout commentBodyLL;
    private EditText commentBodyET;

    private MultiTypeAdapter adapter;
    /**
     * Posts in load order; the indices that button rows and click tags carry point into this list.
     */
    private List<FriendCircle> list = new ArrayList<>();
    /**
     * Flattened rows shown by the adapter; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected int setViewId() {
        return R.layout.fragment_recycler_circle;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(appCompatActivity, AddFriendCircleActivity.class));
            }
        });

        // Runs before the adapter is built, so the comment views exist before the touch and click
        // handlers can read them.
        initComment();
        recyclerView = ViewHolderUtils.find(mLayout, R.id.rl_discover);
        initAdapter();
        refreshDelegate = new SwipeRefreshDelegate(this);
        refreshDelegate.attach(mLayout);
        loadMoreDelegate = new LoadMoreDelegate(this);
        loadMoreDelegate.attach(recyclerView);
        // First load comes last because its reply uses adapter and refreshDelegate, both created
        // above.
        getListData(0);
    }

    /**
     * 评论
     */
    private void initComment() {
        commentBodyLL = mLayout.findViewById(R.id.comment_body_ll);
        commentBodyET = mLayout.findViewById(R.id.comment_body_et);
        // The send icon shares the list click listener; its tag holds the post index stored when
        // that post's comment button was pressed.
        mLayout.findViewById(R.id.comment_body_iv).setOnClickListener(listener);
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(appCompatActivity, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a post with 5 pictures yields a full-width header, picture cells in
                // rows of 3 and 2, then full-width buttons, likes and comments rows.
                return !(items.get(position) instanceof FriendCircle)
                        && !(items.get(position) instanceof FriendCircle.Buttons)
                        && !(items.get(position) instanceof FriendCircleLikes)
                        && !(items.get(position) instanceof FriendCircleComments)
                        ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter();
        adapter.register(FriendCircle.class, new FriendCircleItemViewBinder());
        adapter.register(FriendCircle.Pic.class, new FriendCircleItemPicsViewBinder());
        adapter.register(FriendCircle.Buttons.class, new FriendCircleItemBtnViewBinder(listener));
        adapter.register(FriendCircleLikes.class, new FriendCircleItemLikesViewBinder());
        adapter.register(FriendCircleComments.class, new FriendCircleItemCommentsViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // While the comment panel is open, the first touch on the list only closes it and is
        // consumed, so it neither scrolls nor taps a row.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (commentBodyLL.getVisibility() == View.VISIBLE) {
                    updateCommentBodyVisible(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getListData(final int beforePage) {
        // The sex filter sent is the opposite of the stored memberSex: "1", which is also the
        // default, sends "0", and any other value sends "1".
        String sex = SPUtils.getInstance().getString("memberSex", "1");
        // Requests the page after beforePage: 0 from refresh asks for page 1, and currentPage from
        // load-more asks for the next page.
        OkHttpUtils
                .get()
                .url(UrlConstant.urlFriendCircle())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TYPE", "2")
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .addParams("MEMBER_ID", App.memberId)
                .addParams("M_SEX", "1".equals(sex) ? "0" : "1")
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            FriendCircleBean bean = new Gson().fromJson(response, FriendCircleBean.class);
                            List<FriendCircle> friendCircles = bean.getFcs();
                            // The page number comes from the server reply, not from the request,
                            // and it decides whether rows are replaced or appended.
                            currentPage = bean.getCurrentPage();
                            if (EmptyUtils.isNotEmpty(friendCircles)) {
                                // Page 1 replaces both lists, so a swipe refresh rebuilds the
                                // feed; later pages are appended.
                                if (currentPage == 1) {
                                    items.clear();
                                    list.clear();
                                    flattenData(friendCircles);
                                } else {
                                    flattenData(friendCircles);
                                }
                            } else if (beforePage == 0) {
                                // An empty first page clears the posts shown before.
                                items.clear();
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Updated only on a successful reply; a failed reply leaves isEnd as
                            // it was.
                            setEnd(bean.getTotalPage() == currentPage);
                        }
                        // Runs whether or not the reply succeeded, so the refresh spinner stops
                        // either way.
                        setRefresh(false);
                        // Clears the load-more flag one second later, so onLoadMore keeps being
                        // ignored for one second after each reply.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setLoadMore(false);
                            }
                        }, 1000);
                        return true;
                    }
                });
    }

    /**
     * 平铺列表数据
     *
     * @param fcs data
     */
    private void flattenData(List<FriendCircle> fcs) {
        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < fcs.size(); i++) {
            // Computed before list.addAll below, so indices continue after the posts already held.
            // Example: with 10 posts loaded, the first post of the next page gets index 10.
            int parentPosition = list.size() + i;
            FriendCircle friendCircle = fcs.get(i);
            objects.add(friendCircle);
            objects.addAll(friendCircle.getPics());
            objects.add(new FriendCircle.Buttons(parentPosition, friendCircle.getMemberId(), friendCircle.getIsLike(), friendCircle.getFcContext()));
            objects.add(new FriendCircleLikes(friendCircle.getLikeIds()));
            objects.add(new FriendCircleComments(friendCircle.getComments()));
        }
        items.addAll(objects);
        adapter.notifyDataSetChanged();
        // Must follow the loop; adding earlier would shift every parentPosition by the size of the
        // new page.
        list.addAll(fcs);
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {
        // Rebuilds every row from list with fresh button, likes and comments wrappers, so a post's
        // changed isLike, likes, comments or translation shows up. Index i matches the post's
        // position in list.
        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FriendCircle friendCircle = list.get(i);
            objects.add(friendCircle);
            objects.addAll(friendCircle.getPics());
            objects.add(new FriendCircle.Buttons(i, friendCircle.getMemberId(), friendCircle.getIsLike(), friendCircle.getFcContext()));
            objects.add(new FriendCircleLikes(friendCircle.getLikeIds()));
            objects.add(new FriendCircleComments(friendCircle.getComments()));
        }
        // Cleared only after the new rows are built, then refilled in one step before the adapter
        // is notified.
        items.clear();
        items.addAll(objects);
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表按钮点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag must hold the post's index in list as an Integer.
            int pos = (int) v.getTag();
            FriendCircle friendCircle = list.get(pos);
            switch (v.getId()) {
                case R.id.btn_item_like:
                    // A post whose isLike is "0" gets a like request; any other value gets an
                    // unlike request.
                    if ("0".equals(friendCircle.getIsLike())) {
                        likeSave(pos, friendCircle);
                    } else {
                        likeDelete(pos, friendCircle);
                    }
                    break;
                case R.id.btn_item_comment:
                    commentBodyET.setText("");
                    // Stores the post index on the send icon, so the later comment_body_iv click
                    // targets this same post.
                    ViewHolderUtils.find(mLayout, R.id.comment_body_iv).setTag(pos);
                    updateCommentBodyVisible(View.VISIBLE);
                    break;
                case R.id.btn_item_translate:
                    translate(pos, friendCircle);
                    break;
                case R.id.comment_body_iv:
                    // Blank or whitespace-only text sends nothing, but the panel still closes.
                    String content = commentBodyET.getText().toString().trim();
                    if (EmptyUtils.isNotEmpty(content)) {
                        comment(pos, friendCircle, content);
                    }
                    updateCommentBodyVisible(View.GONE);
                    break;
            }
        }
    };

    private void translate(final int pos, final FriendCircle friendCircle) {
        // Target language comes from preferences, with "en" when none is stored.
        String language = SPUtils.getInstance().getString("language", "en");
        OkHttpUtils
                .get()
                .url(UrlConstant.urlTranslate())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("QUERY", friendCircle.getFcContext())
                .addParams("LANGUAGE", language)
                .addParams("TYPE", "0")
                .addParams("FC_ID", friendCircle.getFriendCircleId())
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            TranslateBean bean = new Gson().fromJson(response, TranslateBean.class);
                            // The translation is kept on the post object, so it survives later
                            // refreshData rebuilds until the posts are reloaded from the server.
                            friendCircle.setTranslateContext(bean.getS());
                            refreshData();
                        }
                        return true;
                    }
                });
    }

    private void comment(final int pos, final FriendCircle friendCircle, final String content) {
        OkHttpUtils
                .get()
                .url(UrlConstant.urlComment())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("FC_ID", friendCircle.getFriendCircleId())
                .addParams("CONTEXT", content)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            // Adding at index size appends the comment, and only after the server
                            // accepted it. The entry is built from the stored member name and the
                            // current member id.
                            friendCircle.getComments().add(friendCircle.getComments().size(),
                                    new Comment(SPUtils.getInstance().getString("memberName"), App.memberId, content));
                            refreshData();
                        }
                        return true;
                    }
                });
    }

    private void likeSave(final int pos, final FriendCircle friendCircle) {
        OkHttpUtils
                .get()
                .url(UrlConstant.urlLikeIdSave())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("FC_ID", friendCircle.getFriendCircleId())
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            friendCircle.setIsLike("1");
                            // Puts the user's own like first in the list; likeDelete removes it by
                            // member.
                            friendCircle.getLikeIds().add(0, new LikeId(SPUtils.getInstance().getString("mPic"), App.memberId));
                            refreshData();
                        }
                        return true;
                    }
                });
    }

    private void likeDelete(final int pos, final FriendCircle friendCircle) {
        OkHttpUtils
                .get()
                .url(UrlConstant.urlLikeIdDelete())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("FC_ID", friendCircle.getFriendCircleId())
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            friendCircle.setIsLike("0");
                            // Removes the like by the current member id, the same id that likeSave
                            // inserted.
                            friendCircle.removeLike(App.memberId);
                            refreshData();
                        }
                        return true;
                    }
                });
    }

    private void setRefresh(boolean refresh) {
        this.refreshDelegate.setRefresh(refresh);
    }

    /**
     * Passes 0, so the request asks for page 1, whose reply replaces the feed.
     */
    @Override
    public void onSwipeRefresh() {
        getListData(0);
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    private void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    @Override
    public boolean isLoading() {
        return loadMore;
    }

    @Override
    public void onLoadMore() {
        // Skips when the last page was reached, or while a load is running or in its one-second
        // hold; passing currentPage as beforePage requests the next page.
        if (!isEnd && !isLoading()) {
            setLoadMore(true);
            getListData(currentPage);
        }
    }

    public void updateCommentBodyVisible(int visibility) {
        commentBodyLL.setVisibility(visibility);
        // VISIBLE focuses the input and toggles the soft keyboard, and GONE hides the keyboard;
        // any other visibility only changes the panel.
        if (View.VISIBLE == visibility) {
            commentBodyET.requestFocus();
            InputMethodManager imm = (InputMethodManager) commentBodyET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (View.GONE == visibility) {
            InputMethodManager imm = (InputMethodManager) commentBodyET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentBodyET.getWindowToken(), 0);
        }
    }
}
