/*
 * Reads the cached skin list from skin_config under skinDir and parses it into SkinInfo objects.
 * Any failure, including a missing file, is printed, and an empty list is returned.
 */
package com.telretix.browser.skin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SkinConfigReader {

    public static List<SkinInfo> loadSkinConfig() {
        List<SkinInfo> skins = new ArrayList<>();
        try (InputStream inputStream = new FileInputStream(SkinImageLoader.skinDir + "skin_config")) {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String jsonString = new String(buffer);
            skins = SkinInfoParser.parseSkinList(jsonString);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skins;
    }

}
