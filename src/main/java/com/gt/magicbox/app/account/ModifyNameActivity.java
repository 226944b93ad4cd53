/*
 * Lets the user edit the account name, starting from the name passed in. save trims the input,
 * rejects an empty name with a toast, and sends the name signed with the stored token through
 * AccountEdit.call. The cache update, the notice to the profile screens and closing the screen run
 * only after a success reply. On failure the loading dialog closes and the screen stays open for
 * another try.
 */
package com.gt.magicbox.app.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.utils.commonutil.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Changing the account's name, opened from the account screen for result (request 3) with the name
 * shown (vf_name). On success the cached login data holds the new name and RESULT_OK is returned.
 */
public class ModifyNameActivity extends BaseActivity {
    private EditText nameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_name);
        setToolBarTitle(getString(R.string.account_modify_name));
        nameEditText = findViewById(R.id.modify_name_et);
        String name = getIntent().getStringExtra("vf_name");
        // A missing extra gives an empty field.
        nameEditText.setText(name == null ? "" : name);
        findViewById(R.id.modify_name_save_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed first, so a name of only spaces counts as empty.
        final String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().showToast(getString(R.string.account_name_empty));
            return;
        }
        // The same map is signed and sent, so the signature covers exactly the fields in the
        // request.
        Map<String, Object> map = new TreeMap<>();
        map.put("realName", name);
        AccountEdit.call(this, HttpCall.getApiService().modifyName(AccountEdit.sign(map), AccountEdit.token(), map), new Runnable() {
            @Override
            public void run() {
                // This runs only after a success reply while the screen is alive, so the cached
                // name changes only once the server has accepted it.
                AccountEdit.saveBusData(AccountEdit.NAME, name);
                ToastUtil.getInstance().showToast(getString(R.string.account_modify_success));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
