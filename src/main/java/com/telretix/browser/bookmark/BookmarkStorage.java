/*
 * Stores the bookmark tree as one flat list, mBookmarks, which every mutator replaces by calling
 * rebuild. parentId and positionInList are what the mutators set; rebuild derives the children
 * lists, the levels and the depth-first order from them, so any level a caller passes is
 * overwritten. Deleting takes two steps: deleteBookmark(BookmarkInfo) collects entries in
 * mDeleteList and finalDelete removes them and rebuilds, so anyone who marks entries must then
 * call finalDelete. Changes stay in memory until saveBookmarkFile writes the list as JSON.
 */
package com.telretix.browser.bookmark;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bookmarks and folders in memory, saved as one JSON list. The list is kept in tree order: the
 * root folder (id 1) first, then each folder's children right after it, larger positions first.
 * Every change builds a new list, so a list handed out is never changed afterwards.
 */
public class BookmarkStorage {

    /**
     * New ids start above this value, and isInside stops its upward walk when it reaches it.
     */
    private static final int ROOT_ID = 1;

    private final Gson mGson = new Gson();

    /**
     * volatile so a reader on another thread sees the newest list once rebuild swaps it in.
     */
    private volatile List<BookmarkInfo> mBookmarks = new ArrayList<BookmarkInfo>();

    // deleteBookmark(BookmarkInfo) marks, finalDelete removes
    private final List<BookmarkInfo> mDeleteList = new ArrayList<BookmarkInfo>();

    public BookmarkStorage() {
    }

    /**
     * A new file holds only the root folder.
     */
    public void createFile(File file) {
        BookmarkInfo root = new BookmarkInfo();
        root.id = ROOT_ID;
        root.name = JuziApp.getAppContext().getString(R.string.favorite);
        root.url = "";
        root.type = "folder";
        List<BookmarkInfo> all = new ArrayList<BookmarkInfo>();
        all.add(root);
        rebuild(all);
        saveBookmarkFile(file);
    }

    /**
     * A file that can't be read starts over with the root folder.
     */
    public void init(File file) {
        // read returns null for a missing, empty or unparseable file; createFile then overwrites
        // the file with a root-only list.
        List<BookmarkInfo> list = read(file);
        if (list == null || list.isEmpty()) {
            createFile(file);
        } else {
            rebuild(list);
        }
    }

