package com.telretix.browser.bookmark;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that keeps List<BookmarkInfo> available after erasure, for deserialising the
 * bookmark JSON.
 */
class BookmarkStorage$2 extends TypeToken<List<BookmarkInfo>>{
final BookmarkStorage this$0;

BookmarkStorage$2(BookmarkStorage storage)
{
    this.this$0 = storage;
}
}
