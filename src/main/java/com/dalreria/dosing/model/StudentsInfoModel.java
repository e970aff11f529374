/*
 * Supplies three string constants named as column keys, with no instance state.
 */
package com.dalreria.dosing.model;

public class StudentsInfoModel {
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_SEX = "sex";
}
