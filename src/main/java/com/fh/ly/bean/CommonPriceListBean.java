package com.fh.ly.bean;

import java.io.Serializable;

/**
 * This has the same fields as AdvancedPriceListBean. A change to one does not carry over to the
 * other.
 */
public class CommonPriceListBean implements Serializable {
    /**
     * vippriceId : 3
     * vipPrice : 138.0
     * vipType : 年VIP
     * vipSave : 356
     * vipTime : 12
     */
    private String vippriceId;
    private double vipPrice;
    private String vipType;
    private double vipSave;
    private int vipTime;

    public String getVippriceId() {
        return vippriceId;
    }

    public void setVippriceId(String vippriceId) {
        this.vippriceId = vippriceId;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public double getVipSave() {
        return vipSave;
    }

    public void setVipSave(double vipSave) {
        this.vipSave = vipSave;
    }

    public int getVipTime() {
        return vipTime;
    }

    public void setVipTime(int vipTime) {
        this.vipTime = vipTime;
    }
}
