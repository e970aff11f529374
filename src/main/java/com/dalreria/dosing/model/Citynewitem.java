/*
 * Holds one city entry, carrying only its name.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 城市字典项
 */
public class Citynewitem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
