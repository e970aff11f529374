/*
 * Pairs two lists of CompetitiveTaskItem, each stored by reference exactly as the setter receives
 * it.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 竞标任务信息包装类
 */

public class CTaskInfo {
    private List<CompetitiveTaskItem> list;
    private List<CompetitiveTaskItem> list2;

    public List<CompetitiveTaskItem> getList() {
        return list;
    }

    public void setList(List<CompetitiveTaskItem> list) {
        this.list = list;
    }

    public List<CompetitiveTaskItem> getList2() {
        return list2;
    }

    public void setList2(List<CompetitiveTaskItem> list2) {
        this.list2 = list2;
    }

    /**
     * Each list prints through its own toString, and a list that was never set shows as the word
     * null.
     */
    @Override
    public String toString() {
        return "CTaskInfo [list=" + list + ", list2=" + list2 + "]";
    }
}
