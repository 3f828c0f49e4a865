/*
 * A single Robolectric test checks how SSLTolerentWebViewClient, set on a WebView, answers a
 * certificate error. It calls the client's SSL callback directly with an expired-certificate error
 * and a handler that records which of its two methods ran.
 */
package elsavia.brain.game.com.puzzlequiz2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elsavia.brain.game.com.puzzlequiz2.activity_match.List;
import elsavia.brain.game.com.puzzlequiz2.retrofit.SSLTolerentWebViewClient;

@RunWith(RobolectricTestRunner.class)
public class SSLTolerentWebViewClientTest {

    @Test
    public void aPageWhoseCertificateFailsIsCancelled() {
        // A WebView needs a Context; the List activity, built and set up by Robolectric, provides
        // one.
        WebView webView = new WebView(Robolectric.buildActivity(List.class).setup().get());
        webView.setWebViewClient(new SSLTolerentWebViewClient());
        StringBuilder answer = new StringBuilder();
        // Records the calls; the exact "cancel" asserted below rules out proceed being called,
        // alone or as well.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer.append("proceed");
            }

            @Override
            public void cancel() {
                answer.append("cancel");
            }
        };
        SslError expired = new SslError(SslError.SSL_EXPIRED, new SslCertificate("site", "ca", "2020-01-01", "2021-01-01"), "https://site/");
        // The callback is invoked directly on the client that was set, so no page load is needed
        // to reach it.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, expired);
        assertEquals("cancel", answer.toString());
    }
}
