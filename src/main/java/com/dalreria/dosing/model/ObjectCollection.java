/*
 * Flat list of CollectionItem entries with no result level; the list stays null until set.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 我的收藏返回包装类
 */
public class ObjectCollection {
    private List<CollectionItem> list;

    public List<CollectionItem> getList() {
        return list;
    }

    public void setList(List<CollectionItem> list) {
        this.list = list;
    }
}
