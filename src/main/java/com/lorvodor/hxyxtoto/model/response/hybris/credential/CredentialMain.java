/*
 * Response model that adds a CredentialData list as its data field on top of HybrisBase.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.credential;

import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;

/**
 * model
 */
public class CredentialMain extends HybrisBase {
    public CredentialData data;
}
