/*
 * Wraps a response whose items sit under "list". Several kinds of list responses reuse this one
 * type.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 列表返回包装类(清图任务、银行等字典)
 */
public class ClearPhoto {
    private List<ClearPhotoItem> list;

    public List<ClearPhotoItem> getList() {
        return list;
    }

    public void setList(List<ClearPhotoItem> list) {
        this.list = list;
    }
}
