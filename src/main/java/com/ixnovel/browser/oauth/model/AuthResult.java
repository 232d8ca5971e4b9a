package com.ixnovel.browser.oauth.model;

/**
 * Getters declare NoSuchFieldException so a subtype without these values can refuse them.
 */
public abstract class AuthResult {
    public abstract String getAccessTokenUrl () throws NoSuchFieldException;
    public abstract String getOpenIdUrl () throws NoSuchFieldException;
}
