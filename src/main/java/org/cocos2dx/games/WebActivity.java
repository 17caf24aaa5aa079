package org.cocos2dx.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏Activity.<br>
 * 通过intent传入一个网页的url， 直接显示网页内容.<br>
 * 画面上有个关闭按钮，点击后发送webClose消息给游戏并关闭本Activity
 */
public class WebActivity extends Activity {
	//activity的外观组件之一，显示网页的。
	WebView _webView;
	//进度条
	ProgressBar _processBar;
	/**
	 * javascript的回调方法名
	 */
	private String jsCallBackFuncName = null;
	/**
	 * java里检测返回结果用常量
	 */
	private final int OpenFileChooserFlag = 1;
	//最近一次加载的网页url
	private String LastWebUrl = null;

	/**
	 * 执行javascript文件里的函数
	 */
	private void CallJs(String cmd) {
		// Does nothing until a callback name has been set. The Handler binds to the calling
		// thread's looper, so the load runs on a later pass of that loop.
		if (null != jsCallBackFuncName) {
			new Handler().post(new Runnable() {
				public void run() {
					_webView.loadUrl(cmd);
				}
			});
		}
	}

	/**
	 * 结束并关闭本Activity
	 */
	private void Close() {
		finish();
	}

	/**
	 * 构造webView界面.
	 * @param url 要显示网页的url
	 */
	private void InitUI(String url) {
		//外观组件(LinearLayout)
		LinearLayout layout = new LinearLayout(this);
		//纵向布局
		layout.setOrientation(LinearLayout.VERTICAL);
		// Added on top of the web_layout set in onCreate, not replacing it.
		addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// The button is scaled from a 160x68 design at 640 px width. On a 1080 px screen the width
		// is 160*1080/640 = 270 and the height is 270*68/160 = 114 after integer division; the
		// title bar uses that same height.
		DisplayMetrics metric = new DisplayMetrics();
		//获得窗口尺寸（分辨率）
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		//设定按钮宽度格式。
		int ButtonWidth = 160 * metric.widthPixels / 640;
		int ButtonHeight = ButtonWidth * 68 / 160;
		//标题栏
		LinearLayout title = new LinearLayout(this);
		layout.addView(title, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ButtonHeight));
		title.setBackgroundColor(Color.rgb(39, 42, 49));

		ImageButton closeBtn = new ImageButton(this);
		closeBtn.setBackgroundResource(R.drawable.cc2d_game_close_web);

