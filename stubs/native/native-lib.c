/*
 * Stand-in for the app's native-lib JNI library: getcategory() returns the two URLs of the local
 * sticker server, in the form StickerSplashActivity decodes ("<part0>&<part1>"; each part is the
 * Base64 of a URL with one filler character put before every Base64 character).
 * part0: the sticker index URL, <server>index.json
 * part1: the base URL the app appends "<category>/<file>" to, <server>stickers/
 * <server> comes from the environment variable STICKER_SERVER (ending in "/"), default below.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* Appends to out the Base64 of s (standard alphabet, with padding), each character preceded by a filler. */
static char *encode(char *out, const char *s) {
    size_t n = strlen(s);
    const unsigned char *p = (const unsigned char *) s;
    size_t k = 0;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = p[i] << 16 | (i + 1 < n ? p[i + 1] << 8 : 0) | (i + 2 < n ? p[i + 2] : 0);
        char c[4] = {B64[v >> 18 & 63], B64[v >> 12 & 63],
                     i + 1 < n ? B64[v >> 6 & 63] : '=', i + 2 < n ? B64[v & 63] : '='};
        for (int j = 0; j < 4; j++, k++) {
            *out++ = B64[(k * 7 + 13) % 64];
            *out++ = c[j];
        }
    }
    return out;
}

JNIEXPORT jstring JNICALL
Java_com_ixvofen_stickermaker_activity_StickerSplashActivity_getcategory(JNIEnv *env, jobject thiz) {
    const char *base = getenv("STICKER_SERVER");
    if (base == NULL || *base == '\0') {
        base = "http://127.0.0.1:8089/";
    }
    size_t len = strlen(base) + 16;
    char *index = malloc(len), *files = malloc(len);
    strcpy(index, base);
    strcat(index, "index.json");
    strcpy(files, base);
    strcat(files, "stickers/");
    /* Base64 makes 4 characters of 3 bytes, doubled by the fillers. */
    char *buf = malloc(8 * len), *end;
    end = encode(buf, index);
    *end++ = '&';
    end = encode(end, files);
    *end = '\0';
    jstring result = (*env)->NewStringUTF(env, buf);
    free(index);
    free(files);
    free(buf);
    return result;
}
