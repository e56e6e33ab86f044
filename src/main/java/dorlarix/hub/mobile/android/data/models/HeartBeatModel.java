/*
 * Holds one status report for a running app instance. It records identity fields (app name, device
 * id, host name, IP address), the size of an event queue, the process uptime in whole minutes and
 * a timestamp. It is a plain holder with getters and setters and does no validation.
 */
package dorlarix.hub.mobile.android.data.models;

import java.util.Date;

public class HeartBeatModel {
    private String AppName;
    private String DeviceId;
    private int EventQueueSize;
    private String Hostname;
    private String IpAddress;
    private long ProcessUptimeInMinutes;
    /**
     * The Date is stored and returned by reference, not copied, so later changes to the caller's
     * instance show up here.
     */
    private Date Timestamp;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getEventQueueSize() {
        return EventQueueSize;
    }

    public void setEventQueueSize(int eventQueueSize) {
        EventQueueSize = eventQueueSize;
    }

    public String getHostname() {
        return Hostname;
    }

    public void setHostname(String hostname) {
        Hostname = hostname;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public long getProcessUptimeInMinutes() {
        return ProcessUptimeInMinutes;
    }

    public void setProcessUptimeInMinutes(long processUptimeInMinutes) {
        ProcessUptimeInMinutes = processUptimeInMinutes;
    }

    public Date getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(Date timestamp) {
        Timestamp = timestamp;
    }
}
