package com.fh.ly.bean;

import java.util.List;

/**
 * Member replies: one member, or one of the member lists of a page.
 */
public class MemberBean extends BaseBean {
    /**
     * Gson fills only the fields present in a reply. The others stay null, or 0 for the page
     * numbers, so read the field the request returns.
     */
    private Member member;
    private List<Member> list;
    private List<Member> memberList;
    private List<Member> applyFriendList;
    private List<Member> visitorList;
    /**
     * Picture entries use the nested Member.PicList type.
     */
    private List<Member.PicList> picList;
    private int currentPage;
    private int totalPage;

    public Member getMember() {
        return member;
    }

    public List<Member> getList() {
        return list;
    }

    public List<Member> getMemberList() {
        return memberList;
    }

    public List<Member> getApplyFriendList() {
        return applyFriendList;
    }

    public List<Member> getVisitorList() {
        return visitorList;
    }

    public List<Member.PicList> getPicList() {
        return picList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
