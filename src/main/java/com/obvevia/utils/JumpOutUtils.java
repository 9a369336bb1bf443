/*
 * Passes results and errors to the registered GoodsSearchProvider callback, does nothing when none
 * is registered, and swallows any exception the callback throws.
 */
package com.obvevia.utils;

import android.content.Context;

public class JumpOutUtils {

    /**
     * Sends the text with code 1; the context is only checked for null and is not passed on.
     */
    public static void searchByName(Context context, String searchParams) {
        try {
            if (GoodsSearchProvider.getInstance() == null || context == null) {
                return;
            }
            GoodsSearchProvider.getInstance().execute(1, searchParams);
        } catch (Exception e) {
        }
    }

    public static void myExcption() {
        try {
            if (GoodsSearchProvider.getInstance() == null) {
                return;
            }
            GoodsSearchProvider.getInstance().execute(-1, "参数异常！");
        } catch (Exception e) {
        }
    }

}
