/*
 * Lets the user pick the app's language from eight buttons and applies it. initData works out the
 * starting language code, taken from the "language" intent extra or else from the current resource
 * locale, and finds its index in LanguageConstant.language. initView marks the button at that
 * index as selected. A click clears every selection and stores the chosen code in setLanguage. It
 * then switches the resource locale, sends the code to the server, saves it under the "language"
 * preference and reopens MainActivity.
 */
package com.fh.ly.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fh.ly.App;
import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.callback.ExCallback;
import com.fh.ly.constant.LanguageConstant;
import com.fh.ly.constant.UrlConstant;
import com.fh.ly.utils.ViewHolderUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//语言设置
public class LanguageSettingActivity extends AppBaseActivity {
    //所需添加的button
    private List<Button> buttons;
    //英文
    private Button english;
    //西班牙语
    private Button spnish;
    //中文
    private Button chinese;
    //德语
    private Button german;
    //繁体中文
    private Button chinese_tra;
    //俄语
    private Button russian;
    //韩语
    private Button korean;
    //日语
    private Button japanese;
    //类型
    private String setLanguage;
    //第几个语言
    private int location;

    @Override
    public void initData() {
        //获取传递过来的类型,假如没有传递过来
        String language = getIntent().getStringExtra("language");
        // A non-empty extra overrides the locale; null or "" falls through to the current resource
        // locale.
        if (EmptyUtils.isNotEmpty(language)) {
            setLanguage = language;
        } else {
            //获取应用程序当前资源
            Resources resources = getApplicationContext().getResources();
            //从资源中获取当前的语言类型
            setLanguage = resources.getConfiguration().locale.getLanguage();
        }
        Log.e("location", "" + setLanguage);
        //遍历
        for (int i = 0; i < LanguageConstant.language.length; i++) {
            //如果是一样的,记录所处的位置，结束遍历
            if (setLanguage.equals(LanguageConstant.language[i])) {
                // The first matching code wins; the loop stops so a later duplicate entry cannot
                // replace it.
                location = i;
                break;
            }
        }
    }

    @Override
    public void initView() {
        initToolbar();
        english = ViewHolderUtils.find(this, R.id.english);
        spnish = ViewHolderUtils.find(this, R.id.spnish);
        chinese = ViewHolderUtils.find(this, R.id.chinese);
        german = ViewHolderUtils.find(this, R.id.german);
        chinese_tra = ViewHolderUtils.find(this, R.id.chinese_tra);
        russian = ViewHolderUtils.find(this, R.id.russian);
        korean = ViewHolderUtils.find(this, R.id.korean);
        japanese = ViewHolderUtils.find(this, R.id.japanese);

        english.setOnClickListener(this);
        spnish.setOnClickListener(this);
        chinese.setOnClickListener(this);
        german.setOnClickListener(this);
        chinese_tra.setOnClickListener(this);
        russian.setOnClickListener(this);
        korean.setOnClickListener(this);
        japanese.setOnClickListener(this);
        addButton();
        // Reads location, so initData must already have set it; the list built by addButton is
        // indexed by that same value.
        Log.e("location", location + "");
        //判断选中哪个
        buttons.get(location).setSelected(true);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_language_setting;
    }

    /**
     * The order of adds is the index contract shared with LanguageConstant.language and the
     * indices in onClick: 0 English, 1 Spanish, 2 Chinese, 3 German, 4 Traditional Chinese, 5
     * Russian, 6 Korean, 7 Japanese.
     */
    private void addButton() {
        buttons = new ArrayList<>();
        //添加到集合中
        buttons.add(english);
        buttons.add(spnish);
        buttons.add(chinese);
        buttons.add(german);
        buttons.add(chinese_tra);
        buttons.add(russian);
        buttons.add(korean);
        buttons.add(japanese);
    }

