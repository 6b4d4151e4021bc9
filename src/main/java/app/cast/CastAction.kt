package app.cast

import android.content.Context
import android.os.Handler
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.core.DeferredTask
import com.example.mytvscreenshare.ui.ShareReceiverActivity

class CastAction(
	val `$item`  : Any,
	val variant : Int
) : (Any?) -> Any? {
	/**
	 * Variant 0 builds a WebView for the URL in $item. Any other variant announces a cast of the
	 * given share item.
	 */
	override fun invoke(targetHost : Any?) : Any? {
		when(this.variant) {
			0 -> {
				val context = targetHost as Context
				val webView = WebView(context)
				webView.webViewClient = WebViewClient()
				webView.settings.javaScriptEnabled = true
				webView.settings.domStorageEnabled = true
				// This lets page media start playing without a tap.
				webView.settings.mediaPlaybackRequiresUserGesture = false
				webView.loadUrl(this.`$item` as String)
				return webView
			}
			else -> {
				val activity = this.`$item` as ShareReceiverActivity
				val shareItem = targetHost as ImageSource
				Log.i("ShareReceiver","Casting to TV: "+shareItem)
				Toast.makeText(activity,"Casting to TV...",Toast.LENGTH_SHORT).show()
				// After 1500 ms, DeferredTask(activity) runs on the main looper, once the
				// toast has appeared, and closes the share screen.
				Handler(activity.mainLooper).postDelayed(DeferredTask(activity),1500L)
				return Unit
			}
			
		}
	}
}
