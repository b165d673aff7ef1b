package com.fh.ly.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.binder.FriendCircleItemBtnViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemCommentsViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemLikesViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemPicsViewBinder;
import com.fh.ly.adapter.binder.FriendCircleItemViewBinder;
import com.fh.ly.base.AppBaseActivity;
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
 * 朋友圈
 */
public class FriendCircleActivity extends AppBaseActivity implements SwipeRefreshDelegate.OnSwipeRefreshListener, LoadMoreDelegate.LoadMoreSubject {


    /**
     * Shows the friend circle feed for the member passed to start(). Each post is flattened into
     * several adapter rows, so posts and rows are indexed differently.
     */
    private SwipeRefreshDelegate refreshDelegate;
    private LoadMoreDelegate loadMoreDelegate;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private LinearLayout commentBodyLL;
    private EditText commentBodyET;

    private boolean isEnd;
    private boolean loadMore;
    private int currentPage = 0;
    private String targetId;
    private static final int SPAN_COUNT = 3;
    /**
     * One entry per post, in server order. The index here is the position stored in the button
     * tags and passed to like, comment and translate.
     */
    private List<FriendCircle> list = new ArrayList<>();

    /**
     * Adapter rows, five or more per post: the post, then one row per picture, then buttons, likes
     * and comments. A post with 2 pictures takes rows 0 to 5, so the next post starts at row 6.
     */
    private List<Object> items = new ArrayList<>();

    public static void start(Context activity, String memId) {
        Intent intent = new Intent(activity, FriendCircleActivity.class);
        // The member id travels under the "bString" extra. initData reads the same key into
        // targetId.
        intent.putExtra("bString", memId);
        activity.startActivity(intent);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_friend_circle;
    }

    @Override
    public void initData() {
        targetId = this.getIntent().getStringExtra("bString");
    }

