/*
 * Drives GsonRequest without a network. Each JSON body goes to parseNetworkResponse as Volley's
 * worker thread would pass it, and the parsed result or error is then delivered to a Recorder that
 * keeps whatever its callback received. The cases are a Hybris product that must also survive a
 * Parcel round trip, a PHP integral home model, and non-200 state codes that become ErrorInfo.
 * Code 130 also starts LoginActivity from the callback's context, and HTTP and non-JSON failures
 * are covered too.
 */
package com.lorvodor.hxyxtoto.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProductDetailHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.php.integral.IntegralHomePHP;
import com.lorvodor.hxyxtoto.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    /**
     * Both fields start null, and the request is given the recorder as its success and error
     * listener. A test can therefore assert which path a load took by which field got set.
     */
    static class Recorder<T> extends ResponseCallback<T> {
        T success;
        ErrorInfo error;

        @Override
        public void onRequestFailed(ErrorInfo errorInfo) {
            error = errorInfo;
        }

        @Override
        public void onRequestSuccess(T response) {
            success = response;
        }
    }

    /** Parses the body the way Volley's network thread does, then delivers the result or error. */
    private static <T> Recorder<T> load(Class<T> clazz, String body) {
        Recorder<T> callback = new Recorder<>();
        load(clazz, body, callback);
        return callback;
    }

    /**
     * This overload takes a prepared recorder so a test can attach a Context before loading, which
     * the expired-login case needs.
     */
    private static <T> void load(Class<T> clazz, String body, Recorder<T> callback) {
        GsonRequest<T> request = new GsonRequest<>(Request.Method.GET, "http://localhost/", clazz, null, null, callback, callback);
        // The UTF-8 bytes become a Response holding either the parsed model or an error. A body
        // whose state code is not 200 lands on the error side even though the JSON itself parsed.
        Response<T> response = request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
        // Calling deliverResponse or deliverError directly does on the test thread what Volley's
        // delivery would do after parsing.
        if (response.isSuccess()) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
    }

    @Test
    public void hybrisProductBodyBecomesProduct() {
        // The body carries two images: the PRIMARY one becomes the icon, and the superZoom GALLERY
        // one is the first banner image.
        Recorder<NormalProductDetailHybris> callback = load(NormalProductDetailHybris.class,
                "{\"state\":{\"code\":200,\"msg\":\"\"},\"data\":{\"name\":\"维生素C\",\"code\":\"P1\","
                        + "\"price\":{\"value\":12.5,\"formattedValue\":\"¥12.50\",\"minQuantity\":1,\"maxQuantity\":9},"
                        + "\"images\":[{\"url\":\"zoom.png\",\"format\":\"superZoom\",\"imageType\":\"GALLERY\"},"
                        + "{\"url\":\"icon.png\",\"format\":\"product\",\"imageType\":\"PRIMARY\"}],"
                        + "\"stockDTO\":{\"stockLevel\":3,\"stockLevelStatus\":{\"code\":\"lowStock\"}}}}");

        assertNull(callback.error);
        NormalProduct product = callback.success.data;
        assertEquals("icon.png", product.getProductIcon());
        // The stock status code lowStock is shown to the user as 库存紧张.
        assertEquals("库存紧张", product.getStockDisplay());

        // The product crosses screens as a Parcelable; price, images and stock must survive it.
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        // Rewinds the parcel so the CREATOR reads from the start; without it, reading would begin
        // past what was written.
        parcel.setDataPosition(0);
        // Reading back through ProductBase's CREATOR checks that the base class alone carries
        // price, images and stock across screens.
        ProductBase copy = ProductBase.CREATOR.createFromParcel(parcel);
        assertEquals(12.5f, copy.price.value, 0f);
        assertEquals("¥12.50", copy.price.formattedValue);
        assertEquals(9, copy.price.maxQuantity);
        assertEquals("zoom.png", copy.getBannerIcons().get(0).url);
        assertEquals(3, copy.stockDTO.stockLevel);
        // canAddCart must still hold on the copy, so whatever it reads has survived the parcel.
        assertTrue(copy.canAddCart());
    }

    @Test
    public void phpBodyBecomesModel() {
        // Here the PHP data is a list of sections; the one with showtype 1 supplies the banner
        // images through its item list.
        Recorder<IntegralHomePHP> callback = load(IntegralHomePHP.class,
                "{\"state\":{\"code\":200,\"msg\":\"\"},\"data\":[{\"showtype\":\"1\",\"item\":[{\"img\":\"b1.png\"}]}]}");

        assertNull(callback.error);
        assertEquals("b1.png", callback.success.getBannerIcons().get(0).url);
    }

    @Test
    public void failingStatesBecomeErrorInfo() {
        // State 150 fails the request although the JSON parsed, and the body's msg becomes the
        // ErrorInfo message.
        Recorder<HybrisBase> hybris = load(HybrisBase.class, "{\"state\":{\"code\":150,\"msg\":\"验证码已发送\"}}");
        assertNull(hybris.success);
        assertEquals(150, hybris.error.code);
        assertEquals("验证码已发送", hybris.error.message);

        // The body has no data at all, yet the error reports the 500 state from the body rather
        // than a parse failure.
        Recorder<IntegralHomePHP> php = load(IntegralHomePHP.class, "{\"state\":{\"code\":500,\"msg\":\"失败\"}}");
        assertNull(php.success);
        assertEquals(500, php.error.code);

        // 130 is an expired login: reported, and the login screen opens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder<HybrisBase> expired = new Recorder<>();
        // The context must be set before load, since the redirect to login happens during
        // delivery.
        expired.setContext(activity);
        load(HybrisBase.class, "{\"state\":{\"code\":130,\"msg\":\"请登录\"}}", expired);
        assertEquals(130, expired.error.code);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The redirect marks the login screen with a loginType extra of "1".
        assertEquals("1", next.getStringExtra("loginType"));
    }

    @Test
    public void httpAndParseErrorsBecomeErrorInfo() {
        Recorder<HybrisBase> server = new Recorder<>();
        // No body is parsed here. A Volley ServerError carrying HTTP 503 goes straight to
        // deliverError, and its status becomes the ErrorInfo code, with 503 also in the message.
        new GsonRequest<>(Request.Method.GET, "http://localhost/", HybrisBase.class, null, null, server, server)
                .deliverError(new ServerError(new NetworkResponse(503, new byte[0], false, 0, Collections.emptyList())));
        assertNull(server.success);
        assertEquals(503, server.error.code);
        assertTrue(server.error.message.contains("503"));

        // A body that is not JSON fails in parsing, and ErrorInfo reports that with code -1.
        Recorder<HybrisBase> garbage = load(HybrisBase.class, "<html>502 Bad Gateway</html>");
        assertNull(garbage.success);
        assertEquals(-1, garbage.error.code);
    }
}
