package cn.quaviro.dfchatlib.model.msg;

import com.gt.magicbox.bean.MediaBean;

/**
 * A picked image ready for upload: its path (content), its compressed bytes and their picture
 * size.
 */
public class DfChatImage extends MediaBean {
    private byte[] uploadData;

    public byte[] getUploadData() {
        return uploadData;
    }

    public void setUploadData(byte[] uploadData) {
        this.uploadData = uploadData;
    }
}
