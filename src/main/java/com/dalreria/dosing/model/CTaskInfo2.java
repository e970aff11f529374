/*
 * Pairs a CompetitiveTaskItem list with a TaskFramediaItem list, so unlike CTaskInfo the second
 * list has a different element type.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @decribe:竞标信息包装类
 */

public class CTaskInfo2 {

    private List<CompetitiveTaskItem> list;
    private List<TaskFramediaItem> list2;

    public List<CompetitiveTaskItem> getList() {
        return list;
    }

    public void setList(List<CompetitiveTaskItem> list) {
        this.list = list;
    }

    public List<TaskFramediaItem> getList2() {
        return list2;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setList2(List<TaskFramediaItem> list2) {
        this.list2 = list2;
    }

}
