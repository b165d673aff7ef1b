/*
 * Collects member search filters and opens the result screen with them: an age range from a
 * two-thumb seek bar and at most one language from eight toggle buttons. initView finds the views,
 * fills the button list and sends every clickable view to the shared onClick. The seek bar
 * listener writes the chosen range into search_age as text, and the search button later parses
 * that text back into min and max ages. Language taps toggle selection so that only one button
 * stays selected while language holds its code, or "" once it is cleared. The nickname/ID field
 * only opens a separate search screen.
 */
package com.fh.ly.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fh.ly.R;
import com.fh.ly.base.AppBaseActivity;
import com.fh.ly.utils.ViewHolderUtils;
import com.fh.ly.widget.SeekBarPressure;

import java.util.ArrayList;
import java.util.List;

public class QueryActivity extends AppBaseActivity {

    private SeekBarPressure seekbar;
    private TextView search_age;
    /**
     * These are the eight language toggles. Each is also stored in search_language, whose index
     * ties a button to its code in onClick.
     */
    private Button search_en, search_pyc, search_cn, search_de, search_cht, search_ru, search_ko, search_jp;
    /**
     * initButton fixes the order: en 0, pyc 1, cn 2, de 3, cht 4, ru 5, ko 6, jp 7.
     */
    private List<Button> search_language = new ArrayList<>();
    /**
     * This is null until a language is tapped and "" after one is cleared; the result screen sends
     * an empty string in both cases.
     */
    private String language;


