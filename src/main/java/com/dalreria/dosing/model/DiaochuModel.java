/*
 * Mirrors the response nesting result then list, so a reader reaches the rows through
 * getResult().getList(); either level stays null if the body lacks it, so check both before
 * iterating.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 调出列表返回包装类,整个返回体解析,列表在 result.list
 */
public class DiaochuModel {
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
        private List<DiaochuListItem> list;

        public List<DiaochuListItem> getList() {
            return list;
        }

        public void setList(List<DiaochuListItem> list) {
            this.list = list;
        }
    }
}
