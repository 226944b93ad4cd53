package cn.quaviro.dfchatlib.sp.bean;

/**
 * The version of a mini-app that was last loaded.
 */
public class AppletsVersion {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
