/*
 * Supplies a WebView client that stops loading whenever a TLS certificate check reports an error;
 * other WebViewClient behavior stays inherited.
 */
package elsavia.brain.game.com.puzzlequiz2.retrofit;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SSLTolerentWebViewClient extends WebViewClient {

    /**
     * WebView waits for this handler's decision; cancel ends that request instead of proceeding.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages whose certificate failed validation
        handler.cancel();
    }
}
