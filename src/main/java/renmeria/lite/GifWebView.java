/*
 * WebView that loads the given URL on a transparent background, letting BatteryActivity overlay
 * its animated GIF.
 */
package renmeria.lite;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

public class GifWebView extends WebView {
	/*
	 * Class used for animating Image
	 */
	public GifWebView(Context context, String path) {
		super(context);
		loadUrl(path);
		setBackgroundColor(Color.TRANSPARENT);
	}
}
