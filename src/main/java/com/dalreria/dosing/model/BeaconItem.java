/*
 * Holds the uuid, major and minor of one detected iBeacon as text, for the beacon lookup request.
 */
package com.dalreria.dosing.model;

/**
 * @describe: iBeacon信息包装类(uuid、major、minor)
 */
public class BeaconItem {
    private String uuid;
    private String major;
    private String minor;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }
}
