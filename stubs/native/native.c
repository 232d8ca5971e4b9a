/* stand-in for the app's native engine (libnative.so) behind jni.NativeManager */
/*
 * Keeps the suggestion data the app hands over, per type (0 top sites, 1 history, 2 bookmarks),
 * and answers addressInput with the entries whose url or title contains the typed bytes.
 *
 * initNativeQueryData(type, data) replaces the entries of a type. data is either a JSON array of
 * objects (fields "url", and "title" or "name"; history and bookmarks), or text with one site a
 * line, "url" or "url title" (top sites). Objects without a url (bookmark folders) are skipped.
 * addItem(type, bytes, key, visitCount, lastVisitTime) adds one entry whose title is bytes.
 * addressInput(bytes) returns the address bar's result rows, a JSON array of the matches that have
 * a url, in type order then insertion order, each url once: [{"title":"...","url":"..."}, ...]
 * (a top site without a title has its url as title).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TYPE_COUNT 8

typedef struct {
    char *url;
    char *title;
    char *key;
    int count;
    long long time;
} Entry;

typedef struct {
    Entry *items;
    int size;
    int capacity;
} EntryList;

static EntryList lists[TYPE_COUNT];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* ---- small growable string ---- */

typedef struct {
    char *data;
    size_t len;
    size_t cap;
} Buf;

static void buf_put(Buf *b, const char *s, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 64;
        while (b->len + n + 1 > cap) {
            cap *= 2;
        }
        b->data = realloc(b->data, cap);
        b->cap = cap;
    }
    memcpy(b->data + b->len, s, n);
    b->len += n;
    b->data[b->len] = '\0';
}

static void buf_str(Buf *b, const char *s) {
    buf_put(b, s, strlen(s));
}

static char *dup_n(const char *s, size_t n) {
    char *d = malloc(n + 1);
    memcpy(d, s, n);
    d[n] = '\0';
    return d;
}

/* ---- entry lists ---- */

static void clear_list(EntryList *list) {
    for (int i = 0; i < list->size; i++) {
        free(list->items[i].url);
        free(list->items[i].title);
        free(list->items[i].key);
    }
    free(list->items);
    list->items = NULL;
    list->size = 0;
    list->capacity = 0;
}

/* Takes ownership of the strings. */
static void add_entry(EntryList *list, char *url, char *title, char *key, int count, long long time) {
    if (list->size == list->capacity) {
        list->capacity = list->capacity ? list->capacity * 2 : 16;
        list->items = realloc(list->items, list->capacity * sizeof(Entry));
    }
    Entry *e = &list->items[list->size++];
    e->url = url;
    e->title = title;
    e->key = key;
    e->count = count;
    e->time = time;
}

/* ---- JSON input ---- */

static const char *skip_ws(const char *p) {
    while (*p == ' ' || *p == '\t' || *p == '\n' || *p == '\r') {
        p++;
    }
    return p;
}

static void put_utf8(Buf *b, unsigned int c) {
    char out[3];
    if (c < 0x80 && c != 0) {
        out[0] = (char) c;
        buf_put(b, out, 1);
    } else if (c < 0x800) {
        out[0] = (char) (0xC0 | (c >> 6));
        out[1] = (char) (0x80 | (c & 0x3F));
        buf_put(b, out, 2);
    } else {
        out[0] = (char) (0xE0 | (c >> 12));
        out[1] = (char) (0x80 | ((c >> 6) & 0x3F));
        out[2] = (char) (0x80 | (c & 0x3F));
        buf_put(b, out, 3);
    }
}

/* p is on the opening quote; returns the position after the closing quote. */
static const char *parse_string(const char *p, Buf *out) {
    p++;
    while (*p && *p != '"') {
        if (*p == '\\' && p[1]) {
            p++;
            switch (*p) {
                case 'n': buf_str(out, "\n"); break;
                case 't': buf_str(out, "\t"); break;
                case 'r': buf_str(out, "\r"); break;
                case 'b': buf_str(out, "\b"); break;
                case 'f': buf_str(out, "\f"); break;
                case 'u': {
                    unsigned int c = 0;
                    for (int i = 1; i <= 4 && p[i]; i++) {
                        char h = p[i];
                        c = c * 16 + (h >= 'a' ? h - 'a' + 10 : h >= 'A' ? h - 'A' + 10 : h - '0');
                    }
                    put_utf8(out, c);
                    p += 4;
                    break;
                }
                default: buf_put(out, p, 1); break;
            }
            p++;
        } else {
            buf_put(out, p, 1);
            p++;
        }
    }
    return *p ? p + 1 : p;
}

