/*
 * Opens the back camera once the preview surface exists and feeds every preview frame to one ZXing
 * MultiFormatReader until a frame yields text. Camera.open runs on the main thread, so frame
 * callbacks and handler share that thread, and decoded works as a gate without locking. In lookup
 * mode a worker thread builds the query and posts a Huifu to handler. Handler then either opens
 * MyWebViewActivity and finishes, or shows a message and reopens the gate for the next scan.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.obvevia.ApiClient;
import com.obvevia.AppConfig;
import com.obvevia.bean.Huifu;
import com.obvevia.utils.MResource;
import com.obvevia.utils.SPUtil;

import java.net.URLEncoder;

/**
 * 扫条形码/二维码。isfrist为false时把扫到的内容以bundle里的"result"返回给调用者；
 * 为true时自己按条形码查药品说明书并打开。
 */
@SuppressLint("HandlerLeak")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Message codes from the lookup thread to handler; the values only need to differ from each
	 * other.
	 */
	private static final int CODESUCCESS = 1010;
	private static final int CODEERROR = 1020;
	private boolean isfrist;
	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();
	/** 扫到一个码后，处理完之前不再识别 */
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_capture_layout"));
		// Defaults to false, so a caller that passes no flag gets the scanned text back as a
		// result.
		isfrist = getIntent().getBooleanExtra("isfrist", false);
		TextView title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		title.setText("扫一扫");
		findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SurfaceView preview = (SurfaceView) findViewById(MResource.getIdByName(mContext, "id", "capture_preview"));
		// The camera is opened later in surfaceCreated, because setPreviewDisplay needs a holder
		// whose surface already exists.
		preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// On any failure in this block the preview never starts and only the toast appears; a
			// camera that was opened before the failure is still released in surfaceDestroyed.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview; the byte frames handed to onPreviewFrame keep
			// the sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping so no frame arrives for a released camera;
			// camera is reset to null so a later surfaceCreated opens a fresh one.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Drops frames while a result is being handled; handler sets decoded back to false after a
		// failed lookup.
		if (decoded) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Crops nothing: the leading width×height bytes of the default NV21 preview are the
		// luminance plane, e.g. 1280×720 reads the first 921600 bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			String code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Set before onDecoded so that frames arriving during the network lookup are ignored.
			decoded = true;
			onDecoded(code);
		} catch (ReaderException e) {
			// 这一帧没有识别出码
		} finally {
			// Clears reader state after every attempt, found or not, before the next frame is
			// tried.
			reader.reset();
		}
	}

	private void onDecoded(String code) {
		if (!isfrist) {
			// The text is nested: the caller reads the extra "bundle", then the key "result"
			// inside it.
			Bundle bundle = new Bundle();
			bundle.putString("result", code);
			Intent data = new Intent();
			data.putExtra("bundle", bundle);
			setResult(RESULT_OK, data);
			finish();
		} else {
			sendCode(code);
		}
	}

	/**
	 * 按条形码查药品说明书地址
	 */
	private void sendCode(final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Encoded because it goes into a query string; one value fills both userId and
					// optUserId. Any exception here ends as CODEERROR with a null obj.
					String userId = URLEncoder.encode(SPUtil.get(mContext, "postUserId"), "UTF-8");
					// Example: code 6901234567890 gives
					// CODETOYAOPIN?code=6901234567890&userId=U&optUserId=U, where U is the encoded
					// stored id.
					String url = AppConfig.CODETOYAOPIN + "?code=" + URLEncoder.encode(code, "UTF-8")
							+ "&userId=" + userId + "&optUserId=" + userId;
					String json = ApiClient.Get(url);
					// An empty reply yields null, which maps to CODEERROR; only a status of
					// exactly "0" counts as success.
					Huifu jd = json.equals("") ? null : new Gson().fromJson(json, Huifu.class);
					msg.what = jd != null && jd.getStatus().equals("0") ? CODESUCCESS : CODEERROR;
					msg.obj = jd;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = CODEERROR;
				}
				// Posted on failure too, so handler runs once per lookup and can always reopen the
				// gate.
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Huifu jd = (Huifu) msg.obj;
			// Success also needs non-null data, the leaflet address; status "0" without data takes
			// the failure branch.
			if (msg.what == CODESUCCESS && jd.getData() != null) {
				Intent intent = new Intent(mContext, MyWebViewActivity.class);
				intent.putExtra("title", "药品说明书");
				intent.putExtra("url", jd.getData());
				startActivity(intent);
				finish();
			} else {
				// jd is null after an empty reply or an exception, so the generic message is
				// shown.
				if (jd != null && jd.getDescription() != null) {
					Toast.makeText(mContext, jd.getDescription(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "亲，没有找到该药品！", Toast.LENGTH_SHORT).show();
				}
				// 可以接着扫下一个
				decoded = false;
			}
		}
	};
}
