package com.fh.ly.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fh.ly.R;
import com.fh.ly.bean.Member;
import com.fh.ly.constant.UrlConstant;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Friend requests to me: avatar, name, and the agree and refuse buttons.
 */
public class ListNewFriendAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    public ListNewFriendAdapter(int layoutResId, List<Member> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Member item) {
        helper.setText(R.id.tv_name, item.getmName());
        // The avatar is a path joined to getPrefix() and cropped to a circle; ic_head shows while
        // it loads.
        Glide.with(mContext).load(UrlConstant.getPrefix() + item.getmPic()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.ic_head).into((ImageView) helper.getView(R.id.iv_head));
        // Agree and refuse clicks go to the adapter's OnItemChildClickListener, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.btn_agree);
        helper.addOnClickListener(R.id.btn_refuse);
    }
}
