/*
 * Checks that the in-app web activity loads the address given in its "url" extra into its WebView
 * with JavaScript turned on, and that its WebViewClient keeps any link the page follows inside
 * that same WebView.
 */
package com.quarilia.bgclouds.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quarilia.bgclouds.R;
import com.quarilia.bgclouds.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class AtyWebViewTest {

    @Test
    public void anIntentWithAUrlShowsThatPageAndItsLinksOpenInPlace() throws Exception {
        String host = "http://" + TestSupport.server().getHost();
        Intent intent = new Intent().putExtra("url", host + "/article_view?id=1002");
        AtyWebView page = Robolectric.buildActivity(AtyWebView.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.new_webView);
        assertEquals(host + "/article_view?id=1002", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A true result means the client handles the link itself and does not pass it on; the next
        // assertion shows that it loaded the link into the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, host + "/article_view?id=1003"));
        assertEquals(host + "/article_view?id=1003", shadowOf(web).getLastLoadedUrl());
    }
}
