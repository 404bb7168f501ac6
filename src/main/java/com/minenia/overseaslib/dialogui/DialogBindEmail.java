/*
 * Dialog that collects an email, a verification code and a password and hands them to the shared
 * OverseasGameUtil instance. It either requests a code for the email or binds the email to the
 * account. It performs no checks of its own, and back simply dismisses it.
 */
package com.minenia.overseaslib.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.minenia.overseaslib.OverseasGameUtil;
import com.minenia.overseaslib.R;

public class DialogBindEmail extends Dialog {

    private Button close_btn, change_pwd_btn, bind_email_btn, code_email_btn;
    private EditText code_email_et, pwd_et, username_et;
    /**
     * Fetched in onCreate, so the click handlers, which run only after the view exists, can rely
     * on it.
     */
    private OverseasGameUtil instance;

    public DialogBindEmail(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_email);
        instance = OverseasGameUtil.getInstance();
        initView();
    }


    private void initView() {
        bind_email_btn = findViewById(R.id.bind_email_btn);
        username_et = findViewById(R.id.username_et);
        pwd_et = findViewById(R.id.pwd_et);
        code_email_et =  findViewById(R.id.code_email_et);

        bind_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in the order email field, code field, then password field, and the
                // texts are passed as typed, including empty strings.
                instance.bindEmail(username_et.getText().toString(), code_email_et.getText().toString(), pwd_et.getText().toString());



            }
        });
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBindEmail.this.dismiss();
            }
        });

        findViewById(R.id.code_email_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email field is sent when requesting the code.
                instance.senCodeEmail(username_et.getText().toString());
            }
        });
    }
}
