/*
 * Screen for registering a scale by IP address and name. The user types four octets into separate
 * fields. Text watchers move focus forward after three digits and back when a field is emptied. On
 * submit, each field must be non-empty, the octets are joined with dots, and addDevice appends the
 * entry to one string stored in Hawk under "devices_dj", rejecting an address that is already
 * stored.
 */
package com.gt.electronic_scale.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gt.baselib.utils.KeyboardUtils;
import com.gt.electronic_scale.R;
import com.orhanobut.hawk.Hawk;

public class AddDingjianActivity extends BaseActivity {
    private EditText ip1Et;
    private EditText ip2Et;
    private EditText ip3Et;
    private EditText ip4Et;
    private EditText nameEt;
    private Context context;
    private EditText[] editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dingjian);
        context = this;
        setToolBarTitle("添加电子秤信息");
        setToolbarTip("");
        setReturnTv("返回");
        setMoreBtnVisible(View.GONE);
        initView();
    }

    private void initView() {
        ip1Et = (EditText) findViewById(R.id.activity_add_dingjian_ip1);
        ip2Et = (EditText) findViewById(R.id.activity_add_dingjian_ip2);
        ip3Et = (EditText) findViewById(R.id.activity_add_dingjian_ip3);
        ip4Et = (EditText) findViewById(R.id.activity_add_dingjian_ip4);
        nameEt = (EditText) findViewById(R.id.activity_add_dingjian_name);
        initClick();
        findViewById(R.id.activity_add_dingjian_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip1 = ip1Et.getText().toString();
                String ip2 = ip2Et.getText().toString();
                String ip3 = ip3Et.getText().toString();
                String ip4 = ip4Et.getText().toString();
                if ("".equals(ip1) || "".equals(ip2) || "".equals(ip3) || "".equals(ip4)) {
                    Toast.makeText(context, "请输入正确的ip地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = nameEt.getText().toString();
                if ("".equals(name)) {
                    Toast.makeText(context, "请输入设备名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                addDevice(ip1 + "." + ip2 + "." + ip3 + "." + ip4, name);
            }
        });
        findViewById(R.id.outside_touch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nameEt only supplies the window token, so the keyboard hides whichever field
                // currently has focus.
                KeyboardUtils.HideKeyboard(nameEt);
            }
        });
    }

    //添加监听
    private void initClick() {
        ip1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than two characters means a full three-digit octet, so typing "192" moves
                // focus to ip2Et.
                if (ip1Et.getText().toString().length() > 2) {
                    ip2Et.requestFocus();
                }
            }
        });
        ip2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires when backspace removes the last remaining character, for example "5"
                // becoming "" with before == 1, and focus steps back to ip1Et.
                if ("".equals(s.toString()) && before == 1) {
                    ip1Et.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ip2Et.getText().toString().length() > 2) {
                    ip3Et.requestFocus();
                }
            }
        });
        ip3Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(s.toString()) && before == 1) {
                    ip2Et.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ip3Et.getText().toString().length() > 2) {
                    ip4Et.requestFocus();
                }
            }
        });
        ip4Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(s.toString()) && before == 1) {
                    ip3Et.requestFocus();
                }
            }

            // The last octet has no forward jump, so focus stays here until the user moves it.
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        event.getKeyCode();
        return super.dispatchKeyEvent(event);
    }


    //添加设备
    private void addDevice(String address, String name) {
        // Hawk returns null when nothing has been saved under this key, and the else branch starts
        // from an empty string.
        String devices = Hawk.get("devices_dj");
        if (devices != null) {
            // Every entry is written with a leading "@@@", so the split always yields an empty
            // first element, which the check below skips.
            String[] split = devices.split("@@@");
            for (String aSplit : split) {
                if (!"".equals(aSplit)) {
                    // lastIndexOf is used because the name may contain colons while a dot-joined
                    // address never does; with no colon, substring(0) takes the whole entry as the
                    // address.
                    int colon = aSplit.lastIndexOf(":");
                    String name1 = colon < 0 ? aSplit : aSplit.substring(0, colon);
                    String address1 = aSplit.substring(colon + 1);
                    // Duplicates are detected by address only, so the same name may be stored with
                    // different addresses.
                    if (address.equals(address1)) {
                        Toast.makeText(context, "该设备已存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        } else {
            devices = "";
        }

        devices += "@@@" + name + ":" + address;
        Hawk.put("devices_dj", devices);
        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
        // The screen closes only after a successful save; the failure paths above return and leave
        // it open.
        finish();
    }
}
