/*
 * Dialog for changing the logged-in account's password. It shows the stored username and requires
 * both the old and the new password fields to be non-empty. Only then does it pass them to
 * OverseasGameUtil.changePwd, and back dismisses it without sending anything.
 */
package com.minenia.overseaslib.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.minenia.overseaslib.OverseasGameUtil;
import com.minenia.overseaslib.R;
import com.minenia.overseaslib.util.SPUtils;
import com.minenia.overseaslib.util.StrUtil;

public class DialogChangePwd extends Dialog {


    private TextView find_phone_mobile_tv;
    private EditText  find_phone_code_et, find_phone_password_et;
    private Button find_phone_submit_new_password_tv;
    private OverseasGameUtil instance;

    public DialogChangePwd(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_pwd);
        instance = OverseasGameUtil.getInstance();
        initView();
    }

    private void initView () {
        find_phone_mobile_tv = findViewById(R.id.find_phone_mobile_tv);
        // Read on submit as the old password, while find_phone_password_et is read as the new one.
        find_phone_code_et = findViewById(R.id.find_phone_code_et);
        find_phone_password_et = findViewById(R.id.find_phone_password_et);


        findViewById(R.id.phone_find_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogChangePwd.this.dismiss();
            }
        });

        findViewById(R.id.find_phone_submit_new_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = find_phone_code_et.getText().toString();
                String newPwd = find_phone_password_et.getText().toString();

                // Checks run old first, so with both fields empty only the old-password toast
                // appears; each failure returns before any request is made.
                if (StrUtil.isEmpty(oldPwd)) {
                    Toast.makeText(DialogChangePwd.this.getContext(), DialogChangePwd.this.getContext().getResources().getString(R.string.text_please_input_old_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StrUtil.isEmpty(newPwd)) {
                    Toast.makeText(DialogChangePwd.this.getContext(), DialogChangePwd.this.getContext().getResources().getString(R.string.text_please_input_new_pwd), Toast.LENGTH_SHORT).show();
                    return;
                }

                // This handler does not dismiss the dialog after sending the request.
                instance.changePwd(oldPwd, newPwd);

            }
        });

        // Shows the username saved under the preference key "username", or an empty string when
        // none is stored.
        find_phone_mobile_tv.setText((String) SPUtils.get("username", ""));

    }
}
