/*
 * Shows a titled web page inside the app, chosen by an integer launch type passed in the intent.
 * onCreate sets up the title bar and WebView first, then maps the launch type to a title and URL
 * and loads it. It closes the activity when no URL matches. showLoadError replaces the page with
 * an error view whose retry button goes away after three retries. LocalWebViewClient,
 * LocalWebChromeClient and LocalWebJsInterface each receive this activity.
 */
package com.alterel.function.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.security.R;
import com.alterel.ui.widget.AnimImageView;
import com.alterel.ui.widget.FontFitTextView;
import com.alterel.util.StatusBarUtils;
import com.alterel.util.UrlUtils;

/**
 * 本地带标题的web显示
 */
public class LocalWebActivity extends GATrackedBaseActivity {
	private FontFitTextView titleView = null;
	private WebView webView = null;
	private AnimImageView loadingView = null;
	private TextView errorText = null;
	private ImageView errorImage = null;
	private Button retryButton = null;
	/**
	 * Read from the launch extra. Values 0 through 5 select a page; any other value leaves the URL
	 * empty.
	 */
	private int launchType = 0;
	ProgressBar progressBar = null;
	/**
	 * Counts onRetry calls. It is never reset while the activity lives, so once it reaches 3,
	 * every later error hides the retry button.
	 */
	private int retryCount = 0;
	/**
	 * Used only for launch type 0, where it and topFlag go into the FAQ query parameters. Neither
	 * start method puts these extras.
	 */
	private String expandParam = "";
	private boolean topFlag = false;
	private Handler handler = new LocalWebHandler(this);

	/**
	 * 打开本地网页页面
	 * 
	 * @param context
	 */
	public static void start(Context context, int launchType) {
		Intent intent = new Intent(context, LocalWebActivity.class);
		intent.putExtra("launch", launchType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// View
		setContentView(R.layout.cm_activity_localweb);
		
		StatusBarUtils.setStatusBarTranslucent(this, true);

		setStatusBarColor(R.color.action_bar_helpback);

		// Both must run before the branches below, which call setTitleText on titleView and
		// loadUrl on webView.
		initTitleBar();
		initWebView();
		String url = "";
		launchType = getIntent().getIntExtra("launch", 0);
		if (getIntent().hasExtra("expand")) {
			expandParam = getIntent().getStringExtra("expand");
		}
		if (getIntent().hasExtra("top")) {
			topFlag = getIntent().getBooleanExtra("top", false);
		}
		if (launchType == 0) {
			setTitleText(getString(R.string.notification_setting_help));
			// The FAQ page is the only page whose URL takes query parameters built from the
			// intent.
			url = "https://help.example/app/faq.php" + UrlUtils.getFaqParams(expandParam, topFlag);
		} else if (launchType == 1) {
			setTitleText(getString(R.string.term_of_service));
			url = UrlUtils.getTermsUrl();
		} else if (launchType == 2 ) {
			setTitleText(getString(R.string.user_protocol));
			url = UrlUtils.getUserProtocolUrl();
		}else if (launchType == 3 ) {
			setTitleText(getString(R.string.user_protocol));
			url = "https://www.vendor.example/protocol/app/eula.html";
		}else if (launchType == 4 ){
			setTitleText(getString(R.string.inputmanager_protocol));
			url = "https://www.vendor.example/protocol/site/ime-user-agreement";
		}else if (launchType == 5 ){
			setTitleText(getString(R.string.inputmanage_privacy));
			url = "https://www.vendor.example/protocol/site/ime-privacy";
		}
		// An unmatched launch type leaves url empty, and the activity finishes without loading
		// anything.
		if (TextUtils.isEmpty(url)) {
			finish();
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * 设置标题的值
	 */
	private void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * 标题栏初始化
	 */
	private void initTitleBar() {
		View parent = findViewById(R.id.header_layout);
		parent.setBackgroundColor(getResources().getColor(R.color.action_bar_helpback));
		
		titleView = (FontFitTextView) findViewById(R.id.title);
		titleView.setOnClickListener(new LocalWebTitleClickListener(this));
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_view);
		loadingView = (AnimImageView) findViewById(R.id.web_loading);
		errorText = (TextView) findViewById(R.id.load_error_text);
		errorImage = (ImageView) findViewById(R.id.load_error_image);
		retryButton = (Button) findViewById(R.id.load_error_retry);
		progressBar = (ProgressBar) findViewById(R.id.progressBar2);
		LocalWebViewClient webClient = new LocalWebViewClient(this);
		webView.getSettings().setJavaScriptEnabled(true);

		// Page scripts can call the LocalWebJsInterface methods through a global object named
		// android.
		webView.addJavascriptInterface(new LocalWebJsInterface(this), "android");
		// enable local storage
		webView.getSettings().setDomStorageEnabled(true);
		// default encoding
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// A wide view port with overview mode lays pages out at their declared width and zooms out
		// to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new LocalWebChromeClient(this));


	}

	/**
	 * Hides the page and the loading view and shows the error. Example: after three onRetry calls
	 * retryCount is 3, so the retry button is hidden and the no-network text replaces the
	 * load-error text.
	 */
	final void showLoadError() {
		loadingView.setVisibility(View.GONE);
		errorImage.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		errorText.setText(R.string.cm_about_load_error);
		webView.setVisibility(View.INVISIBLE);
		// 重试次数过多时隐藏重试按钮
		if (retryCount >= 3) {
			retryButton.setVisibility(View.GONE);
			errorText.setText(R.string.cm_about_no_network);
		}
	}

	/**
	 * The page is made visible again before the reload so a successful load can be seen; each call
	 * raises retryCount by one.
	 */
	public void onRetry(View v) {
		if (webView != null) {
			webView.setVisibility(View.VISIBLE);
			retryCount++;
			webView.reload();
		}
	}

	/**
	 * 外部跳入
	 * 
	 * @param context
	 *            上下文
	 * @param launchType
	 *            跳入的类型
	 */
	public static void start(Context context, int launchType, boolean withAnimation) {
		Intent i = new Intent();
		i.setClass(context, LocalWebActivity.class);
		i.putExtra("launch", launchType);
		// When withAnimation is true, context must be an Activity, or the cast throws
		// ClassCastException.
		if (withAnimation)
			((Activity) context).overridePendingTransition(
					R.anim.slide_right_in, R.anim.slide_left_out);
		context.startActivity(i);
	}
}
