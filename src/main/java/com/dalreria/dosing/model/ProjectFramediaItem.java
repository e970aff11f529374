/*
 * Pairs one TaskFramediaItem with a list of Comment objects and four counts held as strings, in a
 * serializable holder that has getters and setters only.
 */
package com.dalreria.dosing.model;

import java.io.Serializable;
import java.util.List;

public class ProjectFramediaItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The counts are text, not numbers, and are never derived from list, so commentnum can differ
     * from the list's size unless the code filling this object keeps them in step.
     */
    private String visitnum;
    private String approvalnum;
    private String noapprovalnum;
    private String commentnum;
    private TaskFramediaItem framedia;
    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    public TaskFramediaItem getFramedia() {
        return framedia;
    }

    public void setFramedia(TaskFramediaItem framedia) {
        this.framedia = framedia;
    }

    public String getApprovalnum() {
        return approvalnum;
    }

    public void setApprovalnum(String approvalnum) {
        this.approvalnum = approvalnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getNoapprovalnum() {
        return noapprovalnum;
    }

    public void setNoapprovalnum(String noapprovalnum) {
        this.noapprovalnum = noapprovalnum;
    }

    public String getVisitnum() {
        return visitnum;
    }

    public void setVisitnum(String visitnum) {
        this.visitnum = visitnum;
    }
}
