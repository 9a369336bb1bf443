package com.lorvodor.hxyxtoto.model.entry.my;

//登录请求模型

public class Login {

    /**
     * Sent as entered; this model does no checking.
     */
    public String account;    //用户名
    public String password;    //密码
}
