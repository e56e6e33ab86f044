/*
 * Keeps one device's registration and printer settings as a Realm object keyed by DeviceID. A
 * DeviceManagerModel becomes this entity through the copy constructor, which sets all nine fields
 * through the setters, while Realm uses the empty constructor when loading stored objects. Only
 * one object per DeviceID value can be stored.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import dorlarix.hub.mobile.android.data.models.DeviceManagerModel;

public class DeviceManagerModelEntity extends RealmObject
{
        /**
         * Primary key: Realm keeps at most one stored object for each DeviceID string.
         */
        @PrimaryKey
        private String DeviceID;
        private String DeviceInfo;
        private String DeviceType;
        private String DeviceName;
        /**
         * Printer addresses and ports are all kept as strings, so this class applies no numeric
         * range check to a port.
         */
        private String PrinterIP;
        private String PrinterPort;
        /**
         * A second address and port pair in the same string form as PrinterIP and PrinterPort; the
         * two pairs are stored and set independently.
         */
        private String PostPrinterIP;
        private String PostPrinterPort;
        private String DeviceBrand;

        /**
         * Empty constructor that Realm uses to build instances; every field starts as null.
         */
        public DeviceManagerModelEntity() {}

        /**
         * Copies every field from the model in declaration order; the model must be non-null,
         * since getDeviceID is called on it straight away.
         */
        public DeviceManagerModelEntity(DeviceManagerModel deviceManagerModel)
        {

                setDeviceID(deviceManagerModel.getDeviceID());
                setDeviceInfo(deviceManagerModel.getDeviceInfo());
                setDeviceType(deviceManagerModel.getDeviceType());
                setDeviceName(deviceManagerModel.getDeviceName());
                setPrinterIP(deviceManagerModel.getPrinterIP());
                setPrinterPort(deviceManagerModel.getPrinterPort());
                setPostPrinterIP(deviceManagerModel.getPostPrinterIP());
                setPostPrinterPort(deviceManagerModel.getPostPrinterPort());
                setDeviceBrand(deviceManagerModel.getDeviceBrand());


        }
        public String getDeviceID() {
                return DeviceID;
        }

        public void setDeviceID(String deviceID) {
                this.DeviceID = deviceID;
        }

        public String getDeviceInfo() {
                return DeviceInfo;
        }

        public void setDeviceInfo(String deviceInfo) {
                this.DeviceInfo = deviceInfo;
        }

        public String getDeviceType() {
                return DeviceType;
        }

        public void setDeviceType(String deviceType) {
                this.DeviceType = deviceType;
        }

        public String getDeviceName() {
                return DeviceName;
        }

        public void setDeviceName(String deviceName) {
                this.DeviceName = deviceName;
        }

        public String getPrinterIP() {
                return PrinterIP;
        }

        public void setPrinterIP(String printerIP) {
                this.PrinterIP = printerIP;
        }

        public String getPrinterPort() {
                return PrinterPort;
        }

        public void setPrinterPort(String printerPort) {
                this.PrinterPort = printerPort;
        }

        public String getPostPrinterIP() {
                return PostPrinterIP;
        }

        public void setPostPrinterIP(String postPrinterIP) {
                this.PostPrinterIP = postPrinterIP;
        }

        public String getPostPrinterPort() {
                return PostPrinterPort;
        }

        public void setPostPrinterPort(String postPrinterPort) {
                this.PostPrinterPort = postPrinterPort;
        }

        public String getDeviceBrand() {
                return DeviceBrand;
        }

        public void setDeviceBrand(String deviceBrand) {
                this.DeviceBrand = deviceBrand;
        }

}
