/*
 * Shows one notice's HTML content in a WebView, fetched with the id from the launching intent's
 * extras. onCreate sets up the views in init, then getData posts the id through HttpTool. The
 * reply comes back to initData, which parses it with Gson and passes non-empty content to
 * setWebViewData. That method unescapes the HTML entities, widens images to full width, loads the
 * markup and attaches clients that keep link taps on the same content and hide the progress bar.
 * The share button reads the same extras (logo, id, title) when it is tapped.
 */
package com.ixverex.paimai.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.NoticeGsonBean;
import com.ixverex.paimai.util.ShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class NoticeActivity extends BaseActivity implements HttpDataImp {

	// 返回layout
	private LinearLayout backLayout;
	// 标题
	private TextView title;
	private TextView title_righttextview;
	private LinearLayout title_rightlayout;
	// 网页展示
	private WebView webView;
	/**
	 * Looked up only in setWebViewData, so it stays null until content has arrived.
	 */
	private ProgressBar pb;

	/**
	 * Used with encoding in both loadDataWithBaseURL calls: the first load and the reload after a
	 * link tap.
	 */
	private static final String mimeType = "text/html";
	private static final String encoding = "UTF-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		init();
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(NoticeActivity.this);
		MobclickAgent.onPageEnd("公告详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(NoticeActivity.this);
		MobclickAgent.onPageStart("公告详情");
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		title_rightlayout = (LinearLayout) findViewById(R.id.title_rightlayout);
		title_rightlayout.setVisibility(View.VISIBLE);
		title_rightlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extras are read at tap time, and getExtras() must be non-null here, just as
				// getData requires.
				String noticeLogo = getIntent().getExtras().getString("logo");
				String noticeId = getIntent().getExtras().getString("id");
				String noticeName = getIntent().getExtras().getString("title");
				ShareUtil.showShare(NoticeActivity.this,"http://203.0.113.10/auction/placard.html?id="+noticeId, noticeLogo,noticeName,"更多实时公告，尽在拍卖天下APP");
			}
		});
		title_righttextview = (TextView) findViewById(R.id.title_righttextview);
		title_righttextview.setText("分享");
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(R.id.title);
		title.setText("公告详情");

		webView = (WebView) findViewById(R.id.webView);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		// These settings run after the version check above, so image auto-loading ends up true on
		// every SDK level.
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// Asks the WebView to fit content to the view width, which keeps the text readable with
		// zoom turned off.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 关闭内置缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 不支持缩放
		webSettings.setSupportZoom(false);

	}

	// 填充webview
	private void setWebViewData(String content) {

		// Decoding must come first, because escaped tags only become real tags here. Example:
		// "&lt;img src=a&gt;" decodes to "<img src=a>" and then becomes "<img width=100% src=a>".
		String webViewData = decodeEntities(content);
		String viewData = webViewData.replace("<img", "<img width=100%");

		
		
		pb = (ProgressBar) findViewById(R.id.progress);
		pb.setMax(100);

		// 加载数据
		webView.loadDataWithBaseURL("", viewData, mimeType, encoding, "");
		// 监听
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link tap reloads the same notice instead of navigating, and returning true
				// tells the WebView the app has handled the URL.
				view.loadDataWithBaseURL("", viewData, mimeType, encoding, "");
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// Once hidden at 100, the bar is never made visible again, so a later reload shows
				// no progress.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	// 处理String
	private String decodeEntities(String text) {
		// &amp; is decoded last, so a doubly escaped "&amp;lt;" ends up as "&lt;" rather than "<".
		// None of the patterns has regex metacharacters, so replaceAll acts as plain text
		// replacement.
		// <br> stays a tag, since the page is HTML and a bare line break would collapse to a space.
		return text.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&nbsp;", " ")
				.replaceAll("&amp;", "&");
	}

	// 初始化数据
	private void getData() {
		// If the id extra is missing, getString gives null, and org.json's put with a null value
		// removes the key, so the request carries no id.
		JSONObject json = new JSONObject();
		try {
			json.put("id", getIntent().getExtras().getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply is delivered to initData on this activity, which is passed as the HttpDataImp
		// callback.
		HttpTool.requestData(NoticeActivity.this, json, Config.NOTICEINFOURL,
				this);
	}

	@Override
	public void initData(String str) {
		Gson gson;
		// A null reply ends handling silently, with no toast and no content.
		if (str != null) {
			gson = new Gson();
			NoticeGsonBean bean = gson.fromJson(str, NoticeGsonBean.class);
			if (bean.isSuccess()) {
				if (bean != null) {
					// Missing or empty content leaves the WebView blank, because setWebViewData is
					// never called.
					if (bean.getData().getContent() != null
							&& bean.getData().getContent().length() != 0) {
						setWebViewData(bean.getData().getContent());
					}
				}
			} else {

				// The "" + prefix turns a null message into the text "null" instead of throwing.
				Toast.makeText(NoticeActivity.this, "" + bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
