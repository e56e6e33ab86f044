/*
 * Holds a device's identity details and two printer endpoints as nine strings. An instance is
 * built empty, from a DeviceManagerModelEntity or from an Android Parcel. writeToParcel and the
 * Parcel constructor handle the nine fields in one fixed order. The getters and setters only
 * assign, with no validation.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;

public class DeviceManagerModel implements Parcelable {
    private String DeviceID;
    private String DeviceInfo;
    private String DeviceType;
    private String DeviceName;
    /**
     * Printer addresses and ports are kept as text exactly as given. Nothing in this class parses
     * or checks them, so a port stays a String until a caller converts it.
     */
    private String PrinterIP;
    private String PrinterPort;
    private String PostPrinterIP;
    private String PostPrinterPort;
    private String DeviceBrand;

    /**
     * Leaves all nine fields null until set. Such an instance can still be parceled, because
     * writeString and readString carry null through.
     */
    public DeviceManagerModel(){

    }

    /**
     * Copies each of the nine values through the matching setter. A new field needs a line here as
     * well as in both parcel methods.
     */
    public DeviceManagerModel(DeviceManagerModelEntity entity) {
        this.setDeviceID(entity.getDeviceID());
        this.setDeviceInfo(entity.getDeviceInfo());
        this.setDeviceType(entity.getDeviceType());
        this.setDeviceName(entity.getDeviceName());
        this.setPrinterIP(entity.getPrinterIP());
        this.setPrinterPort(entity.getPrinterPort());
        this.setPostPrinterIP(entity.getPostPrinterIP());
        this.setPostPrinterPort(entity.getPostPrinterPort());
        this.setDeviceBrand(entity.getDeviceBrand());
    }

    /**
     * Every field is a String, so a read order that differs from the write order would not throw.
     * It would silently put one field's value into another, such as a printer port into the IP
     * field.
     */
    protected DeviceManagerModel(Parcel in) {
        this.DeviceID = in.readString();
        this.DeviceInfo = in.readString();
        this.DeviceType = in.readString();
        this.DeviceName  = in.readString();
        this.PrinterIP = in.readString();
        this.PrinterPort = in.readString();
        this.PostPrinterIP = in.readString();
        this.PostPrinterPort = in.readString();
        this.DeviceBrand = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DeviceID);
        dest.writeString(DeviceInfo);
        dest.writeString(DeviceType);
        dest.writeString(DeviceName);
        dest.writeString(PrinterIP);
        dest.writeString(PrinterPort);
        dest.writeString(PostPrinterIP);
        dest.writeString(PostPrinterPort);
        dest.writeString(DeviceBrand);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling. createFromParcel hands the
     * Parcel to the protected constructor above.
     */
    public static final Creator<DeviceManagerModel> CREATOR = new Creator<DeviceManagerModel>() {
        @Override
        public DeviceManagerModel createFromParcel(Parcel in) {
            return new DeviceManagerModel(in);
        }

        @Override
        public DeviceManagerModel[] newArray(int size) {
            return new DeviceManagerModel[size];
        }
    };

    /**
     * Getters and Setters
     * **/

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getPrinterIP() {
        return PrinterIP;
    }

    public void setPrinterIP(String printerIP) {
        PrinterIP = printerIP;
    }

    public String getPrinterPort() {
        return PrinterPort;
    }

    public void setPrinterPort(String printerPort) {
        PrinterPort = printerPort;
    }

    public String getPostPrinterIP() {
        return PostPrinterIP;
    }

    public void setPostPrinterIP(String postPrinterIP) {
        PostPrinterIP = postPrinterIP;
    }

    public String getPostPrinterPort() {
        return PostPrinterPort;
    }

    public void setPostPrinterPort(String postPrinterPort) {
        PostPrinterPort = postPrinterPort;
    }

    public String getDeviceBrand() {
        return DeviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        DeviceBrand = deviceBrand;
    }
}
