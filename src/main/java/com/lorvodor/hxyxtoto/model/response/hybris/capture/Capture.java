/*
 * Verification code payload, holding its value as a single string.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.capture;

/**
 * 验证码
 */
public class Capture {
    public String value;
}
