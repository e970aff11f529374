/*
 * A dictionary entry reduced to a single name String; null until set.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 报修类型、损坏程度字典项
 */
public class ReportRepairItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
