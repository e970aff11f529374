/*
 * Holds the income rows in a flat list with no result level; the list is null until set.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 收入明细返回包装类
 */
public class MyincomeModel {
    private List<Myincomelist> list;

    public List<Myincomelist> getList() {
        return list;
    }

    public void setList(List<Myincomelist> list) {
        this.list = list;
    }
}