		title.addView(closeBtn, new ViewGroup.LayoutParams(ButtonWidth,
				ButtonHeight));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			//点击后发送关闭消息给游戏，并关闭本Activity
			@Override
			public void onClick(View v) {
				// Passes null data, so the message has no "data" key; it is sent before finish.
				SendWebCloseMsg(null);
				Close();
			}
		});
		//进度条
		_processBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		_processBar.setHorizontalFadingEdgeEnabled(true);
		// The bar is 10 px high; the initial 50 shows a half bar until the first progress report.
		layout.addView(_processBar, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 10));
		//设置默认值50。
		_processBar.setProgress(50);

		_webView = new WebView(this);
		layout.addView(_webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		//页面开始加载时显示进度条，加载结束时隐藏进度条
		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Either this or onProgressChanged at 100 may hide the bar first; hiding twice is
				// harmless.
				_processBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
				System.out.println("onPageFinished:" + url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				_processBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
				System.out.println("onPageStarted:" + url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// LoadWebUrl always returns true, so the WebView never navigates on its own;
				// ordinary links are reloaded through view.loadUrl.
				return LoadWebUrl(view,url);
			}
		});
		
		//监听加载进度
		_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				System.out.println("newProgress:" + newProgress);
				if (newProgress == 100) {
					_processBar.setVisibility(View.GONE);
				} else {
					// Shows the bar again when a new load reports progress below 100 after an
					// earlier load hid it.
					if (_processBar.getVisibility() == View.GONE)
						_processBar.setVisibility(View.VISIBLE);
					_processBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		//自适应网页大小
		_webView.getSettings().setUseWideViewPort(true);
		//js打开
		_webView.getSettings().setJavaScriptEnabled(true);
		//缩放
		_webView.getSettings().setUseWideViewPort(true);
		_webView.getSettings().setBuiltInZoomControls(true);
		_webView.getSettings().setSupportZoom(true);
		//加载url
		_webView.loadUrl(url);
	}
	//设立jsCallBackFuncName
	private void SetJsCallBackName(String name) {
		jsCallBackFuncName = name;
	}

	/**
	 * 跳转到拨号页面，由用户确认拨打
	 * 
	 * @param number
	 */
	public void CallTelephone(String number) {
		// ACTION_DIAL only fills in the number; the user must confirm the call.
		Intent intent = new Intent(
				Intent.ACTION_DIAL, Uri.parse("tel:"
						+ number));
		startActivity(intent);
	}
	
	/**
	 * 处理从javascript回调过来的命令。
	 * @param jsData javascript回调过来的命令
	 */
	public void DealJsFunc(final String jsData) {
		// A malformed payload, or a missing "cmd", "callName" or "number" key, throws
		// JSONException; the trace is printed and the command is dropped.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject jsonData = new JSONObject(jsData);
					// Any cmd other than closeWeb, openFileChooser and tel, including gameCmd, is
					// forwarded whole as a webCmd message.
					String cmd = jsonData.getString("cmd");
					//根据命令cmd分别处理
					if (cmd.equals("closeWeb")) {
						//1:向游戏发一个关闭网页的消息，并关闭本Activity
						SendWebCloseMsg(jsonData);
						Close();
					} else if (cmd.equals("openFileChooser")) {
						//2:记下回调方法名，打开文件选择窗口
						String callName = jsonData.getString("callName");
						// The name is stored before the picker opens, so onActivityResult can find
						// it; it stays set for later picks.
						SetJsCallBackName(callName);
						OpenFileChooser();
					} else if(cmd.equals("tel")){
						//3:跳转到拨号页面
						String number = jsonData.getString("number");
						CallTelephone(number);
					} else if(cmd.equals("gameCmd")){
						//4:发送一个游戏命令
						SendWebCmdMsg(jsonData);
					}else {
						//5:默认发送一个游戏命令
						SendWebCmdMsg(jsonData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * 加载url.
	 * js-call://开头的作为javascript命令处理，tel:开头的跳转到拨号页面
	 * @param url 要加载的url
	 */
	public boolean LoadWebUrl(WebView view, String url) {
		final String JsCallPref = "js-call://";
		final String TelPref = "tel:";
		if (url.startsWith(JsCallPref)) {
			String cmd = url.substring(JsCallPref.length());
			DealJsFunc(cmd);
			return true;
		}
		else if(url.startsWith(TelPref)){
			//跳转到拨号页面
			Intent go = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(go);
			return true;
		}
		// Only ordinary URLs are recorded; js-call and tel links never change it.
		LastWebUrl = url;
		view.loadUrl(url);
		return true;
	}
	
	/**
	 * 打开系统图片选择程序.
	 */
	public void OpenFileChooser() {
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent fileChooser = Intent.createChooser(i, "");
		// Request code 1 is what onActivityResult matches to route the result back to JS.
		startActivityForResult(fileChooser, OpenFileChooserFlag);
	}

	/**
	 * 发送消息给游戏
	 * 
	 * @param msg
	 *            消息内容
	 */
	public void SendGameMsg(java.lang.String msg) {
		UserCmd.SendMsgToGame(msg);
	}

	/**
	 * 发送网页被关闭的消息给游戏
	 * 
	 * @param jsonData
	 *            附带的数据，可为null
	 */
	public void SendWebCloseMsg(JSONObject jsonData) {
		try {
			String msg = "Success";
			JSONObject article = new JSONObject();
			article.put("event", "webClose");
			article.put("result", msg);
			if(null != jsonData){
				// The command is nested as an object, e.g.
				// {"event":"webClose","result":"Success","data":{"cmd":"closeWeb"}}; result is
				// always "Success".
				article.put("data", jsonData);
			}
			SendGameMsg(article.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送网页的命令消息给游戏
	 * 
	 * @param jsonData
	 *            附带的数据，可为null
	 */
	public void SendWebCmdMsg(JSONObject jsonData) {
		try {
			String msg = "Success";
			JSONObject article = new JSONObject();
			article.put("event", "webCmd");
			article.put("result", msg);
			if(null != jsonData){
				article.put("data", jsonData);
			}
			SendGameMsg(article.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理文件选择结果，把选中文件的地址回调给javascript
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case OpenFileChooserFlag: {
			// resultCode is not consulted. A cancelled pick normally returns no data, so JS is not
			// called.
			if (null != jsCallBackFuncName && null != intent && null != intent.getData()) {
				String filePath = intent.getData().toString();
				CallJs("javascript:" + jsCallBackFuncName + "(\"" + filePath + "\")");
			}
		}
			break;
		default: {
			// Any other request code goes to the base Activity.
			super.onActivityResult(requestCode, resultCode, intent);
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		//去掉标题栏。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before content is set, which is why it precedes this call.
		setContentView(R.layout.web_layout);
		//用intent里传入的url构造界面
		InitUI(intent.getStringExtra("url"));
	}
	
}
