/*
 * Hosts one billing step on an otherwise empty full-screen screen, taking the mode and store
 * parameters from the launching intent. In consume mode it binds the billing service and, once
 * connected, consumes the SKU through InAppPurchaseHandler. In buy mode it binds the service and
 * at the same time starts the helper-based purchase flow. Each path records the outcome in
 * isSuccess and finishes, and onStop hands that outcome and the mode to InAppPurchaseUnity.result.
 * onActivityResult forwards the purchase screen's result to the shared static helper, and
 * onDestroy unbinds the service and disposes that helper.
 */
package com.beltarex.guessword.util.iap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.beltarex.guessword.FirstPage;
import com.beltarex.guessword.R;
import com.beltarex.guessword.Splash;

public class PurchaseActivity extends Activity {
	/**
	 * These defaults are overwritten from intent extras in onCreate, and a missing extra yields
	 * null.
	 */
	private String key = "YOUR_BAZAAR_PUBLIC_KEY";
	private String sku = "testnes";
	private String packageName = "ir.beep.xeelab.bloop";
	private String dbuy, dcancel, dmes, dtitle;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emptylayout);
		FirstPage.checkInternet(this);
		TextView tv=(TextView)findViewById(R.id.txt);
		// Text size is three times Splash.fontSize.
		tv.setTextSize(Splash.fontSize *3);
		// Below API 16 a window flag hides the status bar; from 16 on the decor view's system UI
		// flag does it.
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			View decorView = getWindow().getDecorView();
			// Hide the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
		sku = getIntent().getStringExtra("sku");
		key = getIntent().getStringExtra("key");
		packageName = getIntent().getStringExtra("packageName");
		dtitle = getIntent().getStringExtra("dtitle");
		dmes = getIntent().getStringExtra("dmes");
		dcancel = getIntent().getStringExtra("dcancel");
		dbuy = getIntent().getStringExtra("dbuy");
		// Defaults to buy mode when the extra is absent.
		buy=getIntent().getBooleanExtra("buy", true);

		// Consuming needs the connected service, so it starts only in onServiceConnected.
		if (!buy) {
			mServiceConn = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					mService = null;
					// Losing the service counts as failure and closes the screen.
					isSuccess = false;
					PurchaseActivity.this.finish();
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					mService = IInAppBillingService.Stub.asInterface(service);

					InAppPurchaseHandler iaph = new InAppPurchaseHandler(PurchaseActivity.this, key, sku, packageName,
							mService, 0, dbuy, dcancel, dmes, dtitle);
					iaph.consumePurchase(new ConsumeHandler() {

						@Override
						public void afterConsume(boolean responce) {
							isSuccess = responce;
							// Finishing leads to onStop, which reports isSuccess.
							finish();
						}
					});
				}
			};

			// setPackage makes the intent explicit, which bindService requires from API 21;
			// BIND_AUTO_CREATE starts the service if needed.
			bindService(new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"), mServiceConn, Context.BIND_AUTO_CREATE);

		} else {
			// mService is still null here because binding completes later; the buy path uses only
			// the helper.
			InAppPurchaseHandler iaph = new InAppPurchaseHandler(PurchaseActivity.this, key, sku, packageName, mService, 0,
					dbuy, dcancel, dmes, dtitle);
			// This connection only tracks the service so onDestroy can unbind it.
			mServiceConn = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					mService = null;
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					mService = IInAppBillingService.Stub.asInterface(service);

				}
			};

			bindService(new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"), mServiceConn, Context.BIND_AUTO_CREATE);
			// Success also comes when the SKU is already owned.
			iaph.inAppPurchase(new RegisterForIapHandler() {

				@Override
				public void success() {
					isSuccess = true;
					finish();

				}

				@Override
				public void fail(InAppPurchaseHandler.InAppPurchaseHandlerResponse response) {
					isSuccess = false;
					finish();
				}

			});
		}

	}

	private IInAppBillingService mService;
	ServiceConnection mServiceConn = null;

	@Override
	protected void onStop() {
		super.onStop();
		// isSuccess stays false unless a handler has set it to true.
		InAppPurchaseUnity.result(isSuccess, buy);
	}

	private boolean isSuccess = false;
	private boolean buy=true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds the connection from onCreate and disposes the shared helper so the next
		// inAppPurchase starts fresh.
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
		if (InAppPurchaseHandler.mHelper != null)
			InAppPurchaseHandler.mHelper.dispose();
		InAppPurchaseHandler.mHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.d("tag", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// handleActivityResult returns true when the result belongs to its pending purchase flow;
		// any other result gets the default handling.
		if (!InAppPurchaseHandler.mHelper.handleActivityResult(requestCode, resultCode, data)) {

			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("tag", "onActivityResult handled by IABUtil.");
		}
	}

}
