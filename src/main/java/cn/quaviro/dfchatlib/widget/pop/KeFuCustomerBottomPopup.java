/*
 * A singleton holds the three counts and a reference to the live Sheet; the counts feed the tab
 * texts, and each setter stores a new count and then pushes all three texts to that sheet. show
 * stores the counts and hands a new Sheet to the FragmentManager, but the sheet's views only exist
 * once it builds its dialog, when it registers itself and fills the tabs. On destroy the sheet
 * clears the reference only if it is still the one registered.
 */
package cn.quaviro.dfchatlib.widget.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The customer-service queue sheet: the line-up, passed-on and in-reception counts, kept up to
 * date while it is shown.
 */
public class KeFuCustomerBottomPopup {
    private static final KeFuCustomerBottomPopup INSTANCE = new KeFuCustomerBottomPopup();
    /**
     * Tag under which the sheet is added to the FragmentManager.
     */
    static final String TAG = "KeFuCustomerBottomPopup";

    private int lineUp;
    private int passOn;
    private int reception;
    private Sheet sheet;

    public static KeFuCustomerBottomPopup getInstance() {
        return INSTANCE;
    }

    public void show(Context context, FragmentManager manager, int lineUp, int passOn, int reception) {
        this.lineUp = lineUp;
        this.passOn = passOn;
        this.reception = reception;
        // The reference is set before the dialog exists; until then refresh does nothing because
        // the sheet's views are still null.
        sheet = new Sheet();
        sheet.show(manager, TAG);
    }

    /**
     * Stores the count; it appears at once if a sheet has its views, otherwise on the next show or
     * dialog build.
     */
    public void setTabTextLineUp(Context context, int num) {
        lineUp = num;
        refresh();
    }

    public void setTabTextPassOn(Context context, int num) {
        passOn = num;
        refresh();
    }

    public void setTabTextReception(Context context, int num) {
        reception = num;
        refresh();
    }

    /**
     * e.g. lineUp 5 gives 排队中(5).
     */
    String lineUpText() {
        return "排队中(" + lineUp + ")";
    }

    String passOnText() {
        return "转交中(" + passOn + ")";
    }

    String receptionText() {
        return "接待中(" + reception + ")";
    }

    private void refresh() {
        if (sheet != null) {
            sheet.refresh();
        }
    }

    /** The sheet itself. */
    public static class Sheet extends DialogFragment {
        private TextView lineUpView;
        private TextView passOnView;
        private TextView receptionView;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext());
            LinearLayout tabs = new LinearLayout(requireContext());
            lineUpView = tab(tabs);
            passOnView = tab(tabs);
            receptionView = tab(tabs);
            dialog.setContentView(tabs);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            // Registers this instance so later setters reach the views just created, then fills
            // them from the counts stored so far.
            INSTANCE.sheet = this;
            refresh();
            return dialog;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears only when still registered, so a newer sheet shown before this one is
            // destroyed keeps getting updates.
            if (INSTANCE.sheet == this) {
                INSTANCE.sheet = null;
            }
        }

        private TextView tab(LinearLayout tabs) {
            TextView view = new TextView(requireContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 32, 24, 32);
            // Width 0 and weight 1 for each tab, so the three tabs split the row equally.
            tabs.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return view;
        }

        void refresh() {
            // One null check covers all three views because onCreateDialog assigns them together.
            if (lineUpView != null) {
                lineUpView.setText(INSTANCE.lineUpText());
                passOnView.setText(INSTANCE.passOnText());
                receptionView.setText(INSTANCE.receptionText());
            }
        }

        public TextView getReceptionView() {
            return receptionView;
        }
    }
}