/* Skips any JSON value; returns the position after it. */
static const char *skip_value(const char *p) {
    p = skip_ws(p);
    if (*p == '"') {
        Buf tmp = {0};
        p = parse_string(p, &tmp);
        free(tmp.data);
        return p;
    }
    if (*p == '{' || *p == '[') {
        int depth = 0;
        while (*p) {
            if (*p == '"') {
                Buf tmp = {0};
                p = parse_string(p, &tmp);
                free(tmp.data);
                continue;
            }
            if (*p == '{' || *p == '[') {
                depth++;
            } else if (*p == '}' || *p == ']') {
                depth--;
                if (depth == 0) {
                    return p + 1;
                }
            }
            p++;
        }
        return p;
    }
    while (*p && *p != ',' && *p != '}' && *p != ']') {
        p++;
    }
    return p;
}

/* p is on '{'; adds the object's url and title as an entry when it has a url (bookmark folders
 * have none); returns the position after it. */
static const char *parse_object(const char *p, EntryList *list) {
    char *url = NULL;
    char *title = NULL;
    p = skip_ws(p + 1);
    while (*p && *p != '}') {
        if (*p != '"') {
            p = skip_value(p);
        } else {
            Buf key = {0};
            p = skip_ws(parse_string(p, &key));
            if (*p == ':') {
                p = skip_ws(p + 1);
            }
            int wanted = key.data && (strcmp(key.data, "url") == 0 || strcmp(key.data, "title") == 0
                                      || strcmp(key.data, "name") == 0);
            if (wanted && *p == '"') {
                Buf value = {0};
                p = parse_string(p, &value);
                if (value.data == NULL) {
                    value.data = dup_n("", 0);
                }
                char **slot = strcmp(key.data, "url") == 0 ? &url : &title;
                if (*slot == NULL || (*slot)[0] == '\0') {
                    free(*slot);
                    *slot = value.data;
                } else {
                    free(value.data);
                }
            } else {
                p = skip_value(p);
            }
            free(key.data);
        }
        p = skip_ws(p);
        if (*p == ',') {
            p = skip_ws(p + 1);
        }
    }
    if (url && url[0]) {
        add_entry(list, url, title, NULL, 0, 0);
    } else {
        free(url);
        free(title);
    }
    return *p ? p + 1 : p;
}

static void parse_json_array(const char *p, EntryList *list) {
    p = skip_ws(p + 1);
    while (*p && *p != ']') {
        if (*p == '{') {
            p = parse_object(p, list);
        } else {
            p = skip_value(p);
        }
        p = skip_ws(p);
        if (*p == ',') {
            p = skip_ws(p + 1);
        }
    }
}

static void parse_lines(const char *p, EntryList *list) {
    while (*p) {
        const char *end = p;
        while (*end && *end != '\n') {
            end++;
        }
        const char *s = p;
        const char *e = end;
        while (s < e && (*s == ' ' || *s == '\t' || *s == '\r')) s++;
        while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r')) e--;
        if (s < e) {
            const char *sp = s;
            while (sp < e && *sp != ' ' && *sp != '\t') sp++;
            const char *t = sp;
            while (t < e && (*t == ' ' || *t == '\t')) t++;
            add_entry(list, dup_n(s, sp - s), t < e ? dup_n(t, e - t) : NULL, NULL, 0, 0);
        }
        p = *end ? end + 1 : end;
    }
}

/* ---- matching and output ---- */

static char lower(char c) {
    return (c >= 'A' && c <= 'Z') ? (char) (c - 'A' + 'a') : c;
}

static int contains(const char *text, const char *needle, size_t n) {
    if (text == NULL) {
        return 0;
    }
    size_t len = strlen(text);
    for (size_t i = 0; i + n <= len; i++) {
        size_t j = 0;
        while (j < n && lower(text[i + j]) == lower(needle[j])) {
            j++;
        }
        if (j == n) {
            return 1;
        }
    }
    return 0;
}

