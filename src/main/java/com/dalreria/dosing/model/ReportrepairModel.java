/*
 * Flat list of ReportrepairList rows with no result level; the list is null until set.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 报修记录返回包装类
 */
public class ReportrepairModel {
    private List<ReportrepairList> list;

    public List<ReportrepairList> getList() {
        return list;
    }

    public void setList(List<ReportrepairList> list) {
        this.list = list;
    }
}
