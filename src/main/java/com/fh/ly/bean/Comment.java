package com.fh.ly.bean;

/**
 * A comment on a post: who wrote it and its text.
 */
public class Comment {
    private String name;
    /**
     * Stored but has no getter; rows show only name and content.
     */
    private String memberId;
    private String content;

    public Comment(String name, String memberId, String content) {
        this.name = name;
        this.memberId = memberId;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