    @Override
    protected int setViewId() {
        return R.layout.activity_query;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initToolbar();
        // Views register the activity itself as their click listener, so every tap here goes
        // through onClick below.
        ViewHolderUtils.find(this, R.id.input_nickname_or_id).setOnClickListener(this);
        search_age = ViewHolderUtils.find(this, R.id.search_age);
        seekbar = ViewHolderUtils.find(this, R.id.search_seekbar);

        search_en = ViewHolderUtils.find(this, R.id.search_en);
        search_pyc = ViewHolderUtils.find(this, R.id.search_pyc);
        search_cn = ViewHolderUtils.find(this, R.id.search_cn);
        search_de = ViewHolderUtils.find(this, R.id.search_de);
        search_cht = ViewHolderUtils.find(this, R.id.search_cht);
        search_ru = ViewHolderUtils.find(this, R.id.search_ru);
        search_ko = ViewHolderUtils.find(this, R.id.search_ko);
        search_jp = ViewHolderUtils.find(this, R.id.search_jp);
        // This must run after the buttons are found; otherwise the list would hold nulls and the
        // index lookups in onClick would fail.
        initButton();
        search_en.setOnClickListener(this);
        search_pyc.setOnClickListener(this);
        search_cn.setOnClickListener(this);
        search_de.setOnClickListener(this);
        search_cht.setOnClickListener(this);
        search_ru.setOnClickListener(this);
        search_ko.setOnClickListener(this);
        search_jp.setOnClickListener(this);
        ViewHolderUtils.find(this, R.id.search).setOnClickListener(this);
        // The starting range is 18 to 30. The listener is attached afterwards, so these two calls
        // cannot update search_age.
        seekbar.setProgressLow(18.00);
        seekbar.setProgressHigh(30.00);
        seekbar.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh) {
                // Equal thumbs give one number and different thumbs give "low-high". intValue
                // truncates, so 18.7 and 30.2 show as "18-30".
                if (progressLow == progressHigh) {
                    search_age.setText(String.valueOf(new Double(progressHigh).intValue()));
                } else {
                    search_age.setText(new Double(progressLow).intValue() + "-" + new Double(progressHigh).intValue());
                }
            }
        });
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.screen);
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

    private void initButton() {
        search_language.add(search_en);
        search_language.add(search_pyc);
        search_language.add(search_cn);
        search_language.add(search_de);
        search_language.add(search_cht);
        search_language.add(search_ru);
        search_language.add(search_ko);
        search_language.add(search_jp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_nickname_or_id:
                // This opens the nickname/ID search; the filters chosen on this screen are not
                // passed to it.
                startActivity(new Intent(this, SearchActivity.class));
                break;
            // Tapping a selected button clears it and the language. Tapping an unselected one
            // first resets every other button, then selects it with white text, so at most one
            // language is active. The other seven cases follow the same pattern with their own
            // index and code.
            case R.id.search_en:
                if (search_language.get(0).isSelected()) {
                    setButtonSelected(0, false);
                    setButtonTextColorSelected(0, false);
                    language = "";
                } else {
                    setOtherButtonDefault(0);
                    setButtonSelected(0, true);
                    setButtonTextColorSelected(0, true);
                    language = "en";
                }
                break;
            case R.id.search_pyc:
                if (search_language.get(1).isSelected()) {
                    setButtonSelected(1, false);
                    setButtonTextColorSelected(1, false);
                    language = "";
                } else {
                    setOtherButtonDefault(1);
                    setButtonSelected(1, true);
                    setButtonTextColorSelected(1, true);
                    language = "spa";
                }
                break;
            case R.id.search_cn:
                if (search_language.get(2).isSelected()) {
                    setButtonSelected(2, false);
                    setButtonTextColorSelected(2, false);
                    language = "";
                } else {
                    setOtherButtonDefault(2);
                    setButtonSelected(2, true);
                    setButtonTextColorSelected(2, true);
                    language = "zh";
                }
                break;
            case R.id.search_de:
                if (search_language.get(3).isSelected()) {
                    setButtonSelected(3, false);
                    setButtonTextColorSelected(3, false);
                    language = "";
                } else {
                    setOtherButtonDefault(3);
                    setButtonSelected(3, true);
                    setButtonTextColorSelected(3, true);
                    language = "de";
                }
                break;
            case R.id.search_cht:
                if (search_language.get(4).isSelected()) {
                    setButtonSelected(4, false);
                    setButtonTextColorSelected(4, false);
                    language = "";
                } else {
                    setOtherButtonDefault(4);
                    setButtonSelected(4, true);
                    setButtonTextColorSelected(4, true);
                    language = "cht";
                }
                break;
            case R.id.search_ru:
                if (search_language.get(5).isSelected()) {
                    setButtonSelected(5, false);
                    setButtonTextColorSelected(5, false);
                    language = "";
                } else {
                    setOtherButtonDefault(5);
                    setButtonSelected(5, true);
                    setButtonTextColorSelected(5, true);
                    language = "ru";
                }
                break;
            case R.id.search_ko:
                if (search_language.get(6).isSelected()) {
                    setButtonSelected(6, false);
                    setButtonTextColorSelected(6, false);
                    language = "";
                } else {
                    setOtherButtonDefault(6);
                    setButtonSelected(6, true);
                    setButtonTextColorSelected(6, true);
                    language = "kor";
                }
                break;
            case R.id.search_jp:
                if (search_language.get(7).isSelected()) {
                    setButtonSelected(7, false);
                    setButtonTextColorSelected(7, false);
                    language = "";
                } else {
                    setOtherButtonDefault(7);
                    setButtonSelected(7, true);
                    setButtonTextColorSelected(7, true);
                    language = "jp";
                }
                break;
            case R.id.search:
                // This splits the label the seek bar listener wrote: "18-30" gives min "18" and
                // max "30", while a single "25" gives "25" for both.
                String[] ageSplit = search_age.getText().toString().split("-");
                String minAge, maxAge;
                if (ageSplit.length == 1) {
                    minAge = ageSplit[0];
                    maxAge = ageSplit[0];
                } else {
                    minAge = ageSplit[0];
                    maxAge = ageSplit[1];
                }

                // Ages travel as strings, and language is still null if no button was ever tapped.
                Intent intent = new Intent(this, QueryResultActivity.class);
                intent.putExtra("language", language);
                intent.putExtra("minAge", minAge);
                intent.putExtra("maxAge", maxAge);
                startActivity(intent);
                break;
        }
    }

    private void setButtonSelected(int i, boolean selected) {
        // onClick tests this flag to decide whether a tap selects or clears the button.
        search_language.get(i).setSelected(selected);
    }

    private void setButtonTextColorSelected(int i, boolean selected) {
        // White marks the selected button and black the rest, the same black that
        // setOtherButtonDefault applies to the others.
        if (selected) {
            search_language.get(i).setTextColor(Color.WHITE);
        } else {
            search_language.get(i).setTextColor(Color.BLACK);
        }
    }

    /**
     * Deselects and blackens every button except index no, which is left as it is for the caller
     * to select.
     */
    private void setOtherButtonDefault(int no) {
        for (int i = 0; i < search_language.size(); i++) {
            if (no != i) {
                setButtonSelected(i, false);
                search_language.get(i).setTextColor(Color.BLACK);
            }
        }
    }
}
