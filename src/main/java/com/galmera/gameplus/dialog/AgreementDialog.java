/*
 * Shows a web page from a URL in a dialog that stays hidden until the page finishes loading.
 * onCreate reads contentUrl, so setContentUrl has to be called before the dialog is first shown.
 * The close button cancels the dialog. A finished load that reports an empty URL dismisses the
 * dialog instead of revealing it.
 */
package com.galmera.gameplus.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.utils.ResourceFinder;

public class AgreementDialog extends BaseDialog {

    private String contentUrl;

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentUrl(String url) {
        this.contentUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceFinder.getLayoutId(getContext(), "gl_dialog_agreement"));
        if (getWindow() != null) {
            // Hides the window while the WebView loads; onPageFinished makes it visible again.
            getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        WebView webView = (WebView) findViewById(ResourceFinder.getId(getContext(), "webview_agreement"));
        View btnClose = findViewById(ResourceFinder.getId(getContext(), "iv_close"));
        // Closing calls cancel rather than dismiss, so any cancel listener registered on the
        // dialog also runs.
        btnClose.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                AgreementDialog.this.cancel();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(contentUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("AgreementDialog", "onPageStarted： " + System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("AgreementDialog", "onPageFinished： " + System.currentTimeMillis() + "url: " + url);
                // With an empty URL, the dialog is dismissed without ever becoming visible.
                if (url == null || "".equals(url)){
                    Log.e("AgreeOperaDialog", "url is empty");
                    AgreementDialog.this.dismiss();
                    return;
                }
                if (AgreementDialog.this.getWindow() != null) {
                    AgreementDialog.this.getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
            }
        });
        Log.e("AgreementDialog", System.currentTimeMillis() + "contentUrl: " + contentUrl );
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public String getPageName() {
        // Overrides BaseDialog's default, which would return the class's simple name.
        return "用户服务内页";
    }
}
