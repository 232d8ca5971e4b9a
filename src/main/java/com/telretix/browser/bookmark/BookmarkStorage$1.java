package com.telretix.browser.bookmark;

import java.util.Comparator;

class BookmarkStorage$1 implements Comparator<BookmarkInfo>{
final BookmarkStorage this$0;

BookmarkStorage$1(BookmarkStorage storage)
{
    this.this$0 = storage;
}

/**
 * Sorts by positionInList, larger positions first; for example 5 sorts before 2.
 */
public int compare(BookmarkInfo lhs, BookmarkInfo rhs) {
    if ((lhs.positionInList) == rhs.positionInList){
        return 0;
    }else if ((lhs.positionInList) > (rhs.positionInList)){
        return -1;
    }else
        return 1;
}
}
