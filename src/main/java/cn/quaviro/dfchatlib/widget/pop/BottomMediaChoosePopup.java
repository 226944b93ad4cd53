/*
 * Shows the shared bottom dialog with three buttons and maps the tap back to the caller's listener
 * by comparing the tapped button's text with the constants.
 */
package cn.quaviro.dfchatlib.widget.pop;

import android.app.Activity;

import cn.quaviro.dfchatlib.widget.pop.listener.OnPopupSelect;

import com.gt.magicbox.app.widget.DialogHelper;

import me.leefeng.promptlibrary.PromptButton;

/**
 * A sheet at the bottom of the screen: 拍照, 从相册选择 or 取消.
 */
public class BottomMediaChoosePopup {
    private static final String SHOT = "拍照";
    private static final String ALBUM = "从相册选择";

    public void show(Activity activity, final OnPopupSelect select) {
        DialogHelper.showBottomDialog(activity, new String[]{"取消", ALBUM, SHOT}, new DialogHelper.onButtonClickListener() {
            @Override
            public void onClick(PromptButton button) {
                // Matching is by exact text, so the labels passed in and the ones compared here
                // must stay identical; 取消 and any other text call nothing.
                if (SHOT.equals(button.getText())) {
                    select.onShot();
                } else if (ALBUM.equals(button.getText())) {
                    select.onAlbum();
                }
            }
        });
    }
}
