/*
 * Registration dialog that passes an email, a verification code and a password to
 * OverseasGameUtil.regAccount. It closes itself once OverseasGameUtil reports a successful
 * registration. Back dismisses it directly.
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

public class DialogRegActivity extends Dialog implements View.OnClickListener{

    private Button reg_regTv, reg_getsms_tv, phone_reg_back_tv;
    private EditText reg_mobile_sms_et, reg_pwd_et, reg_email_et;
    private OverseasGameUtil instance;

    public DialogRegActivity(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_reg);
        instance = OverseasGameUtil.getInstance();
        // Set before the views exist, so any completed registration dismisses this dialog; the
        // returned username and password are ignored here.
        instance.setOnLoginRegSuccessListener(new OverseasGameUtil.OnLoginRegSuccessListener() {
            @Override
            public void onLoginRegSuccess(String username, String password) {
                DialogRegActivity.this.dismiss();
            }
        });
        initView();
    }


    private void initView () {

        reg_regTv = findViewById(R.id.reg_regTv);
        reg_getsms_tv = findViewById(R.id.reg_getsms_tv);
        phone_reg_back_tv = findViewById(R.id.phone_reg_back_tv);

        // reg_email_et holds the address, reg_mobile_sms_et the code and reg_pwd_et the password.
        reg_mobile_sms_et = findViewById(R.id.reg_mobile_sms_et);
        reg_pwd_et = findViewById(R.id.reg_pwd_et);
        reg_email_et = findViewById(R.id.reg_email_et);

        // 监听事件
        phone_reg_back_tv.setOnClickListener(this);
        reg_getsms_tv.setOnClickListener(this);
        reg_regTv.setOnClickListener(this);
    }

    /**
     * All three buttons share this handler and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_reg_back_tv) {
            this.dismiss();
        } else if (v.getId() == R.id.reg_getsms_tv) {

        } else if (v.getId() == R.id.reg_regTv) {
            // Arguments go in the order email, code, password, sent as typed with no local checks.
            // The dialog stays open until the success callback fires.
            instance.regAccount(reg_email_et.getText().toString(), reg_mobile_sms_et.getText().toString(), reg_pwd_et.getText().toString());
        }
    }
}
