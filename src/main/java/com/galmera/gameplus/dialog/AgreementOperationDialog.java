/*
 * Shows agreement HTML, passed in as a string, in a dialog with agree and refuse buttons; the
 * dialog stays hidden until the content finishes loading. Agree stores agreement_checkbox_selected
 * as true in shared preferences. Both buttons then report the choice through the listener and
 * cancel the dialog. Web links inside the content open in a separate AgreementDialog. The back key
 * is consumed and outside taps are disabled, so setContentUrl and setOperationListener have to be
 * called before the dialog is shown.
 */
package com.galmera.gameplus.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SharedPreferencesUtil;

public class AgreementOperationDialog extends BaseDialog {

    /**
     * Holds HTML markup that is loaded as page data, although its setter is named setContentUrl.
     */
    private String contentData;
    /**
     * The button handlers call this without a null check, so it has to be set before either button
     * is tapped.
     */
    private AgreementOperationListener listener;

    private String TAG = "AgreementOperationDialog";

    public AgreementOperationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentUrl(String content) {
        this.contentData = content;
    }

    public void setOperationListener (AgreementOperationListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceFinder.getLayoutId(getContext(), "gl_dialog_agreement_action"));
        if (getWindow() != null) {
            getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        WebView webView = (WebView) findViewById(ResourceFinder.getId(getContext(), "webview_agreement"));
        TextView btn_agree = (TextView) findViewById(ResourceFinder.getId(getContext(), "bt_agree"));
        TextView btn_refuse = (TextView) findViewById(ResourceFinder.getId(getContext(), "bt_disagree"));
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the listener is notified, so the listener can already
                // read it.
                SharedPreferencesUtil.setSharedPreferences(getContext(),"agreement_checkbox_selected",true);
                listener.onOperateCallback(true);
                cancel();
            }
        });
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOperateCallback(false);
                cancel();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Loads the string as HTML with no base URL; links in it are then routed through
        // shouldOverrideUrlLoading below.
        webView.loadDataWithBaseURL(null,contentData,"text/html","UTF-8",null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open in a new AgreementDialog with the light theme.
                // Returning true keeps this WebView on the agreement; other schemes fall through
                // to the default handling.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    AgreementDialog agreementDialog = new AgreementDialog(getContext(), ResourceFinder.getStyleId(getContext(), "gl_app_theme_light"));
                    agreementDialog.setContentUrl(url);
                    agreementDialog.show();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("AgreeOperaDialog", "onPageStarted： " + System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("AgreeOperaDialog", "onPageFinished： " + System.currentTimeMillis());
                // Checks the stored content rather than the url argument. Empty content dismisses
                // the still-hidden dialog without calling the listener.
                if (contentData == null || "".equals(contentData)){
                    Log.e("AgreeOperaDialog", "contentData is empty");
                    dismiss();
                    return;
                }
                if (getWindow() != null) {
                    getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
            }
        });
        Log.e("AgreementDialog", System.currentTimeMillis() + "contentUrl: " + contentData );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user has to answer with one of the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public String getPageName() {
        return "用户服务内页";
    }

    public interface AgreementOperationListener{
        void onOperateCallback(boolean isAgreed);
    }
}
