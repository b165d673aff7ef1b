package com.fh.ly.activity;

import android.view.View;
import android.widget.TextView;

import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.utils.ViewHolderUtils;

/**
 * 支付失败或取消
 */
public class PayFailActivity extends AppBaseActivity {

    @Override
    protected int setViewId() {
        // Shares the result layout with PaySuccessActivity; only the text differs.
        return R.layout.activity_pay_result;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TextView tvResult = ViewHolderUtils.find(this, R.id.tv_pay_result);
        tvResult.setText(R.string.label_pay_fail);
        ViewHolderUtils.find(this, R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click closes the screen; the close button is the only view with a listener.
        finish();
    }
}
