// A small replacement for the Icarus rich text editor (not served). It keeps the note's HTML, shows
// it in the WebView and hands it back as JSON {"content": ...}. Its editor script is not run, so
// the note's HTML is written through the HTML popover (a plain dialog).
package com.github.mr5.icarus;

import android.text.TextUtils;
import android.webkit.WebView;

import com.github.mr5.icarus.entity.Options;

import org.json.JSONObject;

public class Icarus {
    private final Options options;
    private final WebView webView;
    private String content = "";

    /**
     * The toolbar's buttons wire themselves (TextViewButton), so the toolbar is not kept.
     */
    public Icarus(Toolbar toolbar, Options options, WebView webView) {
        this.options = options;
        this.webView = webView;
    }

    /**
     * Shows the content, or the placeholder while there is none.
     */
    public void render() {
        String html = content.isEmpty()
                ? "<p style=\"color:#999999\">" + TextUtils.htmlEncode(options.getPlaceholder()) + "</p>"
                : content;
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void setContent(String content) {
        this.content = content;
        render();
    }

    public void getContent(Callback callback) {
        callback.run("{\"content\":" + JSONObject.quote(content) + "}");
    }
}
