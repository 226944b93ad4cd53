/*
 * Connects the payment result screen's layout to PayResultActivity. It finds two text views and
 * four buttons, stores them in the activity's fields, and sends clicks on all four buttons to the
 * activity's single onViewClicked method. unbind reverses all of this and may run only once.
 */
package com.gt.magicbox.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gt.magicbox.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is what makes a second unbind
   * throw.
   */
  private PayResultActivity target;

  /**
   * Refers to the same view as confirmButton and is kept so unbind can detach its listener; the
   * three fields below do the same for the other buttons.
   */
  private View confirmClickView;

  private View printNewClickView;

  private View paxSignatureClickView;

  private View paxRealityClickView;

  /**
   * Searches under the window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing under source, and each cast throws when
    // the view has another class, so a layout lacking any of these six views fails at bind time.
    target.textPaySuccess = Utils.findRequiredViewAsType(source, R.id.text_pay_success, "field 'textPaySuccess'", TextView.class);
    target.payNumber = Utils.findRequiredViewAsType(source, R.id.payNumber, "field 'payNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'onViewClicked'");
    target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
    confirmClickView = view;
    // The debouncing listener drops a click that comes before the main thread has handled the
    // previous one; the activity tells the four buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.printButtonNew, "field 'printButtonNew' and method 'onViewClicked'");
    target.printButtonNew = Utils.castView(view, R.id.printButtonNew, "field 'printButtonNew'", Button.class);
    printNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pax_print_signature_page, "field 'paxPrintSignaturePage' and method 'onViewClicked'");
    target.paxPrintSignaturePage = Utils.castView(view, R.id.pax_print_signature_page, "field 'paxPrintSignaturePage'", Button.class);
    paxSignatureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pax_print_reality_page, "field 'paxPrintRealityPage' and method 'onViewClicked'");
    target.paxPrintRealityPage = Utils.castView(view, R.id.pax_print_reality_page, "field 'paxPrintRealityPage'", Button.class);
    paxRealityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the check above rejects any later call.
    this.target = null;

    target.textPaySuccess = null;
    target.payNumber = null;
    target.confirmButton = null;
    target.printButtonNew = null;
    target.paxPrintSignaturePage = null;
    target.paxPrintRealityPage = null;

    // Removing each listener means the button no longer refers to the activity through the
    // anonymous listener.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    printNewClickView.setOnClickListener(null);
    printNewClickView = null;
    paxSignatureClickView.setOnClickListener(null);
    paxSignatureClickView = null;
    paxRealityClickView.setOnClickListener(null);
    paxRealityClickView = null;
  }
}
