/*
 * Pairs a local picture path with a select flag; the flag is a primitive boolean, so it starts
 * false and each list item can be toggled on its own.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 本地图片选择项
 */
public class PicSelect {
    private String path;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
