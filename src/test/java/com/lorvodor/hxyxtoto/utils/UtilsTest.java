/*
 * Checks the Utils rules for phone, ID and taxpayer numbers, the price text shown to users, and
 * the login token and device mark kept in the app's stored settings.
 */
package com.lorvodor.hxyxtoto.utils;

import android.content.Context;

import com.lorvodor.hxyxtoto.model.entry.adress.DefaultAddress;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void validationRules() {
        // Exactly 11 digits, and the prefix matters: 139 passes while 129 fails. Ten digits or
        // null return false instead of throwing.
        assertTrue(Utils.isMobileNO("13912345678"));
        assertFalse(Utils.isMobileNO("12912345678"));
        assertFalse(Utils.isMobileNO("1391234567"));
        assertFalse(Utils.isMobileNO(null));

        // Both the 18-character form, with an X as its last character, and the 15-digit form are
        // accepted.
        assertTrue(Utils.isIdentifyCode("11010519491231002X"));
        assertTrue(Utils.isIdentifyCode("110105491231002"));
        // Month 13 in the embedded birth date is refused even though the length is right, and 17
        // characters are refused.
        assertFalse(Utils.isIdentifyCode("110105194913310021"));
        assertFalse(Utils.isIdentifyCode("11010519491231002"));

        // 18 or 15 characters pass; 16 digits, or a hyphen inside an otherwise valid 18-character
        // number, are refused.
        assertTrue(Utils.isTaxPayerNO("91530000216542301B"));
        assertTrue(Utils.isTaxPayerNO("530102216542301"));
        assertFalse(Utils.isTaxPayerNO("5301022165423011"));
        assertFalse(Utils.isTaxPayerNO("91530000-16542301B"));
    }

    @Test
    public void priceFormats() {
        Price price = new Price();
        price.value = 12.5f;
        // Prices are shown with a full-width ￥ and two decimals; 12.5 becomes ￥12.50.
        assertEquals("￥12.50", Utils.priceFormat(price));
        assertEquals("￥3.00", Utils.priceFormat(3f));
        // A price text loses its ¥ sign and thousands comma before formatting, so "¥1,234.5"
        // becomes ￥1234.50. Text that is not a number, such as 面议, is returned unchanged.
        assertEquals("￥1234.50", Utils.priceFormat("¥1,234.5"));
        assertEquals("￥8.00", Utils.priceFormat("8"));
        assertEquals("面议", Utils.priceFormat("面议"));
    }

    @Test
    public void storedSessionAndMark() {
        Context context = RuntimeEnvironment.getApplication();
        // A new application has no stored token, so the user is not logged in.
        assertFalse(Utils.isLogin(context));
        // Screens compare the stored default address fields with "" before one is saved.
        DefaultAddress address = Utils.getDefaultAddress(context);
        assertEquals("", address.firstName);
        assertEquals("", address.streetCode);

        // Saving a token is enough for isLogin to turn true and for getUserToken to return it.
        Utils.saveAppInfo(context, "token1");
        assertTrue(Utils.isLogin(context));
        assertEquals("token1", Utils.getUserToken(context));

        // The mark is letters and digits only, and a second call returns the same value rather
        // than a new one.
        String mark = Utils.setOnlyMark(context);
        assertTrue(mark.matches("^[A-Za-z0-9]+$"));
        assertEquals(mark, Utils.setOnlyMark(context));
    }
}
