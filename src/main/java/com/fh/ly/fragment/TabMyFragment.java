/*
 * Shows the signed-in member's profile tab: it fetches the member record from the server, fills
 * the avatar, name, membership, balance and free-character views, and opens other screens when
 * rows are tapped. initView finds the views and registers this fragment as the click handler.
 * getDataFromNet sends the request, and its callback hands valid responses to processData, which
 * writes into those views. The last parsed member is kept in a field, and a nonzero free-character
 * count is also saved to SPUtils under "freeTran".
 */
package com.fh.ly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.activity.IndividualActivity;
import com.fh.ly.activity.ReChangeActivity;
import com.fh.ly.activity.SettingActivity;
import com.fh.ly.activity.TranslationActivity;
import com.fh.ly.activity.VIPActivity;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.bean.Member;
import com.fh.ly.bean.MemberBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TabMyFragment extends AppBaseFragment {

    private TextView name;
    private TextView isVip;
    private TextView mChange;
    private TextView freeZiFu;
    private ImageView head_portrait;

    /**
     * The member from the latest valid response; each response that carries a member replaces it.
     */
    private Member member;

    @Override
    protected int setViewId() {
        return R.layout.fragment_tab_my;
    }

    /**
     * The profile is fetched during setup and fetched again on every resume, so returning from the
     * settings, wallet or profile screens shows fresh values.
     */
    @Override
    protected void initData() {
        getDataFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromNet();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initToolbar();

        head_portrait = ViewHolderUtils.find(mLayout, R.id.head_portrait);
        isVip = ViewHolderUtils.find(mLayout, R.id.isVip);
        name = ViewHolderUtils.find(mLayout, R.id.name);

        mChange = ViewHolderUtils.find(mLayout, R.id.change);
        freeZiFu = ViewHolderUtils.find(mLayout, R.id.freeTran);


        ViewHolderUtils.find(mLayout, R.id.ll_top_m).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_setting).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_tr_pa).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.ll_wallet).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.vip).setOnClickListener(this);

    }

    private void getDataFromNet() {

        // The request identifies the caller through App.memberId and App.token plus the sign from
        // UrlConstant; the fragment's own state adds nothing to it.
        OkHttpUtils.get()
                .url(UrlConstant.urlMemberMy())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("sign", UrlConstant.getSign())
                .addParams("token", App.token)
                .build()
                .execute(new ExCallback(getActivity()){
                    @Override
                    public boolean onResponse(String response, int id) {
                        // processData only runs when the base callback's onResponse returns true;
                        // this override returns true either way.
                        if (super.onResponse(response, id)) {
                            processData(response);
                        }
                        return true;
                    }
                });
    }

    private void processData(String response) {

        MemberBean memberBean = new Gson().fromJson(response, MemberBean.class);

        member = memberBean.getMember();

        // If the response has no member, every view keeps what it showed before.
        if (EmptyUtils.isNotEmpty(member)) {
            // The image URL is the server prefix joined to the member's picture path; the
            // placeholder shows until the circle-cropped image is loaded.
            Glide.with(getActivity())
                    .load(UrlConstant.getPrefix()+member.getmPic())
                    .bitmapTransform(new CropCircleTransformation(getActivity()))//通过GlideTransform可以实现圆形图片
                    .placeholder(R.drawable.bg_default)
                    .into(head_portrait);

            name.setText(member.getmName());

            String vipTime = "";
            // Only the text before the first space is kept; a null or empty value leaves vipTime
            // as "", so the label ends in a bare space.
            if (EmptyUtils.isNotEmpty(member.getVipTime())) {
                vipTime = member.getVipTime().split(" ")[0];
            }

            // Code "0" shows the non-member text with no time, and "1" and "2" show their own
            // labels followed by the time; any other code leaves the label as it was.
            if (member.getIsVip().equals("0")) {
                isVip.setText(getString(R.string.non_member));
            } else if (member.getIsVip().equals("1")){
                isVip.setText(getString(R.string.better_member) +" "+ vipTime);
            } else if (member.getIsVip().equals("2")){
                isVip.setText(getString(R.string.VIP_member) +" "+ vipTime);
            }

            String change = member.getmBalance();
            // The balance string is shown as received after "$ ", so "12.5" shows as "$ 12.5";
            // only an empty value gets the fixed "$ 0.00".
            if (EmptyUtils.isEmpty(change)) {
                mChange.setText("$ 0.00");
            } else {
                mChange.setText("$ "+ change);
            }

            int freeTran = member.getFreeTran();
            // A zero count is displayed but never written, so the stored "freeTran" value keeps
            // whatever nonzero count was saved last.
            if (freeTran == 0) {
                freeZiFu.setText("0"+ getString(R.string._char));
            } else {
                freeZiFu.setText(freeTran + getString(R.string._char));
                SPUtils.getInstance().put("freeTran", freeTran);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_m://个人资料
                startActivity(new Intent(getActivity(), IndividualActivity.class));
                break;
            case R.id.vip://购买VIP
                // The VIP screen gets the global member id from App rather than anything parsed in
                // this fragment.
                VIPActivity.start(getActivity(), App.memberId);
                break;
            case R.id.ll_tr_pa://翻译手册
                Intent trIntent = new Intent(getActivity(), TranslationActivity.class);
                startActivity(trIntent);
                break;
            case R.id.ll_wallet://我的钱包
                startActivity(new Intent(getActivity(), ReChangeActivity.class));
                break;
            case R.id.ll_setting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    private void initToolbar() {
        // Fills the toolbar field inherited from the base fragment; it needs mLayout to be
        // inflated already.
        toolbar = mLayout.findViewById(R.id.toolbar);
        TextView ivTitle = toolbar.findViewById(R.id.toolbar_title);
        ivTitle.setText(R.string.tab_item_3);
    }

}
