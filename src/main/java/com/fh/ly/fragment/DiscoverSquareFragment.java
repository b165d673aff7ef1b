/*
 * Shows a paged feed of friend-circle posts in a three-column grid, with likes, comments and
 * translation. getListData fetches a page, and flattenData turns each post into a run of rows: the
 * post, its pictures, a button bar, its likes and its comments. These rows go into items, which
 * the adapter and span lookup both read. list holds the posts themselves, and the index a post has
 * there is the position carried by its button bar and by clicked views. The like, comment and
 * translate calls change a post in place, then refreshData rebuilds items from list.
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
 * Serves as the refresh listener for SwipeRefreshDelegate and as the source that LoadMoreDelegate
 * asks whether a load is running and for the next page.
 */
public class DiscoverSquareFragment extends AppBaseFragment implements SwipeRefreshDelegate.OnSwipeRefreshListener,LoadMoreDelegate.LoadMoreSubject {


    private static final int SPAN_COUNT = 3;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private SwipeRefreshDelegate refreshDelegate;
    private LoadMoreDelegate loadMoreDelegate;
    /**
     * Holds the page number the server last returned (1 for the first page), and onLoadMore passes
     * it to getListData as the page just loaded.
     */
    private int currentPage = 0;
    /**
     * Becomes true once the last page returned equals the server's total page count, which stops
     * further load-more requests.
     */
    private boolean isEnd;
    /**
     * Stays true from the start of a load-more until one second after its response, so isLoading
     * blocks overlapping page requests.
     */
    private boolean loadMore;
    /**
     * Holds the loaded posts in feed order; row positions stored in Buttons and in view tags index
     * this list.
     */
    private List<FriendCircle> list = new ArrayList<>();
    /**
     * Holds the flattened rows shown by the adapter; it is the same list object passed to
     * setItems, so changes need only a notify call.
     */
    private List<Object> items = new ArrayList<>();
    private LinearLayout commentBodyLL;
    private EditText commentBodyET;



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
            public void onClick(View v) {
                startActivity(new Intent(appCompatActivity,AddFriendCircleActivity.class));
            }
        });
        initComment();

        // The adapter must exist before the delegates attach and before the first fetch, because
        // the response handler calls notifyDataSetChanged on it.
        recyclerView = ViewHolderUtils.find(mLayout, R.id.rl_discover);
        initAdapter();
        refreshDelegate = new SwipeRefreshDelegate(this);
        refreshDelegate.attach(mLayout);
        loadMoreDelegate = new LoadMoreDelegate(this);
        loadMoreDelegate.attach(recyclerView);

        // Passing 0 requests page 1, and the page-1 response clears both lists.
        getListData(0);

    }

    private void initComment() {
        commentBodyLL = mLayout.findViewById(R.id.comment_body_ll);
        commentBodyET = mLayout.findViewById(R.id.comment_body_et);
        mLayout.findViewById(R.id.comment_body_iv).setOnClickListener(listener);
    }


    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(appCompatActivity, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Posts, button bars, likes and comments span all three columns; any other row, in
                // practice a picture, takes one column, so pictures lay out three per row.
                boolean fullWidth = items.get(position) instanceof FriendCircle
                        || items.get(position) instanceof FriendCircle.Buttons
                        || items.get(position) instanceof FriendCircleLikes
                        || items.get(position) instanceof FriendCircleComments;
                return fullWidth ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        // Each row class maps to its own binder; the button binder gets the shared listener, so
        // its clicks land in the switch below.
        adapter.register(FriendCircle.class, new FriendCircleItemViewBinder());
        adapter.register(FriendCircle.Pic.class, new FriendCircleItemPicsViewBinder());
        adapter.register(FriendCircle.Buttons.class, new FriendCircleItemBtnViewBinder(listener));
        adapter.register(FriendCircleLikes.class, new FriendCircleItemLikesViewBinder());
        adapter.register(FriendCircleComments.class, new FriendCircleItemCommentsViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the comment panel is open, a touch on the list closes it and consumes the
                // touch, so that touch neither scrolls nor clicks an item.
                if (commentBodyLL.getVisibility() == View.VISIBLE) {
                    updateCommentBodyVisible(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Requests page beforePage + 1. For example, after page 2 has loaded currentPage is 2, so
     * onLoadMore asks for page 3.
     */
    private void getListData(int beforePage) {
        // Sends the opposite of the stored sex: a stored "1" (also the default) sends "0", and any
        // other value sends "1".
        String sex = SPUtils.getInstance().getString("memberSex", "1");
        OkHttpUtils
                .get()
                .url(UrlConstant.urlFriendCircle())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("TYPE", "1")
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
                            // currentPage takes the server's value, not the one requested.
                            currentPage = bean.getCurrentPage();
                            if (EmptyUtils.isNotEmpty(friendCircles)) {
                                // Page 1 means a fresh load or a swipe refresh, so old rows and
                                // posts are dropped before appending. Later pages are appended
                                // after the existing ones.
                                if (currentPage == 1) {
                                    items.clear();
                                    list.clear();
                                    flattenData(friendCircles);
                                } else {
                                    flattenData(friendCircles);
                                }
                            }
                            // This is set only when the response passes the base check; refresh
                            // and load-more flags below are reset either way.
                            setEnd(bean.getTotalPage() == currentPage);
                        }
                        setRefresh(false);
                        // The one-second delay keeps isLoading true briefly after the page
                        // arrives, so the scroll that triggered loading cannot fire again at once.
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
     * Appends posts to the end of the feed. parentPosition is list.size() + i, the index each post
     * will have once list.addAll runs at the end. For example, with 10 posts loaded and 3 new
     * ones, the button bars get 10, 11 and 12. list must therefore grow only after the loop.
     */
    private void flattenData(List<FriendCircle> fcs) {
        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < fcs.size(); i++) {
            int parentPosition = list.size() + i;
            FriendCircle friendCircle = fcs.get(i);
            objects.add(friendCircle);
            objects.addAll(friendCircle.getPics());
            // The button bar carries the post's list index, which is how a click on it finds the
            // post again.
            objects.add(new FriendCircle.Buttons(parentPosition, friendCircle.getMemberId(), friendCircle.getIsLike(), friendCircle.getFcContext()));
            objects.add(new FriendCircleLikes(friendCircle.getLikeIds()));
            objects.add(new FriendCircleComments(friendCircle.getComments()));
        }
        items.addAll(objects);
        adapter.notifyDataSetChanged();
        list.addAll(fcs);
    }

    /**
     * Rebuilds every row from list so that in-place changes to a post (like state, like list,
     * comments, translation) appear. Button bars are renumbered from 0, matching list order.
     */
    private void refreshData() {
        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FriendCircle friendCircle = list.get(i);
            objects.add(friendCircle);
            objects.addAll(friendCircle.getPics());
            objects.add(new FriendCircle.Buttons(i, friendCircle.getMemberId(), friendCircle.getIsLike(), friendCircle.getFcContext()));
            objects.add(new FriendCircleLikes(friendCircle.getLikeIds()));
            objects.add(new FriendCircleComments(friendCircle.getComments()));
        }
        items.clear();
        items.addAll(objects);
        adapter.notifyDataSetChanged();
    }

    private void translate(final int pos, final FriendCircle friendCircle) {
        // The target language comes from the stored "language" preference and defaults to "en".
        String langyage = SPUtils.getInstance().getString("language", "en");

        OkHttpUtils
                .get()
                .url(UrlConstant.urlTranslate())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("QUERY", friendCircle.getFcContext())
                .addParams("LANGUAGE", langyage)
                .addParams("TYPE", "0")
                .addParams("FC_ID", friendCircle.getFriendCircleId())
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            TranslateBean bean = new Gson().fromJson(response, TranslateBean.class);
                            // The translated text is stored on the post itself, so it also
                            // survives a later refreshData.
                            friendCircle.setTranslateContext(bean.getS());
                            // friendCircle is changed in place; the rebuild shows it while it is
                            // still in the list.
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
                            // Adding at index size() appends, so the new comment shows last, under
                            // the stored member name.
                            friendCircle.getComments().add(friendCircle.getComments().size(), new Comment(SPUtils.getInstance().getString("memberName"), App.memberId, content));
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
                            // Setting "1" makes the next like click on this post go to likeDelete.
                            friendCircle.setIsLike("1");
                            // The current user's like is put at the front of the list; likeDelete
                            // removes it by member.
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
                            // Setting "0" makes the next like click on this post go to likeSave.
                            friendCircle.setIsLike("0");
                            friendCircle.removeLike(App.memberId);
                            refreshData();
                        }
                        return true;
                    }
                });
    }


    private void setRefresh(boolean refresh) {
        refreshDelegate.setRefresh(refresh);
    }

    @Override
    public void onSwipeRefresh() {
        // 0 means page 1, which replaces the whole feed when it arrives.
        getListData(0);
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    private void setLoadMore(boolean load) {
        loadMore = load;
    }

    /**
     * 当前是否正在加载
     *
     * @return boolean
     */
    @Override
    public boolean isLoading() {
        return loadMore;
    }

    /**
     * 加载下一页
     */
    @Override
    public void onLoadMore() {
        // A new page is requested only when more pages remain and no load is in flight; the flag
        // set here is cleared one second after the response.
        if (!isEnd && !isLoading()) {
            setLoadMore(true);
            getListData(currentPage);
        }
    }

    /**
     * One listener serves the like, comment and translate buttons and the comment panel's send
     * icon. Each clicked view's tag must hold an Integer index into list, because unboxing a
     * missing tag fails.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For the send icon, this tag is the position stored when a comment button was last
            // pressed.
            int pos = (int) v.getTag();
            FriendCircle friendCircle = list.get(pos);
            switch (v.getId()) {
                case R.id.btn_item_like:
                    // Only an exact "0" counts as not liked; any other value, including null,
                    // leads to unliking.
                    if ("0".equals(friendCircle.getIsLike())) {
                        likeSave(pos, friendCircle);
                    } else {
                        likeDelete(pos, friendCircle);
                    }
                    break;
                case R.id.btn_item_comment:
                    // Clears the text box and records which post the send icon will comment on
                    // before the panel opens.
                    commentBodyET.setText("");
                    ViewHolderUtils.find(mLayout, R.id.comment_body_iv).setTag(pos);
                    updateCommentBodyVisible(View.VISIBLE);
                    break;
                case R.id.comment_body_iv:
                    String content = commentBodyET.getText().toString().trim();
                    // Blank or whitespace-only text sends nothing, but the panel still closes.
                    if (EmptyUtils.isNotEmpty(content)) {
                        comment(pos, friendCircle, content);
                    }
                    updateCommentBodyVisible(View.GONE);
                    break;
                case R.id.btn_item_translate:
                    translate(pos, friendCircle);
                    break;
            }
        }
    };

    /**
     * VISIBLE focuses the text box and toggles the soft keyboard; GONE hides the keyboard. Any
     * other value only changes visibility.
     */
    public void updateCommentBodyVisible(int visibility) {
        commentBodyLL.setVisibility(visibility);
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
