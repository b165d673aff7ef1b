package com.fh.ly.bean;

/**
 * The PayPal page to open for an order.
 */
public class PayBean extends BaseBean {
    /**
     * PayMoneyLoginActivity loads its page from an extra named payUrl.
     */
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
