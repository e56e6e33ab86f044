/*
 * Realm accessor pairs for an image-saving record keyed by a GUID string, with two string fields
 * each matched by a boolean companion, plus a message string.
 */
package io.realm;

public interface ImagesToSaveEntityRealmProxyInterface {
    public String realmGet$GUID();
    public void realmSet$GUID(String value);
    public String realmGet$imagesToDisplay();
    public void realmSet$imagesToDisplay(String value);
    /**
     * This flag is a primitive boolean, so unlike the String beside it, it can never hold null;
     * the same holds for AlbumPhotosForDamageLUBool.
     */
    public boolean realmGet$imagesToDisplayBool();
    public void realmSet$imagesToDisplayBool(boolean value);
    public String realmGet$AlbumPhotosForDamageLU();
    public void realmSet$AlbumPhotosForDamageLU(String value);
    public boolean realmGet$AlbumPhotosForDamageLUBool();
    public void realmSet$AlbumPhotosForDamageLUBool(boolean value);
    public String realmGet$message();
    public void realmSet$message(String value);
}
