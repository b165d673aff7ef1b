package com.fh.ly.bean;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * This wraps only the comment list of a post.
 */
public class FriendCircleComments {
    private List<Comment> comments;

    /**
     * Marked non-null so getComments can be read without a null check.
     */
    public FriendCircleComments(@NonNull List<Comment> comments) {
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
