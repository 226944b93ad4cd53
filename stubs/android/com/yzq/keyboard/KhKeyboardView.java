// Stand-in for the yzq number keyboard's view (com.yzq.keyboard, not served): only its listener
// of the keypad's actions, which KeyBoardDialogUtils tells.
package com.yzq.keyboard;

public class KhKeyboardView {

    public interface OnActionListener {
        void onComplete();

        void onBackspace();

        void onKeyboardShow(int width, int height);

        void onKeyboardDismiss(int width, int height);

        void onClearAll();
    }
}
