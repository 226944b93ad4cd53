/*
 * Reads the printer list from the intent and inflates one row per printer, marking with ✓ the one
 * whose machine code equals the stored printer's. A tap stores that printer, posts the return
 * event only when type is 1, and closes the screen. With no list, no rows are added.
 */
package com.gt.magicbox.app.print;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.RxbusReturnPrintBean;
import com.gt.magicbox.bean.YilianyunDeviceBean;
import com.gt.magicbox.utils.RxBus;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * Choice among the business's cloud printers (extra "YilianyunDeviceBeanList"; "type" 1: for
 * the print that is waiting). The printer tapped is stored as Hawk "printerBean" and announced
 * with RxbusReturnPrintBean, so the waiting print goes out.
 */
public class YiPrinterSelectActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_printer_select);
        setToolBarTitle("选择打印机");
        // Defaults to 0 when absent; then a tap only stores the printer and posts no event.
        final int type = getIntent().getIntExtra("type", 0);
        List<YilianyunDeviceBean> printers = (List<YilianyunDeviceBean>) getIntent().getSerializableExtra("YilianyunDeviceBeanList");
        LinearLayout list = findViewById(R.id.printerList);
        // With no list extra the screen stays open with an empty list.
        if (printers == null) {
            return;
        }
        // Null when no printer has been stored yet, so no row is marked.
        YilianyunDeviceBean current = Hawk.get("printerBean");
        for (final YilianyunDeviceBean printer : printers) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_yi_printer, list, false);
            // Printers are matched by machine code rather than object identity.
            boolean chosen = current != null && printer.getMachineCode().equals(current.getMachineCode());
            row.setText(printer.getName() + "（" + printer.getMachineCode() + "）" + (chosen ? " ✓" : ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the event is posted, so a receiver of RxbusReturnPrintBean can
                    // read the new printer from Hawk.
                    Hawk.put("printerBean", printer);
                    if (type == 1) {
                        RxBus.get().post(new RxbusReturnPrintBean());
                    }
                    finish();
                }
            });
            list.addView(row);
        }
    }
}
