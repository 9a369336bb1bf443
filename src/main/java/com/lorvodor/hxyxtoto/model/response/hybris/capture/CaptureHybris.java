/*
 * Verification code response: base state plus the code payload.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.capture;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * 验证码
 */
public class CaptureHybris extends HybrisBase {
    public Capture data;
}
