package com.telretix.browser.bookmark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One bookmark or folder. Folders hold their children, which BookmarkStorage rebuilds after
 * loading; the children are left out of the saved JSON and of Intent extras. Two entries are equal
 * when their ids are.
 */
public class BookmarkInfo implements Serializable {

    public int id;

    public int parentId;

    // 层级, 根文件夹为0
    public int level;

    // 同一文件夹内的位置, 大的排在前面
    public int positionInList;

    public String name;

    public String url;

    // "url" or "folder"
    public String type;

    transient List<BookmarkInfo> childBookMarkInfo;

    public boolean isFolder() {
        return "folder".equals(type);
    }

    public List<BookmarkInfo> getChildBookMarkInfo() {
        if (childBookMarkInfo == null) {
            childBookMarkInfo = new ArrayList<BookmarkInfo>();
        }
        return childBookMarkInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BookmarkInfo && ((BookmarkInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
