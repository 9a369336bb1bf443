package com.obvevia.bean;

/**
 * 产品关联的疾病id（没有字段被读取）
 */
public class DiseaseId {
}
