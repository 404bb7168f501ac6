/*
 * Floating account menu that lets a logged-in player open the bind-email or change-password
 * dialog, share or invite through Facebook via OverseasGameUtil, or close the menu. Opening either
 * sub-dialog dismisses the menu. Both account options are hidden when the stored flag "isGFBLogin"
 * is true.
 */
package com.minenia.overseaslib.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.facebook.share.model.ShareLinkContent;
import com.minenia.overseaslib.OverseasGameUtil;
import com.minenia.overseaslib.R;
import com.minenia.overseaslib.util.SPUtils;

public class DialogFloating extends Dialog {


    private Button close_btn, change_pwd_btn, bind_email_btn;
    private EditText find_phone_mobile_et, find_phone_code_et, find_phone_password_et;
    /**
     * Assigned in onCreate before initView attaches the handlers that use it.
     */
    private OverseasGameUtil instance;

    public DialogFloating(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_floating);
        instance = OverseasGameUtil.getInstance();
        initView();
    }

    private void initView () {
        close_btn = findViewById(R.id.close_btn);
        change_pwd_btn = findViewById(R.id.change_pwd_btn);
        bind_email_btn = findViewById(R.id.bind_email_btn);

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFloating.this.dismiss();
            }
        });

        bind_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new dialog is created on this dialog's context and shown before this one is
                // dismissed, so the menu closes while its replacement stays on screen.
                DialogBindEmail dialog = new DialogBindEmail(DialogFloating.this.getContext());
                dialog.show();
                DialogFloating.this.dismiss();
            }
        });

        change_pwd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogChangePwd dialog = new DialogChangePwd(DialogFloating.this.getContext());
                dialog.show();
                DialogFloating.this.dismiss();


            }
        });

        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and invite leave the menu open; only the two account options replace it.
                instance.getFbShareInfo();
            }
        });

        findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instance.fbInvite();
            }
        });

        // 控制显示
        if ((Boolean) SPUtils.get("isGFBLogin", false)) {
            bind_email_btn.setVisibility(View.GONE);
            change_pwd_btn.setVisibility(View.GONE);
        }

    }


    public void share() {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://developers.facebook.com"))
                .build();
    }
}
