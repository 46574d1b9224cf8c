/*
 * Opens the user's registration or profile web form in an AdvancedWebView. The form's URL is built
 * from the mobile number and scheme code stored in preferences. Links stay inside the view, and
 * the fragment lifecycle and activity results are forwarded to the web view.
 */
package com.lorvivio.app.electrician.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import im.delight.android.webview.AdvancedWebView;

public class Profile_web extends Fragment {
    AdvancedWebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_profile_web, container, false);
        init(view);
        // The mobile number and scheme code come from preferences under the keys "elemob" and
        // "scode". They are inserted into the query string exactly as stored, without URL
        // encoding.
        String url = "https://portal.example/EmployeeUser/CreateEditUserRegistrationMob?MobileNo=" + AppPreferences.getInstance().get(getActivity(), "elemob") + "&SchemeCode=" + AppPreferences.getInstance().get(getActivity(), "scode") + "&Source=MOV";
        if (mWebView != null) {
            mWebView.setWebViewClient(new MyBrowser());
        }
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url);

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
        // The web view is destroyed with the fragment, so it is not reused after onDestroy.
        mWebView.destroy();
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
        // The home image on HomeActivity is made visible each time this view is created.
        HomeActivity.HomeImage.setVisibility(View.VISIBLE);
        mWebView = view.findViewById(R.id.webView);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link loads in this same view; returning true tells the WebView that the app has
            // handled it.
            view.loadUrl(url);
            return true;
        }
    }
}
