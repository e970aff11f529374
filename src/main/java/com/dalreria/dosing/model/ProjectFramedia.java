/*
 * Groups five lists of TaskFramediaItem entries with an elevator number, a title and a total into
 * one serializable holder. Each list is a separate field with its own setter, and nothing here
 * fills, sorts or counts them, so total need not match the size of any list.
 */
package com.dalreria.dosing.model;

import java.io.Serializable;
import java.util.List;

/**
 * With serialVersionUID fixed at 1L, writing an instance succeeds only if each stored List and its
 * elements are serializable too.
 */
public class ProjectFramedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private String elevatorno;
    private List<TaskFramediaItem> approvallist;
    private List<TaskFramediaItem> commentlist;
    private List<TaskFramediaItem> commentmonthlist;
    private List<TaskFramediaItem> commentyearlist;
    private String titel;
    /**
     * As an int it defaults to 0 rather than null.
     */
    private int total;
    private List<TaskFramediaItem> list;


    public String getElevatorno() {
        return elevatorno;
    }

    public void setElevatorno(String elevatorno) {
        this.elevatorno = elevatorno;
    }

    /**
     * Returns the same list reference the setter received, so changes made through it show up in
     * this object.
     */
    public List<TaskFramediaItem> getApprovallist() {
        return approvallist;
    }

    public void setApprovallist(List<TaskFramediaItem> approvallist) {
        this.approvallist = approvallist;
    }

    public List<TaskFramediaItem> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<TaskFramediaItem> commentlist) {
        this.commentlist = commentlist;
    }

    public List<TaskFramediaItem> getCommentmonthlist() {
        return commentmonthlist;
    }

    public void setCommentmonthlist(List<TaskFramediaItem> commentmonthlist) {
        this.commentmonthlist = commentmonthlist;
    }

    public List<TaskFramediaItem> getCommentyearlist() {
        return commentyearlist;
    }

    public void setCommentyearlist(List<TaskFramediaItem> commentyearlist) {
        this.commentyearlist = commentyearlist;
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
}
