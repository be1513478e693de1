/*
 * Campaign subtype whose only addition is a uri string, returned by getUri and printed by
 * toString.
 */
package com.garriza.campaign;

public class YoutubeVideo extends Campaign {
    private String uri;

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "YoutubeVideo{" +
                "uri='" + uri + '\'' +
                '}';
    }
}
