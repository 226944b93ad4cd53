package cn.quaviro.dfchatlib.model;

import com.gt.magicbox.bean.UploadMediaBean;

/**
 * A moments page's media request (type 1 camera, 2 album, else the user chooses; albumMode and
 * maxImagesCount for the album), as the app's web pages send it.
 */
public class UploadMediaJsonBean extends UploadMediaBean {
}
