/*
 * Flat list of UserModelItem entries with no result level; null until set.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 好友列表返回包装类
 */
public class UserModel {
    private List<UserModelItem> list;

    public List<UserModelItem> getList() {
        return list;
    }

    public void setList(List<UserModelItem> list) {
        this.list = list;
    }
}
