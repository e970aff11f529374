/*
 * Mirrors the whole black-point list response, so the items are reached by getResult().getList().
 * Either step may be null when the response lacks that part.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 黑点列表返回包装类,整个返回体解析,列表在 result.list
 */
public class BlackModel {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * 返回体中的 result。
     */
    public static class Result {
        private List<BlackpointListItem> list;

        public List<BlackpointListItem> getList() {
            return list;
        }

        public void setList(List<BlackpointListItem> list) {
            this.list = list;
        }
    }
}
