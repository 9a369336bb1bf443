package com.obvevia.bean;

/**
 * 二维码对应的产品（没有字段被读取）
 */
public class Product {
}
