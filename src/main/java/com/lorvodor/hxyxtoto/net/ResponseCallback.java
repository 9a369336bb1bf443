/*
 * Serves as both Volley listeners for one request and routes each result to onRequestFailed or
 * onRequestSuccess. Network errors become an ErrorInfo through ErrorHelper. Parsed responses are
 * judged by their base type's state code, where 200 means success and any other code means
 * failure. Code 130 also opens the login screen, which needs setContext to have been called first.
 */
package com.lorvodor.hxyxtoto.net;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisState;
import com.lorvodor.hxyxtoto.model.response.hybris.wyeth.WyethResult;
import com.lorvodor.hxyxtoto.model.response.php.PHPBase;
import com.lorvodor.hxyxtoto.model.response.php.PHPState;
import com.lorvodor.hxyxtoto.ui.activity.login.LoginActivity;

/**
 * <p>
 * 网络数据返回的回调
 * </p>
 * <p>
 * 泛型E表示返回实体的类型
 * </p>
 * <p>
 * 继承这个抽象类并实现其中的两个抽象方法
 * </p>
 * 
 * 
 */
public abstract class ResponseCallback<E> implements Response.ErrorListener, Response.Listener<E> {
    private Context context;

    /**
     * Does nothing without a context; the login screen receives loginType "1" as an extra.
     */
    private void goToLogin() {
        if(context != null){
            Intent loginIntent=new Intent(context,LoginActivity.class);
            loginIntent.putExtra("loginType", "1");
            context.startActivity(loginIntent);
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ErrorInfo errorInfo = ErrorHelper.getErrorInfo(volleyError);
        onRequestFailed(errorInfo);
    }

    @Override
    public void onResponse(E response) {
        // A null entity, for example from an empty body that Gson parsed to null, is reported with
        // code 0.
        if (response == null) {
            onRequestFailed(new ErrorInfo(0, "出错了", "没有返回实体"));
            return;
        }

        PHPState phpState;
        if (response instanceof HybrisBase) {
            HybrisState hybrisState = ((HybrisBase)response).state;
            if (hybrisState != null) {
                if (hybrisState.code == 200) {
                    onRequestSuccess(response);
                } else if (hybrisState.code == 130) {
                    onRequestFailed(new ErrorInfo(hybrisState.code, hybrisState.msg, hybrisState.msg));
                    goToLogin();
                } else {
                    onRequestFailed(new ErrorInfo(hybrisState.code, hybrisState.msg, hybrisState.msg));
                }
            } else {
                // A body without a state object fails with code 0, as does a response of any type
                // not handled above.
                onRequestFailed(new ErrorInfo(0, "出错了", "返回体中未定义错误信息"));
            }
        } else if (response instanceof PHPBase) {
            phpState = ((PHPBase)response).state;
            if (phpState != null) {
                if (phpState.code == 200) {
                    onRequestSuccess(response);
                } else {
                    onRequestFailed(new ErrorInfo(phpState.code, phpState.msg, phpState.msg));
                }
            } else {
                onRequestFailed(new ErrorInfo(0, "出错了", "返回体中未定义错误信息"));
            }
        } else if (response instanceof WyethResult) {
            // This type has no state check, so any such response counts as a success.
            onRequestSuccess(response);
        } else {
            onRequestFailed(new ErrorInfo(0, "出错了", "不支持的请求"));
        }
    }
    
    /**
     * Must be set before the response arrives for code 130 to open login; this callback holds the
     * context until replaced.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * <br> 功能简述: 请求 失败
     */
    public abstract void onRequestFailed(ErrorInfo errorInfo);

    /**
     * <br> 功能简述: 请求 成功
     */
    public abstract void onRequestSuccess(E response);
}
