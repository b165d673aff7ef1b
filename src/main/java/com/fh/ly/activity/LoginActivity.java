/*
 * Signs a user in by email and password, then connects them to LeanCloud chat before entering
 * MainActivity. httpLogin checks the email format and a non-empty password, then posts the
 * MD5-hashed password, OS code "1" and the Android ID. On success it saves the token and profile
 * fields to SPUtils. imLogin then opens the chat client and reads the saved name and picture back
 * to cache the user's chat profile. The forgot-password and register buttons load their fragments
 * into login_root_container.
 */
package com.fh.ly.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.bean.AccountBean;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.fragment.AccountPasswordFragment;
import com.fh.ly.fragment.AccountRegisterFragment;
import com.fh.ly.utils.MD5;
import com.fh.ly.utils.ViewHolderUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

//登录首页面
public class LoginActivity extends AppBaseActivity {

    private EditText etEmail;

    private EditText etPsw;

    @Override
    protected int setViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        etEmail = ViewHolderUtils.find(this, R.id.et_email);
        // Prefills with the email saved by the last successful login.
        etEmail.setText(SPUtils.getInstance().getString("email"));

        etPsw = ViewHolderUtils.find(this, R.id.et_psw);

        ViewHolderUtils.find(this, R.id.btn_login).setOnClickListener(this);
        ViewHolderUtils.find(this, R.id.btn_forgot_psw).setOnClickListener(this);
        ViewHolderUtils.find(this, R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                httpLogin();
                break;

            case R.id.btn_forgot_psw:
                currentFragment = new AccountPasswordFragment();
                goFragment(R.id.login_root_container, currentFragment);
                break;

            case R.id.btn_register:
                currentFragment = new AccountRegisterFragment();
                goFragment(R.id.login_root_container, currentFragment);
                break;

            default:
                break;
        }
    }

    private void httpLogin() {
        final String email = etEmail.getText().toString().trim();
        // The email is checked before the password, and each failed check shows a toast and
        // returns before any request is made.
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort(R.string.toast_tip_mail);
            return;
        }
        // Because of trim, a password of only spaces counts as empty, and outer spaces are removed
        // before hashing.
        final String psw = etPsw.getText().toString().trim();
        if (EmptyUtils.isEmpty(psw)) {
            ToastUtils.showShort(R.string.xml_hint_psw);
            return;
        }

        OkHttpUtils.post()
                .url(UrlConstant.urlLogin())
                .addParams("M_EMAIL", email)
                .addParams("M_PWD", MD5.md5(psw))
                .addParams("M_OS", "1")
                .addParams("M_DEVICE", DeviceUtils.getAndroidID())
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        // Parsing and saving happen only when the base callback accepts the
                        // response; true is returned in every case.
                        if (super.onResponse(response, id)) {

                            AccountBean bean = new Gson().fromJson(response, AccountBean.class);
                            //保存接口给的key值
                            SPUtils.getInstance().put("token", bean.getMember().getToken());
                            //保存个人信息
                            SPUtils.getInstance().put("email", email);
                            // Later screens read these preference keys; imLogin reads memberName
                            // and mPic back, so they must be saved before it is called.
                            SPUtils.getInstance().put("memberId", bean.getMember().getMemberId());
                            SPUtils.getInstance().put("memberName", bean.getMember().getmName());
                            SPUtils.getInstance().put("mPic", bean.getMember().getmPic());
                            // Stores the server's language code under the key that
                            // LanguageSettingActivity also writes.
                            SPUtils.getInstance().put("language", bean.getMember().getmLanguages());
                            SPUtils.getInstance().put("memberSex", bean.getMember().getmSex());

                            //leancloud 登录
                            imLogin(bean.getMember().getMemberId());
                        }
                        return true;
                    }
                });
    }


    /**
     * 基于LeanCloud的登录方法
     */
    private void imLogin(final String userId) {
        LCChatKit.getInstance().open(userId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (filterException(e)) {
                    // The chat avatar URL is UrlConstant.getPrefix() followed by the stored
                    // picture path.
                    LCChatKitUser user = new LCChatKitUser(userId, SPUtils.getInstance().getString("memberName"),
                            UrlConstant.getPrefix() + SPUtils.getInstance().getString("mPic"));
                    LCIMProfileCache.getInstance().cacheUser(user);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    // The preferences saved in httpLogin stay in place, but MainActivity is not
                    // opened.
                    ToastUtils.showShort(R.string.toast_server_connect_failed);
                }
            }
        });
    }

    /**
     * Returns true only for a null exception; otherwise prints the stack trace and returns false.
     */
    protected boolean filterException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            return false;
        } else {
            return true;
        }
    }
}
