/*
 * Performs a blocking HTTP GET, reads the whole body, parses it as JSON and turns it into a token
 * result or a user-info result depending on the type argument. Every failure ends in a null return
 * rather than an exception, so callers must check for null. The call blocks until the response has
 * been read.
 */
package com.ixnovel.browser.share;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixnovel.browser.oauth.model.AuthResult;
import com.ixnovel.browser.oauth.model.TokenResult;
import com.ixnovel.browser.oauth.model.UserInfo;

public class AuthFetcher {
    /**
     * type 0 expects access_token and openid keys and yields a TokenResult. type 1 expects
     * nickname, sex, headimgurl and unionid and yields a UserInfo. Any other type returns null.
     */
    public static AuthResult fetchAuthResult(String url, int type) {
        AuthResult result = null;
        HttpURLConnection connection = null;
        InputStream inStream = null;
        try {
            URL mAccessTokenUrl = new URL(url);
            connection = (HttpURLConnection) mAccessTokenUrl.openConnection();
            // Only the connect timeout is set, at 5,000 ms; reading uses the connection's default.
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            inStream = connection.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the body in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            inStream.close();
            JSONObject jsonObject = null;
            try {
                // Bytes are decoded with the platform default charset. A body that isn't a JSON
                // object leaves jsonObject null, and the method then returns null.
                jsonObject = new JSONObject(new String(outStream.toByteArray()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null)
                switch (type) {
                    case 0:
                        // getString throws if a key is missing. That exception isn't caught here
                        // and is discarded by the return in the finally block, so result stays
                        // null.
                        String token = jsonObject.getString("access_token");
                        String openId = jsonObject.getString("openid");
                        result = new TokenResult(token, openId);
                        break;
                    case 1:
                        String nickname = jsonObject.getString("nickname");
                        String sex = jsonObject.getString("sex");
                        String headImgUrl = jsonObject.getString("headimgurl");
                        String unionId = jsonObject.getString("unionid");
                        result = new UserInfo(nickname, sex, headImgUrl, unionId);
                }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (inStream != null) {
                try {
                    // Closes the stream again for paths that failed before the earlier close. The
                    // return below also swallows any exception not caught above.
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null)
                connection.disconnect();
            return result;
        }
    }
}
