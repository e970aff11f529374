/*
 * Holds the request body for looking up tasks or projects by nearby beacons: user id, token and
 * the beacons seen. Every field is null until set.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 按iBeacon查询任务或项目的请求参数
 */
public class BeaconModel {
    private String userid;
    private String tokenid;
    /**
     * Each item is one beacon's uuid, major and minor.
     */
    private List<BeaconItem> ibeaconlist;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public List<BeaconItem> getIbeaconlist() {
        return ibeaconlist;
    }

    public void setIbeaconlist(List<BeaconItem> ibeaconlist) {
        this.ibeaconlist = ibeaconlist;
    }
}