    @Override
    public void initView() {
        initToolbar();
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FriendCircleActivity.this, AddFriendCircleActivity.class));
            }
        });
        initComment();
        recyclerView = ViewHolderUtils.find(this, R.id.rl_discover);
        initAdapter();
        // 下拉刷新
        refreshDelegate = new SwipeRefreshDelegate(this);
        refreshDelegate.attach(this);
        // 上拉加载
        loadMoreDelegate = new LoadMoreDelegate(this);
        loadMoreDelegate.attach(recyclerView);
        // Page argument 0 is sent to the server as currentPage 1.
        getListData(0);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.circle_of_friends);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initComment() {
        commentBodyLL = findViewById(R.id.comment_body_ll);
        commentBodyET = findViewById(R.id.comment_body_et);
        findViewById(R.id.comment_body_iv).setOnClickListener(listener);
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 正文、按钮、点赞、评论占满一行，图片占三分之一 1/3
                if (items.get(position) instanceof FriendCircle || items.get(position) instanceof FriendCircle.Buttons
                        || items.get(position) instanceof FriendCircleLikes
                        || items.get(position) instanceof FriendCircleComments) {
                    return SPAN_COUNT;
                } else {
                    return 1;
                }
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
        // While the comment bar is open, the first touch on the list only closes it and is
        // consumed, so it does not scroll or click.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumeTouchEvent = false;
                if (commentBodyLL.getVisibility() == View.VISIBLE) {
                    updateCommentBodyVisible(View.GONE);
                    consumeTouchEvent = true;
                }
                return consumeTouchEvent;
            }
        });
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag must be the post index into list, not an adapter row. The buttons carry it
            // through the Buttons row, and the send icon gets it when the comment bar opens.
            int pos = (Integer) view.getTag();
            final FriendCircle friendCircle = list.get(pos);
            switch (view.getId()) {
                case R.id.btn_item_like:
                    String isLike = friendCircle.getIsLike();
                    // Only the exact string "0" counts as not liked. Any other value, including
                    // null, sends an unlike request.
                    if ("0".equals(isLike)) {
                        likeSave(pos, friendCircle);
                    } else {
                        likeDelete(pos, friendCircle);
                    }
                    break;
                case R.id.btn_item_comment:
                    commentBodyET.setText("");
                    // Stores the post index on the send icon, so the comment_body_iv case later
                    // reads the same position from its tag.
                    ViewHolderUtils.find(FriendCircleActivity.this, R.id.comment_body_iv).setTag(pos);
                    updateCommentBodyVisible(View.VISIBLE);
                    break;
                case R.id.btn_item_translate:
                    translate(pos, friendCircle);
                    break;
                case R.id.comment_body_iv:
                    String content = commentBodyET.getText().toString().trim();
                    // Blank or whitespace-only input sends nothing, but the bar still closes.
                    if (EmptyUtils.isNotEmpty(content)) {
                        comment(pos, friendCircle, content);
                    }
                    updateCommentBodyVisible(View.GONE);
                    break;
            }
        }
    };

    private void getListData(int beforePage) {
        String memberSex = SPUtils.getInstance().getString("memberSex", "1");
        OkHttpUtils.get()
                .url(UrlConstant.urlFriendCircleById())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("currentPage", String.valueOf(beforePage + 1))
                .addParams("MEMBER_ID", App.memberId)
                .addParams("TARGET_ID", targetId)
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {

                        if (super.onResponse(response, id)) {
                            final FriendCircleBean bean = new Gson().fromJson(response, FriendCircleBean.class);
                            final List<FriendCircle> friendCircles = bean.getFcs();
                            // currentPage is taken from the server reply, not from the request.
                            // onLoadMore relies on this to ask for the next page.
                            currentPage = bean.getCurrentPage();
                            if (EmptyUtils.isNotEmpty(friendCircles)) {
                                // Page 1 replaces both lists, and later pages append. If page 1
                                // comes back empty, the old rows stay on screen.
                                if (currentPage == 1) {
                                    items.clear();
                                    list.clear();
                                    flattenData(friendCircles);
                                } else {
                                    flattenData(friendCircles);
                                }
                            }
                            // Loading stops once the reported total equals the current page. If
                            // the body is not accepted, isEnd keeps its old value.
                            setEnd(bean.getTotalPage() == currentPage);
                        }
                        setRefresh(false);
                        // The loading flag is cleared one second later. This keeps the scroll
                        // listener from asking for another page at once.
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

    private void flattenData(List<FriendCircle> fcs) {

        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < fcs.size(); i++) {

            // The post's future index in list. It is computed before list.addAll below, so the
            // first new post gets the old list size.
            int parentPosition = list.size() + i;
            FriendCircle friendCircle = fcs.get(i);
            objects.add(friendCircle);  // 0
            objects.addAll(friendCircle.getPics());                       // n
            objects.add(new FriendCircle.Buttons(parentPosition, friendCircle.getMemberId(),
                    friendCircle.getIsLike(), friendCircle.getFcContext())); // 1
            objects.add(new FriendCircleLikes(friendCircle.getLikeIds()));  // 1
            objects.add(new FriendCircleComments(friendCircle.getComments())); // 1
        }

        items.addAll(objects);
        adapter.notifyDataSetChanged();
        // This runs after the rows are built, because parentPosition above depends on the old size
        // of list.
        list.addAll(fcs);
    }

    /**
     * Rebuilds every row from list after a post changes in place. Button positions become plain
     * indices 0 to n-1, matching list.
     */
    private void refreshData() {

        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            FriendCircle friendCircle = list.get(i);
            objects.add(friendCircle);  // 0
            objects.addAll(friendCircle.getPics());                       // n
            objects.add(new FriendCircle.Buttons(i, friendCircle.getMemberId(),
                    friendCircle.getIsLike(), friendCircle.getFcContext())); // 1
            objects.add(new FriendCircleLikes(friendCircle.getLikeIds()));  // 1
            objects.add(new FriendCircleComments(friendCircle.getComments())); // 1
        }

        items.clear();
        items.addAll(objects);
        adapter.notifyDataSetChanged();
    }

    private void translate(final int pos, final FriendCircle friendCircle) {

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
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            TranslateBean bean = new Gson().fromJson(response, TranslateBean.class);
                            // Stores the translated text on the post and redraws every row. A post
                            // that a refresh has replaced meanwhile is no longer in the list.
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
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            // Adds the new comment at the end of the list. It is shown under the
                            // name saved in preferences, without reloading from the server.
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
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            friendCircle.setIsLike("1");
                            // Puts the current member's like first; likeDelete removes it by member.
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
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            friendCircle.setIsLike("0");
                            friendCircle.removeLike(App.memberId);
                            refreshData();
                        }
                        return true;
                    }
                });
    }

    /**
     * 下拉刷新
     *
     * @param refresh true:刷新数据  false：不刷新
     */
    private void setRefresh(boolean refresh) {
        refreshDelegate.setRefresh(refresh);
    }

    @Override
    public void onSwipeRefresh() {
        // A pull-to-refresh always starts again from page 1.
        getListData(0);
    }

    public void setEnd(boolean end) {
        this.isEnd = end;
    }

    private void setLoadMore(boolean load) {
        this.loadMore = load;
    }


    @Override
    public boolean isLoading() {
        // 是否正在加载更多
        return loadMore;
    }

    @Override
    public void onLoadMore() {
        // 没有更多数据或正在加载时，直接返回
        if (isEnd || isLoading()) {
            return;
        }
        setLoadMore(true); // 开始获取数据
        getListData(currentPage);
    }

    public void updateCommentBodyVisible(int visibility) {
        commentBodyLL.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            commentBodyET.requestFocus();
            InputMethodManager imm = (InputMethodManager) commentBodyET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Opening the bar gives the field focus and toggles the soft keyboard. Closing it
            // hides the keyboard from the field's window.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (View.GONE == visibility) {
            InputMethodManager imm = (InputMethodManager) commentBodyET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentBodyET.getWindowToken(), 0);
        }
    }

}
