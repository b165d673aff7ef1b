/*
 * Registration screen that checks the nickname, email, mailed code and password, then posts the
 * registration. On success it saves the email, shows a dialog with the awarded gold, and
 * immediately logs in with the same email and password. The login response fills SPUtils with
 * token, member id, name, picture, language and sex. imLogin then opens the LeanCloud ChatKit
 * session under the member id, caches the user's chat profile from those stored values, and starts
 * MainActivity while finishing the current activity. The get-code button uses a 60-second
 * countdown that is cancelled in onDestroyView.
 */
package com.fh.ly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.activity.MainActivity;
import com.fh.ly.base.AppBaseFragment;
import com.fh.ly.bean.AccountBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.MD5;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.ExDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;

public class AccountRegisterFragment extends AppBaseFragment {
    private Button btnCode;
    private EditText etNickName;
    private EditText etEmail;
    private EditText etCode;
    private EditText etPsw;

    @Override
    protected int setViewId() {
        return R.layout.fragment_account_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // btnCode must be assigned here before the timer can run, since onTick and onFinish write
        // to it.
        btnCode = ViewHolderUtils.find(mLayout, R.id.btn_get_code);
        btnCode.setOnClickListener(this);
        etNickName = ViewHolderUtils.find(mLayout, R.id.et_nickname);
        etEmail = ViewHolderUtils.find(mLayout, R.id.et_email);
        etCode = ViewHolderUtils.find(mLayout, R.id.et_code);
        etPsw = ViewHolderUtils.find(mLayout, R.id.et_psw);
        ViewHolderUtils.find(mLayout, R.id.btn_back).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.btn_login_immediately).setOnClickListener(this);
        ViewHolderUtils.find(mLayout, R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:
                httpRegirster();
                break;
            case R.id.btn_back:
                fragmentManager.popBackStack();
                break;
            case R.id.btn_get_code://发送验证码
                httpSendMail();
                break;
            // "Login immediately" simply returns to the previous screen, exactly like the back
            // button.
            case R.id.btn_login_immediately://立即登录
                fragmentManager.popBackStack();
                break;
        }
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
                .url(UrlConstant.urlSendMail())
                .addParams("M_EMAIL", email)
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            ToastUtils.showShort(R.string.toast_send_mail_success);
                            btnCode.setEnabled(false);
                            timer.start();
                        }
                        return true;
                    }
                });
    }

    /**
     * 注册
     */
    private void httpRegirster() {
        // Fields are checked in the order nickname, email, code, password; the first failure shows
        // its toast and stops before any request.
        String nickName = etNickName.getText().toString().trim();
        if (EmptyUtils.isEmpty(nickName)) {
            ToastUtils.showShort(R.string.xml_hint_nickname);
            return;
        }
        final String email = etEmail.getText().toString().trim();
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.toast_tip_mail);
            return;
        }
        String code = etCode.getText().toString().trim();
        if (EmptyUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.xml_hint_code);
            return;
        }
        String psw = etPsw.getText().toString().trim();
        // After trimming, the password needs at least 6 characters; e.g. " abc12 " trims to
        // "abc12" (5) and is rejected.
        if (EmptyUtils.isEmpty(psw) || psw.length() < 6) {
            ToastUtils.showShort(R.string.toast_tip_psw);
            return;
        }
        OkHttpUtils.post()
                .url(UrlConstant.urlRegirster())
                .addParams("M_NAME", nickName)
                .addParams("M_EMAIL", email)
                .addParams("M_PWD", MD5.md5(psw))
                .addParams("CODE", code)
                .addParams("M_COUNTRY", Locale.getDefault().getCountry())
                .addParams("M_LANGUAGES", "en")//语言使用默认值
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            AccountBean bean = new Gson().fromJson(response, AccountBean.class);
                            // The email is stored right after registration succeeds, before and
                            // independent of the login that follows.
                            SPUtils.getInstance().put("email",email);//邮箱
                            // The dialog and the login request start together; login does not wait
                            // for the dialog to be dismissed.
                            dialogSignSuccess(bean.getRegistGold());
                            login();
                        }
                        return true;
                    }
                });
    }

    /**
     * 注册成功后登录
     */
    private void login() {
        // Re-reads the input fields instead of receiving the registered values, so it sends what
        // the fields hold when this runs.
        final String psw = etPsw.getText().toString().trim();//密码
        final String email = etEmail.getText().toString().trim();//邮箱
        OkHttpUtils.post()
                .url(UrlConstant.urlLogin())
                .addParams("M_EMAIL", email)
                .addParams("M_PWD", MD5.md5(psw))
                .addParams("M_OS", "1")//安卓为1
                .addParams("M_DEVICE", DeviceUtils.getAndroidID())
                .build()
                .execute(new ExCallback(getActivity()) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        if (super.onResponse(response, id)) {
                            AccountBean bean = new Gson().fromJson(response, AccountBean.class);
                            // imLogin later reads memberName and mPic back from these keys, so all
                            // of them are written before imLogin is called.
                            SPUtils.getInstance().put("token", bean.getMember().getToken());//用户标识
                            SPUtils.getInstance().put("email",email);//邮箱
                            SPUtils.getInstance().put("memberId",bean.getMember().getMemberId());//会员ID
                            SPUtils.getInstance().put("memberName",bean.getMember().getmName());//名称
                            SPUtils.getInstance().put("mPic",bean.getMember().getmPic());//图片
                            SPUtils.getInstance().put("language",bean.getMember().getmLanguages());//语言
                            SPUtils.getInstance().put("memberSex",bean.getMember().getmSex());//性别
                            imLogin(bean.getMember().getMemberId());
                        }
                        return true;
                    }
                });
    }

    /**
     * 注册成功提示窗
     */
    private void dialogSignSuccess(String gold) {
        // The dialog text is the first string resource, then the gold value from the registration
        // response, then the closing resource, concatenated directly.
        final ExDialog dialog = new ExDialog(getActivity());
        View view = inflater.inflate(R.layout.layout_dialog_sign_success, null);
        TextView tv = ViewHolderUtils.find(view, R.id.tv_gold);
        tv.setText(getResources().getString(R.string.xml_sign_success_1)+gold+getResources().getString(R.string.xml_sign_success_3));
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * @Description 即时通讯登录
     */
    private void imLogin(final String userId) {
        // Opens the chat client under the member id; the callback tells success from failure only
        // by whether the exception is null.
        LCChatKit.getInstance().open(userId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (filterException(e)) {
                    // The chat avatar URL is getPrefix() plus the picture path stored at login, so
                    // it follows the current IP_ADDRESS.
                    LCChatKitUser user = new LCChatKitUser(userId, SPUtils.getInstance().getString("memberName"), UrlConstant.getPrefix() + SPUtils.getInstance().getString("mPic"));
                    LCIMProfileCache.getInstance().cacheUser(user);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the hosting activity keeps the back button from returning to the
                    // registration screen after MainActivity starts.
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(R.string.toast_server_connect_failed);
                }
            }
        });
    }

    /**
     * 过滤异常错误
     */
    protected boolean filterException(Exception e) {
        // A null exception means success and returns true; any non-null exception has its stack
        // trace printed and returns false.
        if (e != null) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //界面关闭后停止倒计时
        timer.cancel();
    }

    /**
     * Same countdown as the code button needs: 60,000 ms in 1,000 ms steps, showing whole seconds
     * left, e.g. 30,200 ms shows "30  s", then restoring the label and enabling the button.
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
