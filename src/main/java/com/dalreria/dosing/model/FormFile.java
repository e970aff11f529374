package com.dalreria.dosing.model;

import java.io.File;

/**
 * @describe: 上传文件项,SocketHttpRequester 按它写出 multipart 的文件部分
 */
public class FormFile {
    /** 文件名 */
    private String name;
    /** transient: Gson skips it when MissionParams, which holds a FormFile list, is sent as json */
    private transient File file;
    /** 表单字段名 */
    private String param;
    private String contentType;

    public FormFile(String name, File file, String param, String contentType) {
        this.name = name;
        this.file = file;
        this.param = param;
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public String getParam() {
        return param;
    }

    public String getContentType() {
        return contentType;
    }
}