static void put_json_string(Buf *b, const char *s) {
    buf_str(b, "\"");
    for (; *s; s++) {
        unsigned char c = (unsigned char) *s;
        if (c == '"' || c == '\\') {
            char esc[2] = {'\\', (char) c};
            buf_put(b, esc, 2);
        } else if (c < 0x20) {
            static const char hex[] = "0123456789abcdef";
            char esc[6] = {'\\', 'u', '0', '0', hex[c >> 4], hex[c & 15]};
            buf_put(b, esc, 6);
        } else {
            buf_put(b, (const char *) &c, 1);
        }
    }
    buf_str(b, "\"");
}

static void put_field(Buf *b, const char *name, const char *value) {
    if (value != NULL) {
        buf_str(b, ",\"");
        buf_str(b, name);
        buf_str(b, "\":");
        put_json_string(b, value);
    }
}

/* ---- JNI ---- */

JNIEXPORT void JNICALL
Java_com_telretix_browser_jni_NativeManager_init(JNIEnv *env, jclass cls, jobject context) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < TYPE_COUNT; i++) {
        clear_list(&lists[i]);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_telretix_browser_jni_NativeManager_initNativeQueryData(JNIEnv *env, jclass cls, jint type,
                                                                jstring data) {
    if (type < 0 || type >= TYPE_COUNT || data == NULL) {
        return;
    }
    const char *text = (*env)->GetStringUTFChars(env, data, NULL);
    pthread_mutex_lock(&lock);
    clear_list(&lists[type]);
    const char *p = skip_ws(text);
    if (*p == '[') {
        parse_json_array(p, &lists[type]);
    } else {
        parse_lines(p, &lists[type]);
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, data, text);
}

JNIEXPORT void JNICALL
Java_com_telretix_browser_jni_NativeManager_addItem(JNIEnv *env, jclass cls, jint type, jbyteArray bytes,
                                                    jstring key, jint visitCount, jlong lastVisitTime) {
    if (type < 0 || type >= TYPE_COUNT || bytes == NULL) {
        return;
    }
    jsize n = (*env)->GetArrayLength(env, bytes);
    char *title = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) title);
    title[n] = '\0';
    char *keyCopy = NULL;
    if (key != NULL) {
        const char *k = (*env)->GetStringUTFChars(env, key, NULL);
        keyCopy = dup_n(k, strlen(k));
        (*env)->ReleaseStringUTFChars(env, key, k);
    }
    pthread_mutex_lock(&lock);
    add_entry(&lists[type], NULL, title, keyCopy, visitCount, lastVisitTime);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL
Java_com_telretix_browser_jni_NativeManager_addressInput(JNIEnv *env, jclass cls, jbyteArray bytes) {
    jsize n = bytes == NULL ? 0 : (*env)->GetArrayLength(env, bytes);
    char *input = malloc(n + 1);
    if (n > 0) {
        (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) input);
    }
    input[n] = '\0';
    Buf out = {0};
    buf_str(&out, "[");
    int first = 1;
    pthread_mutex_lock(&lock);
    int total = 0;
    for (int t = 0; t < TYPE_COUNT; t++) {
        total += lists[t].size;
    }
    const char **listed = malloc((total + 1) * sizeof(char *));
    int listedCount = 0;
    for (int t = 0; t < TYPE_COUNT && n > 0; t++) {
        for (int i = 0; i < lists[t].size; i++) {
            Entry *e = &lists[t].items[i];
            if (e->url == NULL || (!contains(e->url, input, n) && !contains(e->title, input, n))) {
                continue;
            }
            int seen = 0;
            for (int k = 0; k < listedCount && !seen; k++) {
                seen = strcmp(listed[k], e->url) == 0;
            }
            if (seen) {
                continue;
            }
            listed[listedCount++] = e->url;
            buf_str(&out, first ? "{\"title\":" : ",{\"title\":");
            put_json_string(&out, e->title != NULL ? e->title : e->url);
            put_field(&out, "url", e->url);
            buf_str(&out, "}");
            first = 0;
        }
    }
    free(listed);
    pthread_mutex_unlock(&lock);
    buf_str(&out, "]");
    free(input);
    jstring result = (*env)->NewStringUTF(env, out.data);
    free(out.data);
    return result;
}
