/*
 * Holds the credential items, each with a code, name, picture flag and picture URLs.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.credential;

import java.util.ArrayList;

/**
 * 当前登录用户证书列表
 */
public class CredentialData {
    public ArrayList<CredentialListItem> list;
}
