package com.fh.ly.activity;

import android.view.View;
import android.widget.TextView;

import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.utils.ViewHolderUtils;

/**
 * 支付成功：显示所付的内容（giftName，即订单说明，可为空）
 */
public class PaySuccessActivity extends AppBaseActivity {

    @Override
    protected int setViewId() {
        // Same layout as PayFailActivity.
        return R.layout.activity_pay_result;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        TextView tvResult = ViewHolderUtils.find(this, R.id.tv_pay_result);
        // The gift name goes on its own line under the success text.
        tvResult.setText(getString(R.string.label_pay_success) + "\n" + getIntent().getStringExtra("giftName"));
        ViewHolderUtils.find(this, R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
