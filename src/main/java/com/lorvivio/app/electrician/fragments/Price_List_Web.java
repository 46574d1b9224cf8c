/*
 * Displays a price-list web page in an AdvancedWebView, loading the URL stored in the fragment
 * arguments. A progress dialog is shown before loading and closed when a page finishes, or 10
 * seconds after a page starts, whichever comes first. Links open inside the same view, and
 * downloads are handed to another app through an ACTION_VIEW intent. The fragment lifecycle and
 * activity results are forwarded to the web view.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.lorvivio.app.electrician.R;

import im.delight.android.webview.AdvancedWebView;

public class Price_List_Web extends Fragment {
    AdvancedWebView mWebView;
    private ProgressDialog loadingDialog;
    /**
     * This flag is shared between each page-start timer thread and onPageFinished; it tells the
     * timer whether the page has already finished.
     */
    boolean timeout;
    String webUrl;

    /**
     * The system uses the no-argument constructor when it recreates the fragment; the URL then
     * comes only from the saved arguments.
     */
    public Price_List_Web() {
        // Required empty public constructor
    }

    /**
     * The URL is kept in the arguments too, so it is restored if the system recreates the
     * fragment.
     */
    public Price_List_Web(String webUrl) {
        this.webUrl = webUrl;
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_profile_web, container, false);
        // The URL is always read from the arguments, so the fragment must be built with the
        // one-argument constructor or given a "webUrl" argument.
        webUrl = getArguments().getString("webUrl");
        init(view);
        // The dialog is shown before the page starts loading, so it covers the first load.
        showDialog();
        if (mWebView != null) {
            mWebView.setWebViewClient(new MyBrowser());
        }
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(webUrl);
        // A download link does not load in the view; its URL is passed to whichever app handles
        // ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // trigger file download using intent here
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed first, and any open dialog is then dismissed so it does not
        // outlive the fragment.
        mWebView.destroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded so that AdvancedWebView receives the results of activities it
        // started.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    public void init(View view) {
        mWebView = view.findViewById(R.id.webView);
    }

    private void showDialog() {
        loadingDialog = new ProgressDialog(getActivity());
        // The dialog is cancelable, so the user can close it with Back before the page finishes.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL loads in this same view instead of an external browser; returning true tells
            // the WebView that the app has handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start launches its own timer thread. For example, if a page finishes after
            // 3 seconds, onPageFinished clears the flag and closes the dialog, and at 10 seconds
            // the thread sees the flag false and does nothing. If no finish arrives, the thread
            // closes the dialog itself.
            Thread pageTimeout = new Thread(new Runnable() {
                @Override
                public void run() {
                    timeout = true;
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (timeout && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
            pageTimeout.start();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clearing the flag stops any pending timer thread from acting when it wakes.
            timeout = false;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }
}
