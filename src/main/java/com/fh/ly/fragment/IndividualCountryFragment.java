/*
 * Lists countries from the JVM's available locales, sorted by PinYinUtils of the country code,
 * with an index bar that jumps to a letter. getLocaleList builds the list once: it drops locales
 * with no country, sorts them, keeps one locale per country code and trims leading non-letter
 * entries. Tapping a country posts it as the member's M_COUNTRY. On success it hands a Bundle
 * holding "bCountry" to the callback and pops this fragment off the back stack.
 */
package com.fh.ly.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.dating.IExCallback;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.adapter.CountryAdapter;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.PinYinUtils;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.IndexView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndividualCountryFragment extends AppBaseFragment {

    private RecyclerView mRecyclerView;
    private IndexView indexView;
    private BaseQuickAdapter adapter;

    /**
     * Receives the chosen country; it comes from the constructor or, if that was not used, from
     * the host activity in initData.
     */
    private IExCallback callback;

    /**
     * Made again by the system after a restart; the callback is then the activity.
     */
    public IndividualCountryFragment() {
    }

    public IndividualCountryFragment(IExCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int setViewId() {
        return R.layout.fragment_individual_country;
    }

    @Override
    protected void initData() {
        if (callback == null) {
            // If the host activity does not implement IExCallback, this cast throws.
            callback = (IExCallback) getActivity();
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initToolbar();
        mRecyclerView = ViewHolderUtils.find(mLayout, R.id.myfriend_recyclerView);
        indexView = ViewHolderUtils.find(mLayout, R.id.indexView);
        initAdapter();
        indexView.setOnIndexChangeLister(new IndexView.OnIndexChangeLister() {
            @Override
            public void onIndexChange(String word) {
                updateListView(word);
            }
        });

        getLocaleList();
    }

    private void initToolbar() {
        toolbar = ViewHolderUtils.find(mLayout, R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.country));
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment from the fragment back stack without changing the
                // country.
                fragmentManager.popBackStack();
            }
        });
    }

    /**
     * Scrolls to the first country whose upper-cased first letter equals the index letter. "#"
     * instead matches the first country whose letter lies outside A to Z. Only the first match is
     * used, so later matches are never reached.
     */
    private void updateListView(String word) {
        List<Locale> list = adapter.getData();
        if (EmptyUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                String listWord = PinYinUtils.getPinYin(list.get(i).getCountry()).substring(0, 1).toUpperCase();
                if (word.equals(listWord)
                        || ((listWord.compareTo("A") < 0 || listWord.compareTo("Z") > 0) && word.equals("#"))) {
                    mRecyclerView.scrollToPosition(i);
                    return;
                }
            }
        }
    }


    private void initAdapter() {
        adapter = new CountryAdapter(R.layout.item_country, new ArrayList<Locale>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the adapter's data, which holds only Locale objects
                // added in getLocaleList.
                Locale locale = (Locale) adapter.getData().get(position);
                changeCountry(locale.getCountry());
            }
        });
    }


    private void getLocaleList() {
        List<Locale> listDefult = new ArrayList<>();
        Locale[] localList = Locale.getAvailableLocales();
        for (Locale locale : localList) {
            // Many locales name only a language, so they have an empty country and would make rows
            // with no code.
            if (EmptyUtils.isNotEmpty(locale.getCountry())) {
                listDefult.add(locale);
            }
        }
        Collections.sort(listDefult, new Comparator<Locale>() {
            @Override
            public int compare(Locale lhs, Locale rhs) {
                // Sorting on the same key later read by updateListView keeps index-bar jumps in
                // list order.
                return PinYinUtils.getPinYin(lhs.getCountry()).toUpperCase().compareTo(PinYinUtils.getPinYin(rhs.getCountry()).toUpperCase());
            }
        });

        List<Locale> list = new ArrayList<>();
        String pre = "";
        for (Locale locale : listDefult) {
            // Equal country codes have equal sort keys, so they sit together after sorting and
            // only the first is kept. For example, two locales both with country "US" leave one
            // row.
            if (!locale.getCountry().equals(pre)) {
                pre = locale.getCountry();
                list.add(locale);
            }
        }

        // flag records that a non-letter entry was removed. Removal stops at the first letter
        // entry after that, so only the first run of non-letter entries is dropped.
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            Locale locale = list.get(i);
            String word = PinYinUtils.getPinYin(locale.getCountry()).toUpperCase();
            char[] chars = word.toCharArray();
            if (chars[0] < 'A' || chars[0] > 'Z') {
                list.remove(locale);
                flag = true;
                // Stepping back is needed because remove shifts the next entry into index i, which
                // would otherwise be skipped.
                i--;
            } else {
                if (flag) {
                    break;
                }
            }
        }

        // The list is loaded once per view creation and appended to the adapter's empty starting
        // list.
        adapter.addData(list);
    }


    private void changeCountry(final String country) {
        OkHttpUtils
                .post()
                .url(UrlConstant.urlUpdateMemberInfo())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("M_COUNTRY", country)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("bCountry", country);
                            // The callback and the back-stack pop run only after the server
                            // accepts the change; on failure the screen stays open.
                            callback.onCallback(bundle);
                            fragmentManager.popBackStack();
                        }
                        return true;
                    }
                });
    }

}
