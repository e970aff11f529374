/*
 * Serializable holder for a list of TaskFramediaItem entries together with a total, title,
 * elevator number and design name; only toString does more than store and return a field.
 */
package com.dalreria.dosing.model;

import java.io.Serializable;
import java.util.List;

public class TaskFramedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;
    private List<TaskFramediaItem> list;
    private String titel;
    private String elevatorno;
    private String designname;


    public String getDesignname() {
        return designname;
    }

    public void setDesignname(String designname) {
        this.designname = designname;
    }

    /**
     * Static, so it is called on the class and returns the fixed value 1L; it is not an instance
     * property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getElevatorno() {
        return elevatorno;
    }

    public void setElevatorno(String elevatorno) {
        this.elevatorno = elevatorno;
    }


    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TaskFramediaItem> getList() {
        return list;
    }

    public void setList(List<TaskFramediaItem> list) {
        this.list = list;
    }


    /**
     * Builds its text by string concatenation, so null fields print as null, the total prints as a
     * number, and list prints through the list's own toString.
     */
    @Override
    public String toString() {
        return "TaskFramedia{" +
                "total=" + total +
                ", titel='" + titel + '\'' +
                ", elevatorno='" + elevatorno + '\'' +
                ", designname='" + designname + '\'' +
                ", list=" + list +
                '}';
    }
}
