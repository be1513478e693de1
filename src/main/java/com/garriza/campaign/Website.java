/*
 * Campaign subtype holding a web address and a webview flag; setUri makes sure a scheme is
 * present.
 */
package com.garriza.campaign;

public class Website extends Campaign {

    private boolean webview;
    private String uri;

    public Website() {
        super();
    }

    public boolean isWebview() {
        return webview;
    }

    public void setWebview(boolean webview) {
        this.webview = webview;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        if (uri != null && !uri.regionMatches(true, 0, "http://", 0, 7)
                && !uri.regionMatches(true, 0, "https://", 0, 8)) {
            this.uri = "http://"+uri;
        } else {
            this.uri = uri;
        }
    }

    @Override
    public String toString() {
        return "Website{" +
                "webview=" + webview +
                ", uri='" + uri + '\'' +
                '}';
    }
}
