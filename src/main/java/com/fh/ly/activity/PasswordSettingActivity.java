/*
 * Lets the signed-in member set a new password. The submit button runs alterPsw, which checks the
 * two entries locally and only then posts the change; a successful response shows a toast and
 * closes the screen.
 */
package com.fh.ly.activity;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.MD5;
import com.fh.ly.utils.ViewHolderUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class PasswordSettingActivity extends AppBaseActivity {

    private EditText hintPassword;
    private EditText hintPasswordAgain;
    private Button btn_submit;


    @Override
    protected int setViewId() {
        return R.layout.activity_password_setting;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initToolbar();
        hintPassword = ViewHolderUtils.find(this, R.id.hint_psw);
        hintPasswordAgain = ViewHolderUtils.find(this, R.id.hint_psw_again);
        btn_submit = ViewHolderUtils.find(this, R.id.btn_submit);

        btn_submit.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = ViewHolderUtils.find(this, R.id.toolbar);
        // The title view is looked up from the activity here, not from the toolbar as in the other
        // screens.
        TextView title = ViewHolderUtils.find(this, R.id.toolbar_title);
        title.setText(getString(R.string.alter_psw));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                alterPsw();
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is toasted: empty, then mismatch, then a
     * length of 6 to 20 inclusive. For example, "abcdef" against "abcdeg" reports the mismatch,
     * while matching "abc12" (5 characters) reports the length limit. Length is measured on the
     * raw text before it is hashed.
     */
    private void alterPsw() {
        final String psw = hintPassword.getText().toString();
        String psw2 = hintPasswordAgain.getText().toString();

        if (EmptyUtils.isEmpty(psw)) {
            ToastUtils.showShort(getString(R.string.xml_hint_psw));
        } else if (!psw.equals(psw2)) {
            ToastUtils.showShort(getString(R.string.psw_no_same));
        } else if (psw.length() < 6 || psw.length() > 20) {
            ToastUtils.showShort(getString(R.string.psw_number_limit));
        } else {
            // M_PWD carries the result of MD5.md5 on the entered text, not the text itself. The
            // screen closes only when ExCallback accepts the response, so a failed call leaves the
            // entries in place for another try.
            OkHttpUtils
                    .post().url(UrlConstant.urlAlterPassword())
                    .addParams("sign", UrlConstant.getSign())
                    .addParams("token", App.token)
                    .addParams("MEMBER_ID", App.memberId)
                    .addParams("M_PWD", MD5.md5(psw))
                    .build().execute(new ExCallback(this) {
                @Override
                public boolean onResponse(String response, int id) {
                    if (super.onResponse(response, id)) {
                        ToastUtils.showShort(getString(R.string.alter_psw_success));
                        finish();
                    }
                    return true;
                }
            });
        }
    }
}
