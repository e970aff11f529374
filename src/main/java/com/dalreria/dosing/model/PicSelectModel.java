/*
 * Holds only a path string; nothing here tells a local path from a server one.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 已选图片项,path 为本地路径或服务器图片路径
 */
public class PicSelectModel {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
