package com.dalreria.dosing.model;

/**
 * @describe: 图片列表的模板项,由 App.getPicModel() 中以 '|' 分隔的 json 解析而来;调用方不读取任何字段
 */
public class PicModel {
}
