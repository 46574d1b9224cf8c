// Stand-in for im.delight.android AdvancedWebView (not served here): a WebView with the members the
// app calls.
package im.delight.android.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Results of the file chooser the page opened; this view opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
