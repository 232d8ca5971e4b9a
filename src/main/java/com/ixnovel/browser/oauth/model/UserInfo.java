/*
 * Holds the nickname, sex, avatar URL and union id that AuthFetcher reads from a user-info
 * response. The two getters inherited from AuthResult always throw, because this result carries
 * neither value.
 */
package com.ixnovel.browser.oauth.model;

public class UserInfo extends AuthResult{
    private String nickname;
    private String sex;
    private String headImgUrl;
    private String unionId;
    public UserInfo(String... args) {
        if (args == null) return;
        // Cases fall through, so four values fill every field and fewer fill only the leading ones
        // in order. There is no case for zero or more than four, so those counts leave all fields
        // null.
        switch (args.length) {
            case 4:
                unionId = args[3];
            case 3:
                headImgUrl = args[2];
            case 2:
                sex = args[1];
            case 1:
                nickname = args[0];
        }
    }

    @Override
    public String getAccessTokenUrl() throws NoSuchFieldException{
        throw new NoSuchFieldException("Access token url not found");
    }

    @Override
    public String getOpenIdUrl() throws NoSuchFieldException{
        throw new NoSuchFieldException("Open id url not found");
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getUnionId() {
        return unionId;
    }

    @Override
    public String toString() {
        // Fields are joined by newlines, and unset ones print as the text null.
        return nickname + "\n" + sex + "\n" + headImgUrl + "\n" + unionId;
    }
}
