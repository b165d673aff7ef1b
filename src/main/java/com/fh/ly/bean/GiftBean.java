package com.fh.ly.bean;

import java.util.List;

/**
 * A page of the gift shop (list) or of the gifts received (giftInfo).
 */
public class GiftBean extends BaseBean {
    /**
     * Gson leaves a field null when the reply lacks it, so read the list the request fills.
     */
    private List<Gift> list;
    private List<GiftInfoBean> giftInfo;
    private int currentPage;
    private int totalPage;

    public List<Gift> getList() {
        return list;
    }

    public List<GiftInfoBean> getGiftInfo() {
        return giftInfo;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
