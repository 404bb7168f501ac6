/*
 * Login dialog offering account, guest, Google and Facebook sign-in, plus links to registration,
 * password recovery and contact info, all through the shared OverseasGameUtil instance. It
 * pre-fills the last saved username and password. It also lets the player unfold a list of saved
 * accounts whose rows either refill both fields or delete the entry. It dismisses itself when
 * OverseasGameUtil reports a successful login, and a single onClick dispatches every button by
 * view id.
 */
package com.minenia.overseaslib.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minenia.overseaslib.OverseasGameUtil;
import com.minenia.overseaslib.R;
import com.minenia.overseaslib.util.SPUtils;
import com.minenia.overseaslib.util.SaveArrayListUtil;
import com.minenia.overseaslib.util.StrUtil;

import java.util.ArrayList;

public class DialogMainActivity extends Dialog implements View.OnClickListener {

    Button account_login_btn, tourist_login_btn, google_login_btn, fb_login_btn, more_btn;
    TextView  login_reg_tv, login_forget_pwd_tv;
    EditText login_account_et, login_pwd_et;
    ListView account_lv;
    private OverseasGameUtil instance;

    public DialogMainActivity(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_main);
        instance = OverseasGameUtil.getInstance();
        // Registered before initView, so a successful login from any button here closes the
        // dialog; the username and password passed back are not used.
        instance.setOnLoginSuccessListener(new OverseasGameUtil.OnLoginSuccessListener() {
            @Override
            public void onLoginSuccess(String username, String pwd) {
                DialogMainActivity.this.dismiss();
            }
        });
        initView();
    }

    private void initView () {
        account_login_btn = findViewById(R.id.account_login_btn);
        tourist_login_btn = findViewById(R.id.tourist_login_btn);
        login_account_et = findViewById(R.id.login_account_et);
        login_pwd_et = findViewById(R.id.login_pwd_et);
        login_reg_tv = findViewById(R.id.login_reg_tv);
        google_login_btn = findViewById(R.id.google_login_btn);
        fb_login_btn = findViewById(R.id.fb_login_btn);
        login_forget_pwd_tv = findViewById(R.id.login_forget_pwd_tv);
        more_btn = findViewById(R.id.more_btn);
        account_lv = findViewById(R.id.account_lv);

        account_login_btn.setOnClickListener(this);
        tourist_login_btn.setOnClickListener(this);
        login_reg_tv.setOnClickListener(this);
        google_login_btn.setOnClickListener(this);
        fb_login_btn.setOnClickListener(this);
        login_forget_pwd_tv.setOnClickListener(this);
        more_btn.setOnClickListener(this);
        findViewById(R.id.contact_info_tv).setOnClickListener(this);

        // Values are read from the keys "username" and "password", and an empty value leaves the
        // field as the layout provided it.
        String username = (String) SPUtils.get("username", "");
        String password = (String) SPUtils.get("password", "");
        if (!StrUtil.isEmpty(username)) {
            login_account_et.setText(username);
        }

        if (!StrUtil.isEmpty(password)) {
            login_pwd_et.setText(password);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.account_login_btn) {
            accountLogin();
        } else if (i == R.id.tourist_login_btn) {
            instance.quickReg();
        } else if (i == R.id.login_reg_tv) {
            // Registration and forgot-password open on top of this dialog, which stays open
            // beneath them.
            DialogRegActivity regActivity = new DialogRegActivity(this.getContext());
            regActivity.show();
        } else if (i == R.id.google_login_btn) {//GOOGLE
            instance.googleLogin();
        } else if (i == R.id.fb_login_btn) {//FB
            instance.FBLogin();
        } else if (i == R.id.login_forget_pwd_tv) {
            DialogForgetPwdActivity forgetPwdActivity = new DialogForgetPwdActivity(this.getContext());
            forgetPwdActivity.show();
        } else if (i == R.id.contact_info_tv) {
            instance.getContactMessage();
        } else if (i == R.id.more_btn) {

            // The button's current label is the toggle state. Matching text_unfold loads and shows
            // the saved list, matching text_fold hides it, and any other label does nothing.
            if (more_btn.getText().toString().equals(getContext().getResources().getString(R.string.text_unfold))) {
                // Reloaded on every unfold, so the list reflects what is stored at that moment.
                ArrayList<String> loginList = SaveArrayListUtil.getSearchArrayList(getContext());
                ContactsAdapter contactsAdapter = new ContactsAdapter(this.getContext(), loginList);
                account_lv.setAdapter(contactsAdapter);
                account_lv.setVisibility(View.VISIBLE);
                more_btn.setText(getContext().getResources().getString(R.string.text_fold));

            } else if (more_btn.getText().toString().equals(getContext().getResources().getString(R.string.text_fold))) {
                account_lv.setVisibility(View.GONE);
                more_btn.setText(getContext().getResources().getString(R.string.text_unfold));
            }
        }

    }


    private void accountLogin() {
        String username = login_account_et.getText().toString();
        String pwd = login_pwd_et.getText().toString();
        instance.accountLogin(username, pwd);
    }


    /**
     * Adapter for the saved-account list, where each entry is a string of the form
     * account--password and rows show only the account part.
     */
    public class ContactsAdapter extends BaseAdapter {

        private ArrayList<String> mList = new ArrayList<>();

        private Context mContext;

        /**
         * Copies the given entries into its own list, so later changes to the caller's list do not
         * reach the adapter.
         */
        public ContactsAdapter(Context context, ArrayList<String> list) {
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(list);
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(final int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids shift when earlier entries are deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated and its views cached in a ViewHolder tag, while a reused row
            // takes the cached views instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layout, parent, false);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.name);
                holder.close = convertView.findViewById(R.id.close);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String item = mList.get(position);
            // For "alice--secret", objects is ["alice", "secret"], so the name shows alice and a
            // click fills both fields. An entry without "--" gives a single element, and the
            // click's objects[1] would then throw.
            final String[] objects = item.split("--");
            holder.name.setText(objects[0]);


            //删除记录
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getContext here resolves to the enclosing dialog, since BaseAdapter has no
                    // such method. The row disappears after notifyDataSetChanged only if
                    // deleteItem removes the entry from mList itself.
                    SaveArrayListUtil.deleteItem(getContext(), mList, item);
                    notifyDataSetChanged();
                }
            });

            // item事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login_account_et.setText(objects[0]);
                    login_pwd_et.setText(objects[1]);
                    // Picking an account collapses the list and resets the label to unfold,
                    // keeping label and visibility in step.
                    account_lv.setVisibility(View.GONE);
                    more_btn.setText(getContext().getResources().getString(R.string.text_unfold));
                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView name;
            public ImageView close;
        }
    }

}
