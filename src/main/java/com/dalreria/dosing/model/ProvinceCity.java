/*
 * A plain list of Strings with no element wrapper; null until set.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 省市列表返回包装类
 */
public class ProvinceCity {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
