/*
 * Same result then list nesting as DiaochuModel but with OperItem rows; read them through
 * getResult().getList() and check both levels for null, since neither is filled in by default.
 */
package com.dalreria.dosing.model;

import java.util.List;

/**
 * @describe: 钱包操作记录返回包装类,整个返回体解析,列表在 result.list
 */
public class MyOperatorModel {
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
        private List<OperItem> list;

        public List<OperItem> getList() {
            return list;
        }

        public void setList(List<OperItem> list) {
            this.list = list;
        }
    }
}
