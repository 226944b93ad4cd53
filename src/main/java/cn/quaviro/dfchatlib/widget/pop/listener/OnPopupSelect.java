package cn.quaviro.dfchatlib.widget.pop.listener;

/**
 * The choice made in the media popup: shoot or pick from the album.
 */
public interface OnPopupSelect {
    void onShot();

    void onAlbum();
}
