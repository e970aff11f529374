/*
 * Carries a total count and a list of CompetitiveTaskItem. Total is a primitive int, so it reads 0
 * until set, while an unset list reads null.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe :竞标任务信息包装类
 */

public class CompetitiveTask {
    private int total;
    private List<CompetitiveTaskItem> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CompetitiveTaskItem> getList() {
        return list;
    }

    public void setList(List<CompetitiveTaskItem> list) {
        this.list = list;
    }

    /**
     * Prints total and the list's own toString. Nothing checks that total equals the list size.
     */
    @Override
    public String toString() {
        return "CompetitiveTask [total=" + total + ", list=" + list + "]";
    }
}
