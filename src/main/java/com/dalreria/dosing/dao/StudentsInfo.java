/*
 * Holds one record of an already uploaded image or folder in STUDENTS_INFO: its path, upload time
 * and image type, under general-purpose field names.
 */
package com.dalreria.dosing.dao;

/**
 * Entity mapped to table STUDENTS_INFO.
 * 已上传图片的记录,列名见 model.StudentsInfoModel。
 */
public class StudentsInfo {

    /**
     * Null until inserted; StudentsInfoDao then sets it to the new row id.
     */
    private Long id;
    private String name; // 已上传的图片或文件夹路径
    private String age; // 上传时间 yyyyMMddHHmmss
    private String sex; // 图片类型

    public StudentsInfo() {
    }

    public StudentsInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, which StudentsInfoDao.readEntity relies on.
     */
    public StudentsInfo(Long id, String name, String age, String sex) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.sex = sex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
