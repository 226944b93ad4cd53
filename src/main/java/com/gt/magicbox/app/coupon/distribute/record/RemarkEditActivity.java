/*
 * Edits one entry of a tag list stored in Hawk under the key passed as "remarkSaveKey": position
 * -1 appends a new tag, and any other position replaces the tag there. Saving writes the whole
 * list back, posts an RxbusUpdateRemakDialogBean so subscribers such as RemarkListDialog reload,
 * and closes the screen.
 */
package com.gt.magicbox.app.coupon.distribute.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.ReasonBean;
import com.gt.magicbox.bean.RxbusUpdateRemakDialogBean;
import com.gt.magicbox.utils.RxBus;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来编辑标签的
 */
public class RemarkEditActivity extends BaseActivity {

    /**
     * -1 marks a new tag; any other value is an index into reasonBeanList.
     */
    private int position = -1;
    private String saveKey = "";
    private List<ReasonBean> reasonBeanList;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.remarkEditText)
    EditText remarkEditText;
    @BindView(R.id.saveButton)
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_tag_edit);


        position = getIntent().getIntExtra("position", -1);
        saveKey = getIntent().getStringExtra("remarkSaveKey");

        // A missing key yields null, which is replaced by an empty list so a first add has a list
        // to go into.
        reasonBeanList = Hawk.get(saveKey);
        if(reasonBeanList == null){
            reasonBeanList = new ArrayList<>();
        }

        //position = -1为新添加标签
        if(position == -1){
            setToolBarTitle("新增标签");
        }else{
            setToolBarTitle("编辑标签");

            // The text is prefilled only when the position lies inside the stored list; otherwise
            // the field starts empty.
            if(reasonBeanList != null && reasonBeanList.size() > 0 && position < reasonBeanList.size()){
                ReasonBean reasonBean = reasonBeanList.get(position);
                remarkEditText.setText(reasonBean.reason);
            }
        }
    }

    @OnClick(R.id.saveButton)
    public void onViewClicked() {
        String editRemark = remarkEditText.getEditableText().toString();
        // Empty text is refused with a toast, and nothing is stored.
        if(!TextUtils.isEmpty(editRemark)){
            if(position == -1){
                reasonBeanList.add(new ReasonBean(editRemark));
            }else{
                reasonBeanList.set(position,  new ReasonBean(editRemark));
            }

            // The list is saved before the event is posted, so a subscriber that reloads from Hawk
            // sees the new entry.
            Hawk.put(saveKey, reasonBeanList);
            RxBus.get().post(new RxbusUpdateRemakDialogBean());
            finish();
        }else{
            BaseToast.getInstance().showToast(this, "内容不能为空", Toast.LENGTH_LONG).show();
        }
    }
}
