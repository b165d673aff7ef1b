/*
 * Password-reset screen where the user enters an email, asks for a verification code, then submits
 * the email, a new password and that code. The get-code button calls httpSendMail. On success it
 * disables the button and starts a 60-second countdown that shows the remaining seconds and
 * re-enables the button at the end. The change-password button calls httpFindPassword, which posts
 * the MD5 of the new password and pops the back stack on success. onDestroyView cancels the
 * countdown, because its callbacks touch btnCode.
 */
package com.fh.ly.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fh.ly.R;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.bean.AccountBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.MD5;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

public class AccountPasswordFragment extends AppBaseFragment {
    private EditText etEmail;
    private EditText etCode;
    private EditText etPsw;
    private Button btnCode;

    @Override
    protected int setViewId() {
        return R.layout.fragment_account_psw;
    }

    @Override
    protected void initData() {

    }

    /**
     * Views are looked up from mLayout here, and onClick and the timer depend on btnCode having
     * been set first. All three buttons share this fragment as their listener, so they route
     * through onClick below.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        etEmail = ViewHolderUtils.find(mLayout, R.id.et_email);
        etCode = ViewHolderUtils.find(mLayout, R.id.et_code);
        etPsw = ViewHolderUtils.find(mLayout, R.id.et_psw);
        ViewHolderUtils.find(mLayout, R.id.btn_back).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.btn_change_psw).setOnClickListener(this);
        btnCode = ViewHolderUtils.find(mLayout, R.id.btn_get_code);
        btnCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                fragmentManager.popBackStack();
                break;
            case R.id.btn_get_code://发送验证码
                httpSendMail();
                break;
            case R.id.btn_change_psw://修改密码
                httpFindPassword();
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void httpFindPassword() {
        // Checks run in the order email, password, code; the first one that fails shows its toast
        // and returns without sending a request.
        String email = etEmail.getText().toString();
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.toast_tip_mail);
            return;
        }
        String password = etPsw.getText().toString().trim();
        if (EmptyUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.xml_hint_psw);
            return;
        }
        String code = etCode.getText().toString().trim();
        if (EmptyUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.xml_hint_code);
            return;
        }
        // The password is sent only as its MD5 digest. The code must be the one mailed by
        // httpSendMail for the same address.
        OkHttpUtils.post()
                .url(UrlConstant.urlGetBackPwd())
                .addParams("M_EMAIL", email)
                .addParams("M_PWD", MD5.md5(password))
                .addParams("vailCode", code)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        // Whether the response counts as success is decided by ExCallback's own
                        // onResponse; the success toast and the pop happen only when it returns
                        // true.
                        if (super.onResponse(response, id)) {
                            AccountBean bean = new Gson().fromJson(response, AccountBean.class);
                            ToastUtils.showShort(R.string.toast_password_success);
                            fragmentManager.popBackStack();
                        }
                        return true;
                    }
                });
    }

    /**
     * 发送邮箱验证码
     */
    private void httpSendMail() {
        String email = etEmail.getText().toString().trim();
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.toast_tip_mail);
            return;
        }
        OkHttpUtils.get()
                .url(UrlConstant.urlSendMailForPsw())
                .addParams("M_EMAIL", email)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            ToastUtils.showShort(R.string.toast_send_mail_success);
                            // The button is disabled before the countdown starts, so it cannot
                            // request another mail until onFinish re-enables it 60 seconds later.
                            btnCode.setEnabled(false);
                            timer.start();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //界面关闭后停止倒计时
        timer.cancel();
    }

    /**
     * Runs 60,000 ms in 1,000 ms ticks; each tick shows whole seconds left, e.g. 45,500 ms
     * remaining displays "45  s". It is created with the fragment and only started after a
     * successful mail request.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            btnCode.setText((millisUntilFinished / 1000) + "  s");
        }

        @Override
        public void onFinish() {
            btnCode.setText(getResources().getString(R.string.xml_get_code));
            btnCode.setEnabled(true);
        }
    };
}