    private List<BookmarkInfo> read(File file) {
        byte[] data = FileUtils.readBytes(file);
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            // The TypeToken subclass gives Gson the element type; a JsonParseException is logged
            // and treated like an unreadable file.
            return mGson.fromJson(new String(data, StandardCharsets.UTF_8), new BookmarkListType(this).getType());
        } catch (JsonParseException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    public void saveBookmarkFile(File file) {
        FileUtils.writeBytes(file, toJsonString().getBytes(StandardCharsets.UTF_8));
    }

    public String toJsonString() {
        // Gson skips transient fields, so only the flat list is written and the children are
        // rebuilt from parentId when the file is read.
        return mGson.toJson(mBookmarks);
    }

    /**
     * Links every entry to its parent, sets levels from the tree and puts the list in tree order.
     */
    private void rebuild(List<BookmarkInfo> all) {
        // Old children lists are cleared first, so repeated rebuilds over the same entries never
        // add a child twice.
        Map<Integer, BookmarkInfo> byId = new HashMap<Integer, BookmarkInfo>();
        for (BookmarkInfo info : all) {
            byId.put(info.id, info);
            info.getChildBookMarkInfo().clear();
        }
        List<BookmarkInfo> tops = new ArrayList<BookmarkInfo>();
        for (BookmarkInfo info : all) {
            // Entries whose parent id matches nothing, or that name themselves as parent, go to
            // the top level; the root's default parentId of 0 puts it there. With duplicate ids,
            // the map keeps the last entry.
            BookmarkInfo parent = byId.get(info.parentId);
            (parent != null && parent != info ? parent.getChildBookMarkInfo() : tops).add(info);
        }
        List<BookmarkInfo> ordered = new ArrayList<BookmarkInfo>();
        addInOrder(ordered, tops, 0);
        mBookmarks = ordered;
    }

    private void addInOrder(List<BookmarkInfo> ordered, List<BookmarkInfo> items, int level) {
        // Sorts each sibling list in place, then recurses, so children follow their parent; for a
        // root holding A (position 2) and B (position 5), with C inside B, the order is root, B,
        // C, A.
        Collections.sort(items, new PositionComparator(this));
        for (BookmarkInfo info : items) {
            info.level = level;
            ordered.add(info);
            addInOrder(ordered, info.getChildBookMarkInfo(), level + 1);
        }
    }

    /**
     * One more than the largest id stored; for ids 1, 2 and 7 it returns 8, and deleting the entry
     * with the largest id lets that id be given out again.
     */
    private int nextId() {
        int max = ROOT_ID;
        for (BookmarkInfo info : mBookmarks) {
            max = Math.max(max, info.id);
        }
        return max + 1;
    }

    // 新条目排在文件夹最前面
    private int topPosition(int parentId) {
        // Starting at -1 gives 0 in an empty folder; with positions 0 and 3 present it returns 4,
        // which sorts first.
        int max = -1;
        for (BookmarkInfo info : mBookmarks) {
            if (info.parentId == parentId) {
                max = Math.max(max, info.positionInList);
            }
        }
        return max + 1;
    }

    public void addBookmark(String name, String url, int parentId, int level, String type) {
        BookmarkInfo info = new BookmarkInfo();
        info.id = nextId();
        info.name = name;
        info.url = url;
        info.parentId = parentId;
        // rebuild resets level from the tree, so the value passed in here does not last.
        info.level = level;
        info.type = type;
        info.positionInList = topPosition(parentId);
        List<BookmarkInfo> all = new ArrayList<BookmarkInfo>(mBookmarks);
        all.add(info);
        rebuild(all);
    }

    public void updateBookmark(int id, String title, String url, int parentId, int level) {
        BookmarkInfo info = queryBookmarkInfoById(id);
        // A missing id, or a move of a folder into itself or into a folder it holds, changes
        // nothing and reports nothing.
        if (info != null && !isInside(parentId, info)) {
            // Only a change of folder gives the entry a new top position; within the same folder
            // it keeps its place.
            if (info.parentId != parentId) {
                info.positionInList = topPosition(parentId);
                info.parentId = parentId;
            }
            info.name = title;
            info.url = url;
            info.level = level;
            // The entries were changed in place, so rebuilding over a copy re-sorts and publishes
            // a new list.
            rebuild(new ArrayList<BookmarkInfo>(mBookmarks));
        }
    }

    /**
     * Moves the entries (and what folders hold) into the folder savePath. A folder is not moved
     * into itself or into a folder it holds.
     */
    public void changeBookmarkSavePath(BookmarkInfo savePath, List<BookmarkInfo> bookMarkInfoList) {
        for (BookmarkInfo item : bookMarkInfoList) {
            BookmarkInfo info = queryBookmarkInfoById(item.id);
            // Because parentId is set on the stored object before the next item is handled, each
            // later item gets a higher position; moving X then Y into an empty folder gives X 0
            // and Y 1, so Y is listed first.
            if (info != null && !isInside(savePath.id, info)) {
                info.positionInList = topPosition(savePath.id);
                info.parentId = savePath.id;
            }
        }
        rebuild(new ArrayList<BookmarkInfo>(mBookmarks));
    }

    // 文件夹folderId是info本身或在info之下
    private boolean isInside(int folderId, BookmarkInfo info) {
        // Walks up from folderId towards the root; for a move of folder A into A/B, the walk
        // visits B and then A, finds A and returns true. The root itself is never matched.
        for (BookmarkInfo folder = queryBookmarkInfoById(folderId); folder != null && folder.id != ROOT_ID;
                folder = queryBookmarkInfoById(folder.parentId)) {
            if (folder.id == info.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the entry at originPosition of the given folder list to targetPosition.
     */
    public void changeItemPos(List<BookmarkInfo> bookMarkInfoListToMove, int targetPosition, int originPosition) {
        // Works on a copy, so the caller's list is untouched; for [a, b, c, d], moving index 0 to
        // index 2 gives [b, c, a, d] with positions 3, 2, 1, 0. Out-of-range indexes throw
        // IndexOutOfBoundsException.
        List<BookmarkInfo> list = new ArrayList<BookmarkInfo>(bookMarkInfoListToMove);
        list.add(targetPosition, list.remove(originPosition));
        for (int i = 0; i < list.size(); i++) {
            BookmarkInfo info = queryBookmarkInfoById(list.get(i).id);
            if (info != null) {
                info.positionInList = list.size() - 1 - i;
            }
        }
        rebuild(new ArrayList<BookmarkInfo>(mBookmarks));
    }

    /**
     * Numbers the list's entries in their current order, first one highest.
     */
    public void changeOthermarkPosition(List<BookmarkInfo> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            // The given entries are changed directly, with no lookup by id, so they must be the
            // stored objects for the order to take effect.
            infoList.get(i).positionInList = infoList.size() - 1 - i;
        }
        rebuild(new ArrayList<BookmarkInfo>(mBookmarks));
    }

    public void deleteBookmarkById(int id) {
        BookmarkInfo info = queryBookmarkInfoById(id);
        if (info != null) {
            deleteBookmark(info);
            // Mark and remove in one call, so a single delete needs no separate finalDelete.
            finalDelete();
        }
    }

    public void deleteBookmark(String url) {
        // Marks every bookmark with this exact url but no folder; url must be non-null for equals
        // to be called on it.
        for (BookmarkInfo info : mBookmarks) {
            if (!info.isFolder() && url.equals(info.url)) {
                deleteBookmark(info);
            }
        }
        finalDelete();
    }

    /**
     * Marks the entry, and everything a folder holds, for finalDelete.
     */
    public void deleteBookmark(BookmarkInfo bookmarkInfo) {
        // The lookup by id makes a copy, for example one from an Intent extra, mark the stored
        // object; the recursion marks the contents of nested folders too.
        BookmarkInfo info = queryBookmarkInfoById(bookmarkInfo.id);
        if (info != null) {
            mDeleteList.add(info);
            for (BookmarkInfo child : info.getChildBookMarkInfo()) {
                deleteBookmark(child);
            }
        }
    }

    public void finalDelete() {
        List<BookmarkInfo> all = new ArrayList<BookmarkInfo>(mBookmarks);
        // removeAll uses equals, which compares ids, so marked entries are removed even when the
        // marked objects are copies.
        all.removeAll(mDeleteList);
        mDeleteList.clear();
        rebuild(all);
    }

    public List<BookmarkInfo> queryBookmarkInfo() {
        // The live list is returned; callers must not change it, since mutators replace it rather
        // than edit it.
        return mBookmarks;
    }

    public BookmarkInfo queryBookmarkInfoById(int id) {
        for (BookmarkInfo info : mBookmarks) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    public BookmarkInfo queryBookmarkInfoByUrl(String url) {
        for (BookmarkInfo info : mBookmarks) {
            if (!info.isFolder() && info.url != null && info.url.equals(url)) {
                return info;
            }
        }
        return null;
    }

    public boolean isUrlExist(String url) {
        return queryBookmarkInfoByUrl(url) != null;
    }

    public boolean isFolderExist(String folderName) {
        for (BookmarkInfo info : mBookmarks) {
            // Matches an exact, case-sensitive name on any folder in the tree.
            if (info.isFolder() && info.name.equals(folderName)) {
                return true;
            }
        }
        return false;
    }

    // 只有根文件夹
    public boolean isEmpty() {
        return mBookmarks.size() <= 1;
    }

    /**
     * needSave keeps the current entries and adds the file's folders and the bookmarks whose url
     * is not stored yet; otherwise the file's entries replace them. False when the file can't be
     * read.
     */
    public boolean importBookmarkFromFile(File file, boolean needSave) {
        List<BookmarkInfo> list = read(file);
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (!needSave) {
            // In replace mode the file's entries, ids included, become the whole tree.
            rebuild(list);
            return true;
        }
        // Maps ids from the file to newly assigned ids; the file's root maps to the stored root.
        Map<Integer, Integer> ids = new HashMap<Integer, Integer>();
        ids.put(ROOT_ID, ROOT_ID);
        List<BookmarkInfo> all = new ArrayList<BookmarkInfo>(mBookmarks);
        int next = nextId();
        for (BookmarkInfo info : list) {
            // isUrlExist checks only entries stored before the import, so two bookmarks with the
            // same url in the file are both added; folders are always added, even when one with
            // the same name exists.
            if (info.id == ROOT_ID || (!info.isFolder() && isUrlExist(info.url))) {
                continue;
            }
            ids.put(info.id, next);
            info.id = next++;
            // Only parents met earlier in the file are mapped, which tree order ensures; for a
            // file folder 5 holding bookmark 6, with next id 10, they become 10 and 11 with parent
            // 10. An unmapped parent sends the entry to the root.
            Integer parentId = ids.get(info.parentId);
            info.parentId = parentId != null ? parentId : ROOT_ID;
            all.add(info);
        }
        rebuild(all);
        return true;
    }

    class PositionComparator implements Comparator<BookmarkInfo>{
    final BookmarkStorage storage;

    PositionComparator(BookmarkStorage storage)
    {
        this.storage = storage;
    }

    /**
     * Sorts by positionInList, larger positions first; for example 5 sorts before 2.
     */
    public int compare(BookmarkInfo lhs, BookmarkInfo rhs) {
        // Collections.sort is stable, so entries with equal positions keep their previous relative
        // order.
        if ((lhs.positionInList) == rhs.positionInList){
            return 0;
        }else if ((lhs.positionInList) > (rhs.positionInList)){
            return -1;
        }else
            return 1;
    }
    }

    /**
     * Gson type token that keeps List<BookmarkInfo> available after erasure, for deserialising the
     * bookmark JSON.
     */
    class BookmarkListType extends TypeToken<List<BookmarkInfo>>{
    final BookmarkStorage storage;

    BookmarkListType(BookmarkStorage storage)
    {
        this.storage = storage;
    }
    }
}
