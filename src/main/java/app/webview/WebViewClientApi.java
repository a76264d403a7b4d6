package app.webview;

import app.tasks.ApiRegistrar;

/**
 * The Dart side's WebViewClient, reached through the registrar's channels.
 */
public final class WebViewClientApi {
    public final ApiRegistrar registrar;

    public WebViewClientApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
