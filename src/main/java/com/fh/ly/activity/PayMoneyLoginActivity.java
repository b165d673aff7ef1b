package com.fh.ly.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.utils.ViewHolderUtils;

/**
 * PayPal 支付页：在 WebView 中打开 payUrl，页面到达服务器的支付结果页后
 * 转到 PaySuccessActivity 或 PayFailActivity。
 */
public class PayMoneyLoginActivity extends AppBaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_pay_money_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initToolbar(R.string.label_paypal);
        WebView webView = ViewHolderUtils.find(this, R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // 结果页由服务器处理完（含重定向后的最终页）才跳转
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked on every finished page. Pages that are not result pages match neither
                // branch and stay open.
                onPayUrl(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("payUrl"));
    }


    private void onPayUrl(String url) {
        // Matched as a substring anywhere in the URL. Success passes memId, giftName and bType on;
        // cancel passes nothing.
        if (url.contains("appPay/paypalSuccess")) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("memId", getIntent().getStringExtra("memId"));
            intent.putExtra("giftName", getIntent().getStringExtra("giftName"));
            intent.putExtra("bType", getIntent().getStringExtra("bType"));
            startActivity(intent);
            // finish() takes this page off the stack, so Back does not return to the payment page.
            finish();
        } else if (url.contains("appPay/paypalCancel")) {
            startActivity(new Intent(this, PayFailActivity.class));
            finish();
        }
    }
}
