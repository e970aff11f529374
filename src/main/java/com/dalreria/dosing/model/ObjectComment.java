/*
 * Flat list of CommentItem entries with no result level; null until set.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 我的评论返回包装类
 */
public class ObjectComment {
    private List<CommentItem> list;

    public List<CommentItem> getList() {
        return list;
    }

    public void setList(List<CommentItem> list) {
        this.list = list;
    }
}
