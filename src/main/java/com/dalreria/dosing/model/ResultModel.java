/*
 * Two-level reply: the uploaded picture path is read as getResult().getPhoto(), and result is null
 * when the body lacks it, so check it first.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 头像上传返回包装类,图片路径在 result.photo
 */
public class ResultModel {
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
        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
