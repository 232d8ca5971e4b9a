/*
 * Base type for fetched auth results; both getters may throw NoSuchFieldException.
 */
package com.ixnovel.browser.oauth.model;

/**
 * Holds the access token and open id that AuthFetcher reads from a token response.
 */
public class TokenResult extends AuthResult{
    private String accessToken;
    private String openId;
    public TokenResult (String... tokens){
        if (tokens == null) return;
        // Cases fall through: two values set both fields, one sets only accessToken, and any other
        // count leaves both null.
        switch (tokens.length) {
            case 2:
                openId = tokens[1];
            case 1:
                accessToken = tokens[0];
            default:
                break;
        }
    }
    @Override
    public String getAccessTokenUrl() {
        return accessToken;
    }

    @Override
    public String getOpenIdUrl() {
        return openId;
    }
}
