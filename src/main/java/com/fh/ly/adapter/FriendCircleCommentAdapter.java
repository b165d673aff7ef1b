package com.fh.ly.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fh.ly.bean.Comment;

import java.util.List;

/**
 * The comments of a post, one "name: text" line each.
 */
public class FriendCircleCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Comment> list;

    public void setList(List<Comment> list) {
        // Does not notify; the caller refreshes after setting.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a plain TextView built in code, with no layout file.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment comment = list.get(position);
        ((TextView) holder.itemView).setText(comment.getName() + ": " + comment.getContent());
    }

    @Override
    public int getItemCount() {
        // Before setList is called the list is null, and no rows are shown.
        return list == null ? 0 : list.size();
    }
}
