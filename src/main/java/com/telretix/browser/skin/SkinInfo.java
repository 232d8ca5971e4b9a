package com.telretix.browser.skin;

import java.io.Serializable;

/**
 * One skin of the skin list, passed to SkinPreviewActivity as the "SkinInfo" extra. Id 0 is the
 * default skin, which needs no file.
 */
public class SkinInfo implements Serializable {

    private int id;
    private String label;
    private String img;
    private String imgPreview;
    private String skinPath;
    private String size;
    private String name;
    private boolean checked;

    /**
     * The id under which the same skin's files may already be stored. No skin is known under a
     * second id, so every id maps to itself.
     */
    public static int getMappingId(int id) {
        return id;
    }

    public int getMappingId() {
        return getMappingId(id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgPreview() {
        return imgPreview;
    }

    public void setImgPreview(String imgPreview) {
        this.imgPreview = imgPreview;
    }

    public String getSkinPath() {
        return skinPath;
    }

    public void setSkinPath(String skinPath) {
        this.skinPath = skinPath;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
