/*
 * Describes one selectable API endpoint: its URL, a version code, a readable description, a
 * background colour string and an API name. It can be built in one call with all five values or
 * empty and then filled through setters.
 */
package dorlarix.hub.mobile.android.data.models;

public class AvailableApiModels {

    private String url;
    private int versionCode;
    private String urlDescription;
    private String backgroundColour;
    private String apiName;

    /**
     * Assigns each argument to the field of the same role; the capitalised parameter Url ends up
     * in the url field.
     */
    public AvailableApiModels(String Url, int versionCode, String urlDescription, String backgroundColour, String apiName){
        this.url = Url;
        this.versionCode = versionCode;
        this.urlDescription = urlDescription;
        this.backgroundColour = backgroundColour;
        this.apiName = apiName;
    }

    /**
     * Leaves every String null and versionCode 0 until the setters are called.
     */
    public AvailableApiModels() {
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrlDescription() {
        return urlDescription;
    }

    public void setUrlDescription(String urlDescription) {
        this.urlDescription = urlDescription;
    }

    public String getBackgroundColour() {
        return backgroundColour;
    }

    public void setBackgroundColour(String backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
}
