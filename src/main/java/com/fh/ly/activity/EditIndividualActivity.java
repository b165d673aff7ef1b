package com.fh.ly.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.DateDialog;

/**
 * 编辑个人资料的一项：IndividualActivity 传入哪一项的 extra，就编辑哪一项，
 * 保存时以该项的结果码和 extra 名返回。
 */
public class EditIndividualActivity extends AppBaseActivity {

    /**
     * Result codes, one per item, in the same order as CODES.
     */
    public static final int AGE = 3;
    public static final int HEIGHT = 4;
    public static final int WEIGHT = 5;
    public static final int JOB = 6;
    public static final int HOBBY = 7;
    public static final int SIGN = 8;
    public static final int SEX = 9;

    // 传入的 extra 名、返回的 extra 名、结果码、标题，按项对应
    private static final String[] EXTRAS = {"birth", "height", "weight", "job", "hobby", "sign", "sex"};
    /**
     * The age item reads extra "birth" but returns key "age"; every other item uses the same name
     * both ways.
     */
    private static final String[] KEYS = {"age", "height", "weight", "job", "hobby", "sign", "sex"};
    /**
     * EXTRAS, KEYS, CODES and TITLES must stay aligned, because item indexes all four.
     */
    private static final int[] CODES = {AGE, HEIGHT, WEIGHT, JOB, HOBBY, SIGN, SEX};
    private static final int[] TITLES = {R.string.label_age, R.string.label_height, R.string.label_weight,
            R.string.label_job, R.string.label_hobby, R.string.label_sign, R.string.label_gender};

    private int item;
    private EditText etContent;
    private TextView tvBirth;
    private RadioGroup rgSex;

    @Override
    protected int setViewId() {
        return R.layout.activity_edit_individual;
    }

    @Override
    public void initData() {
        // The last matching extra wins. With none, item stays 0, the age item.
        for (int i = 0; i < EXTRAS.length; i++) {
            if (getIntent().hasExtra(EXTRAS[i])) {
                item = i;
            }
        }
    }

    @Override
    public void initView() {
        initToolbar(TITLES[item]);
        etContent = ViewHolderUtils.find(this, R.id.et_content);
        tvBirth = ViewHolderUtils.find(this, R.id.tv_birth);
        rgSex = ViewHolderUtils.find(this, R.id.rg_sex);
        String value = getIntent().getStringExtra(EXTRAS[item]);
        // Age is edited as a birth date picked in DateDialog, not typed.
        if (CODES[item] == AGE) {
            tvBirth.setVisibility(View.VISIBLE);
            tvBirth.setText(value);
            tvBirth.setOnClickListener(this);
        } else if (CODES[item] == SEX) {
            // 传入的是"无"，性别只能设置一次，不预选
            rgSex.setVisibility(View.VISIBLE);
        } else {
            etContent.setVisibility(View.VISIBLE);
            etContent.setText(value);
        }
        ViewHolderUtils.find(this, R.id.btn_save).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birth:
                final DateDialog dialog = new DateDialog(this);
                dialog.setOnButtonClickListener(new DateDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClickListener(String birth, int age) {
                        tvBirth.setText(birth);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        String value;
        if (CODES[item] == AGE) {
            // Returns the shown date string, even if it was not changed.
            value = tvBirth.getText().toString();
        } else if (CODES[item] == SEX) {
            // 未选时返回空，IndividualActivity 不做处理
            RadioButton checked = findViewById(rgSex.getCheckedRadioButtonId());
            value = checked == null ? "" : checked.getText().toString();
        } else {
            value = etContent.getText().toString();
        }
        Intent intent = new Intent();
        intent.putExtra(KEYS[item], value);
        // The item's code is the result code, so the caller tells items apart by resultCode, not
        // requestCode.
        setResult(CODES[item], intent);
        finish();
    }
}
