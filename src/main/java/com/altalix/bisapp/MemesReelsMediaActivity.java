/*
 * Shows a learning-resources web page in a WebView below a toolbar with an up arrow.
 * MyWebViewClient keeps pages on the two listed hosts inside the WebView, hands other links to
 * another app, and hides the progress bar once a page finishes or an SSL error cancels the load.
 * MyChrome swaps the WebView for a fullscreen view, such as a video, attached to the window's
 * decor view, and swaps back when it ends.
 */
package com.altalix.bisapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MemesReelsMediaActivity extends AppCompatActivity {

    private WebView webView;
    private Toolbar toolbar;
    private TextView tv;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memes_reels_media);
        webView = findViewById(R.id.webView);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.indeterminateBar);
        initToolbar();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(null);
        // JavaScript is turned on for the page, and both clients are set before loadUrl so the
        // first load already goes through them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyChrome());
        webView.loadUrl("https://www.services.bis.gov.in/php/BIS_2.0/gpportal2/learning-resources?view=mob");
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initToolbar() {
        tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText(getResources().getString(R.string.memes_and_reels));
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ("www.services.bis.gov.in".equals(Uri.parse(url).getHost()) || "www.bis.gov.in".equals(Uri.parse(url).getHost())) {
                // This is my web site, so do not override; let my WebView load the page
                return false;
            }
            // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // If no app handles the URL the failure is only logged; the method still returns
                // true, so the WebView stays on the current page.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("WebViewActivity", "No app opens " + url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled rather than continued, so a page with a certificate error is
            // not shown, and the progress bar is hidden.
            super.onReceivedSslError(view, handler, error);
            try {
                Log.d("WebViewActivity", "SSL Error: " + error.toString());
                handler.cancel();
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("WebViewActivity", "Exception in onReceivedSslError: " + e.getMessage());
            }
        }
    }


    private class MyChrome extends WebChromeClient {

        View fullscreen = null; // view that hosts the fullscreen video

        @Override
        public void onHideCustomView() {

            // Reverses onShowCustomView by hiding the fullscreen view and showing the WebView
            // again; the view stays attached to the decor view until the next onShowCustomView
            // removes it.
            fullscreen.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            Log.d("BIS", "Click Custom View");

            webView.setVisibility(WebView.GONE);

            // Any earlier fullscreen view is removed from the decor view first, so only one is
            // attached at a time.
            if (fullscreen != null) {
                ((FrameLayout)getWindow().getDecorView()).removeView(fullscreen);
            }

            fullscreen = view;

            // The decor view is cast to FrameLayout so the custom view can be laid over the whole
            // window at full size.
            FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
            frameLayout.addView(this.fullscreen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.fullscreen.setVisibility(View.VISIBLE);

        }


    }

}
