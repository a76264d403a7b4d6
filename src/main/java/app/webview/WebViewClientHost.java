package app.webview;

/**
 * The platform's WebViewClient, passing its events to the Dart side's api.
 */
public final class WebViewClientHost {
    public final WebViewClientApi api;

    public WebViewClientHost(WebViewClientApi api) {
        this.api = api;
    }
}
