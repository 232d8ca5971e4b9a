/*
 * Turns a JSON array of server skin objects into SkinInfo entries. Each known key is copied only
 * when present; a missing key leaves that field as a fresh SkinInfo has it. Parsing stops at the
 * first exception: entries already built are kept, the rest are dropped, and the error is only
 * printed.
 */
package com.telretix.browser.skin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinInfoParser {

    public static List<SkinInfo> parseSkinList(String jsonString) {
        List<SkinInfo> list= new ArrayList<>();
        try {
            // Invalid JSON throws here, which gives an empty list.
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element throws and ends the loop; for example, [{...},{...},5]
                // returns the first two skins.
                JSONObject itemObj = jsonArray.getJSONObject(i);
                SkinInfo skinInfo = new SkinInfo();
                if (itemObj.has("skinId"))
                    skinInfo.setId(itemObj.getInt("skinId"));
                if (itemObj.has("title"))
                    skinInfo.setLabel(itemObj.getString("title"));
                if (itemObj.has("smallImage"))
                    skinInfo.setImg(itemObj.getString("smallImage"));
                if (itemObj.has("bigImage"))
                    skinInfo.setImgPreview(itemObj.getString("bigImage"));
                if(itemObj.has("url"))
                    skinInfo.setSkinPath(itemObj.getString("url"));
                if(itemObj.has("size"))
                    skinInfo.setSize(itemObj.getString("size"));
                if(itemObj.has("skinName"))
                    skinInfo.setName(itemObj.getString("skinName"));
                list.add(skinInfo);
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
