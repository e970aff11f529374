/*
 * Same shape as ProvinceCity, but each entry is a Citynewitem object instead of a bare String.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 城市字典返回包装类
 */
public class ProvinceCitynew {
    private List<Citynewitem> list;

    public List<Citynewitem> getList() {
        return list;
    }

    public void setList(List<Citynewitem> list) {
        this.list = list;
    }
}
