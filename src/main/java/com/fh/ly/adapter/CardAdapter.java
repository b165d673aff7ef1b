package com.fh.ly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fh.ly.R;
import com.fh.ly.bean.Member;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;

import java.util.List;

/**
 * The cards of SwipeFlingAdapterView: the member's picture and name, and the two swipe
 * indicators (hidden until a drag shows them).
 */
public class CardAdapter extends BaseAdapter {
    private Context mContext;
    private List<Member> mList;

    public CardAdapter(Context context, List<Member> list) {
        mContext = context;
        // The list is kept by reference; later changes show after notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused. The name and picture are set again on every call, so nothing
        // from the old row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false);
        }
        Member member = mList.get(position);
        TextView name = ViewHolderUtils.find(convertView, R.id.tv_name);
        name.setText(member.getmName());
        ImageView iv = ViewHolderUtils.find(convertView, R.id.iv);
        // The picture is a path joined to getPrefix(); the placeholder shows until it loads.
        Glide.with(mContext).load(UrlConstant.getPrefix() + member.getmPic()).placeholder(R.drawable.bg_default).into(iv);
        return convertView;
    }
}
