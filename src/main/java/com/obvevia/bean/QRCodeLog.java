package com.obvevia.bean;

/**
 * 扫码记录（没有字段被读取）
 */
public class QRCodeLog {
}
