/*
 * A confirm-style dialog whose message and password field are chosen by the constructor's flag,
 * with two buttons that report their clicks to caller-supplied listeners. The views are looked up
 * and configured in onCreate, so the flag must be set before the dialog is first shown. Callers
 * read what was typed through getEditText.
 */
package com.fh.ly.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fh.ly.R;

public class QuitDialog extends Dialog {
    private Button cancle;
    private Button quit;
    private EditText etInputPsw;
    private TextView tvMessage;
    private OnYesOnClickListener yesOnClickListener;
    private OnNoClickListener noOnClickListener;
    /**
     * 1 shows the please_input_original_password text and makes the input visible. 2 shows the
     * rechange_immediately text. Any other value, including 0 from the one-argument constructor,
     * leaves the layout's text unchanged.
     */
    private int flag;

    public void setYesOnClickListener(OnYesOnClickListener yesOnClickListener) {
        this.yesOnClickListener = yesOnClickListener;
    }

    public void setNoOnClickListener(OnNoClickListener noOnClickListener) {
        this.noOnClickListener = noOnClickListener;
    }

    public QuitDialog(@NonNull Context context) {
        super(context);
    }

    public QuitDialog(@NonNull Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById searches this layout.
        setContentView(R.layout.dialog_quit);
        initView();
        initListener();
    }

    private void initListener() {
        // The listener fields are read at click time, so listeners may be set before or after the
        // dialog is shown. Neither handler dismisses the dialog itself.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnClickListener != null) {
                    noOnClickListener.onNoClick();
                }
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnClickListener != null) {
                    yesOnClickListener.onYesClick();
                }
            }
        });
    }

    private void initView() {
        tvMessage = findViewById(R.id.tv_message);
        etInputPsw = findViewById(R.id.et_input_psw);
        cancle = findViewById(R.id.dialog_cancle);
        quit = findViewById(R.id.dialog_quit);

        if (flag == 1) {
            tvMessage.setText(getContext().getString(R.string.please_input_original_password));
            etInputPsw.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            tvMessage.setText(getContext().getString(R.string.rechange_immediately));
        }
    }

    /**
     * etInputPsw is assigned only in initView, so it is still null before onCreate has run.
     */
    public String getEditText() {
        return etInputPsw.getText().toString();
    }

    public interface OnYesOnClickListener {
        public void onYesClick();
    }

    public interface OnNoClickListener {
        public void onNoClick();
    }
}
