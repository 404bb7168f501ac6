/*
 * Dialog that shows a single message in a text view and closes when its dismiss button is tapped.
 */
package com.minenia.overseaslib.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minenia.overseaslib.R;

public class ToastDialog extends Dialog implements View.OnClickListener{
    private TextView contact_service_tv;

    public ToastDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_toast);
        initView();
    }

    private void initView () {
        contact_service_tv = findViewById(R.id.contact_service_tv);
        findViewById(R.id.dismiss_btn).setOnClickListener(this);
    }



    /**
     * contact_service_tv is assigned in onCreate, which runs on the first show(). Calling this
     * before then hits a null view, so show the dialog first.
     */
    public void setText(String str) {
        contact_service_tv.setText(str);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dismiss_btn) {
            this.dismiss();
        }
    }
}
