/*
 * Holds two separate lists of ReportRepairItem, each set and read through its own accessor, with
 * no merging or copying between them.
 */
package com.dalreria.dosing.model;

import java.util.List;

public class ReportRepair {


    private List<ReportRepairItem> list;
    private List<ReportRepairItem> list2;

    public List<ReportRepairItem> getList() {
        return list;
    }

    public void setList(List<ReportRepairItem> list) {
        this.list = list;
    }

    public List<ReportRepairItem> getList2() {
        return list2;
    }

    public void setList2(List<ReportRepairItem> list2) {
        this.list2 = list2;
    }
}