    @Override
    public void onClick(View v) {
        //先取消所有按钮的选中状态
        setButtonStyle();
        // Each case writes the code at the button's index into setLanguage through getLanguage and
        // reselects that button. Everything after the switch reads setLanguage, so the switch must
        // run first.
        switch (v.getId()) {
            case R.id.english:
                getLanguage(LanguageConstant.language[0]);
                setButtonSelected(0, true);
                break;
            case R.id.russian:
                getLanguage(LanguageConstant.language[5]);
                russian.setSelected(true);
                setButtonSelected(5, true);
                break;
            case R.id.chinese:
                getLanguage(LanguageConstant.language[2]);
                setButtonSelected(2, true);
                break;
            case R.id.german:
                getLanguage(LanguageConstant.language[3]);
                setButtonSelected(3, true);
                break;
            case R.id.chinese_tra:
                getLanguage(LanguageConstant.language[4]);
                setButtonSelected(4, true);
                break;
            case R.id.spnish:
                getLanguage(LanguageConstant.language[1]);
                setButtonSelected(1, true);
                break;
            case R.id.korean:
                getLanguage(LanguageConstant.language[6]);
                korean.setSelected(true);
                setButtonSelected(6, true);
                break;
            case R.id.japanese:
                getLanguage(LanguageConstant.language[7]);
                setButtonSelected(7, true);
                break;
        }
        //改变语言
        refreshLanguage();
        //调接口,设置语言
        editIndividual();
        // Saved under the same "language" key that LoginActivity fills from the server profile.
        SPUtils.getInstance().put("language", setLanguage);
        go2Main();
    }

    /**
     * 设置选中标志
     *
     * @param i          对应的数
     * @param isSelected 是否选中
     */
    private void setButtonSelected(int i, boolean isSelected) {
        buttons.get(i).setSelected(isSelected);
    }

    private void setButtonStyle() {
        for (Button button : buttons) {
            button.setSelected(false);
        }
    }

    /**
     * 获取语言
     */
    private String getLanguage(String language) {
        // Only side effect is the field write; the returned value is not used by onClick.
        setLanguage = language;
        return language;
    }

    /**
     * 改变语言
     */
    public void refreshLanguage() {
        //获取要设置的语言类型
        String language = setLanguage;
        //语言信息保存在Resources类中，所以我们要通过getResources()方法来获取一个Resources对象
        Resources localResources = getResources();
        //如果当前选择的语言并非是系统语言环境
        if (!localResources.getConfiguration().locale.getLanguage().equals(language)) {
            //然后我们通过getUpdateLocalConfig(language)方法返回到具有目标语言环境的Configuration对象
            Configuration localConfiguration = getUpdateLocalConfig(language);
            //将新获得的Configuration对象作为参数调用updateConfiguration()方法，就完成了程序内应用内语言的设置切换
            DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
            // Applies the changed locale to this Resources object, so strings loaded from it later
            // come in the new language.
            localResources.updateConfiguration(localConfiguration, localDisplayMetrics);
        }
    }

    /**
     * Configuration对象中其实也有相关的设置方法，例如 设置当前的Locale属性，要使设置的过程完成，
     * 需要将Configuration对象携带进入某个Resources对象内，再把这个对象加入Configuration的操作指定给这个Resources对象，就可以实现。
     */
    public Configuration getUpdateLocalConfig(String language) {
        //定义一个Configuration对象，然后我们通过getResources()获取应用默认的资源配置信息
        Configuration localConfiguration = getResources().getConfiguration();
        //然后通过改变Configuration的Locale对象，并设置其相应的语言类型，返回Configuration对象
        Locale localLocale = getLocale(language);
        localConfiguration.locale = localLocale;
        return localConfiguration;
    }

    public Locale getLocale(String language) {
        //Locale的构造方法，可以创建一个Locale对象并做相应的语言设置
        Locale localeLocale = new Locale(language, Locale.getDefault().getCountry());
        // Also replaces the process-wide default, so later Locale.getDefault() calls, including
        // the next getLocale, return this locale.
        Locale.setDefault(localeLocale);
        return localeLocale;
    }

    /**
     * 跳转至 MainActivity
     */
    private void go2Main() {
        // MainActivity is started after this, so its screens are inflated with the resources
        // already switched by refreshLanguage.
        App.getInstance().appExit();
        //跳到主界面
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    //调接口修改个人设置信息
    private void editIndividual() {
        OkHttpUtils
                .post()
                .url(UrlConstant.urlUpdateMemberInfo())
                .addParams("token", App.token)
                .addParams("sign", UrlConstant.getSign())
                .addParams("MEMBER_ID", App.memberId)
                .addParams("M_LANGUAGES", setLanguage)
                .build()
                .execute(new ExCallback(this) {
                    @Override
                    public boolean onResponse(String response, int id) {
                        // Nothing beyond the base callback's own handling is done with the reply,
                        // and true is returned either way.
                        if (super.onResponse(response, id)) {

                        }
                        return true;
                    }
                });
    }

    private void initToolbar() {
        toolbar = ViewHolderUtils.find(this, R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.language));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            //让导航按钮显示出来
            actionBar.setDisplayHomeAsUpEnabled(true);
            //更改导航按钮图标
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            //设置标题不显示
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation only closes this screen; none of the click steps run, so the
                // language stays unchanged.
                finish();
            }
        });
    }
}
