/*
 * Password-recovery dialog in which the player enters an email and requests a code for it. The
 * player then submits the email, code and new password to OverseasGameUtil.findPwdByEmail. Nothing
 * is validated here, and back dismisses the dialog.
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

public class DialogForgetPwdActivity extends Dialog {

    /**
     * find_phone_mobile_et supplies the address for both the code request and the reset, while the
     * code and new password come from the other two fields.
     */
    private EditText find_phone_mobile_et, find_phone_code_et, find_phone_password_et;
    private Button find_phone_submit_new_password_tv, find_phone_get_code_btn;
    private OverseasGameUtil instance;


    public DialogForgetPwdActivity(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_forget_pwd);
        instance = OverseasGameUtil.getInstance();
        initView();
    }

    private void initView() {
        find_phone_mobile_et = findViewById(R.id.find_phone_mobile_et);
        find_phone_code_et = findViewById(R.id.find_phone_code_et);
        find_phone_password_et = findViewById(R.id.find_phone_password_et);
        find_phone_submit_new_password_tv = findViewById(R.id.find_phone_submit_new_password_tv);
        find_phone_get_code_btn = findViewById(R.id.find_phone_get_code_btn);

        find_phone_submit_new_password_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are address, code and new password in that order, and this handler
                // never dismisses the dialog afterwards.
                instance.findPwdByEmail(find_phone_mobile_et.getText().toString(), find_phone_code_et.getText().toString(), find_phone_password_et.getText().toString());
            }
        });

        find_phone_get_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the address, because the code field is read later at submit time, so
                // a code can be requested before anything else is filled in.
                instance.sendForgetCodeEmail(find_phone_mobile_et.getText().toString());
            }
        });

        findViewById(R.id.phone_find_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogForgetPwdActivity.this.dismiss();
            }
        });

    }
}
