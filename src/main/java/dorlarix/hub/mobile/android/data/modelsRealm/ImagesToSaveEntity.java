/*
 * Stores, under a GUID primary key, two string values each paired with its own boolean flag, plus
 * a message, as a Realm object with plain accessors and no logic of its own.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ImagesToSaveEntity extends RealmObject {

    /**
     * Realm keeps at most one stored object per GUID value; since no constructor is declared, Java
     * supplies the public no-argument constructor that Realm needs to create instances.
     */
    @PrimaryKey
    private String GUID;
    private String imagesToDisplay;
    /**
     * Set independently of imagesToDisplay; nothing here ties the flag to whether the string is
     * present.
     */
    private boolean imagesToDisplayBool;

    private boolean AlbumPhotosForDamageLUBool;
    private String AlbumPhotosForDamageLU;

    private String message;

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getImagesToDisplay() {
        return imagesToDisplay;
    }

    public void setImagesToDisplay(String imagesToDisplay) {
        this.imagesToDisplay = imagesToDisplay;
    }

    public boolean isImagesToDisplayBool() {
        return imagesToDisplayBool;
    }

    public void setImagesToDisplayBool(boolean imagesToDisplayBool) {
        this.imagesToDisplayBool = imagesToDisplayBool;
    }

    public boolean isAlbumPhotosForDamageLUBool() {
        return AlbumPhotosForDamageLUBool;
    }

    public void setAlbumPhotosForDamageLUBool(boolean albumPhotosForDamageLUBool) {
        AlbumPhotosForDamageLUBool = albumPhotosForDamageLUBool;
    }

    public String getAlbumPhotosForDamageLU() {
        return AlbumPhotosForDamageLU;
    }

    public void setAlbumPhotosForDamageLU(String albumPhotosForDamageLU) {
        AlbumPhotosForDamageLU = albumPhotosForDamageLU;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
