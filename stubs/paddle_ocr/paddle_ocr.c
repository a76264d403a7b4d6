// Stand-in for libpaddle_ocr (PaddleOCR's JNI library for com.zallania.app.PaddleOcrPlugin, not to
// be had here): the same four native methods, handing the recognition on to Tesseract (Debian's
// libtesseract with its eng, chi_sim and osd language data) through its C API.
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include <leptonica/allheaders.h>
#include <tesseract/capi.h>

// One engine: a recognizer for the app's languages and an orientation detector.
typedef struct {
    TessBaseAPI *ocr;
    TessBaseAPI *osd;
} Engine;

static void end(TessBaseAPI *api) {
    if (api == NULL) return;
    TessBaseAPIEnd(api);
    TessBaseAPIDelete(api);
}

static TessBaseAPI *start(const char *language, TessPageSegMode mode) {
    TessBaseAPI *api = TessBaseAPICreate();
    // A null data path is Tesseract's own: TESSDATA_PREFIX or Debian's tessdata folder.
    if (TessBaseAPIInit3(api, NULL, language) != 0) {
        TessBaseAPIDelete(api);
        return NULL;
    }
    TessBaseAPISetPageSegMode(api, mode);
    return api;
}

// The language data is Tesseract's own, so the app's assets are not read.
JNIEXPORT jlong JNICALL Java_com_zallania_app_PaddleOcrPlugin_nativeInit(JNIEnv *env, jobject self, jobject assets) {
    Engine *engine = calloc(1, sizeof(Engine));
    if (engine == NULL) return 0;
    engine->ocr = start("chi_sim+eng", PSM_AUTO);
    engine->osd = start("osd", PSM_OSD_ONLY);
    if (engine->ocr == NULL || engine->osd == NULL) {
        end(engine->ocr);
        end(engine->osd);
        free(engine);
        return 0;
    }
    return (jlong) (intptr_t) engine;
}

JNIEXPORT void JNICALL Java_com_zallania_app_PaddleOcrPlugin_nativeRelease(JNIEnv *env, jobject self, jlong handle) {
    Engine *engine = (Engine *) (intptr_t) handle;
    if (engine == NULL) return;
    end(engine->ocr);
    end(engine->osd);
    free(engine);
}

// A grey picture of the frame. "nv21" is read from its Y plane; "bgra8888" has four bytes a pixel:
// B, G, R, A.
// Null when the format is unknown or the data is too short.
static PIX *grey(JNIEnv *env, jbyteArray data, int width, int height, const char *format) {
    int bytes = strcmp(format, "nv21") == 0 ? 1 : strcmp(format, "bgra8888") == 0 ? 4 : 0;
    if (bytes == 0 || width <= 0 || height <= 0) return NULL;
    if ((*env)->GetArrayLength(env, data) < (jsize) width * height * bytes) return NULL;
    PIX *pix = pixCreate(width, height, 8);
    if (pix == NULL) return NULL;
    pixSetResolution(pix, 300, 300);
    jbyte *frame = (*env)->GetByteArrayElements(env, data, NULL);
    const unsigned char *p = (const unsigned char *) frame;
    l_uint32 *line = pixGetData(pix);
    int wpl = pixGetWpl(pix);
    for (int y = 0; y < height; y++, line += wpl) {
        for (int x = 0; x < width; x++, p += bytes) {
            int value = bytes == 1 ? p[0] : (114 * p[0] + 587 * p[1] + 299 * p[2]) / 1000;
            SET_DATA_BYTE(line, x, value);
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, frame, JNI_ABORT);
    return pix;
}

static jobject boxed(JNIEnv *env, const char *type, const char *signature, ...) {
    jclass cls = (*env)->FindClass(env, type);
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", signature);
    va_list args;
    va_start(args, signature);
    jobject value = (*env)->CallStaticObjectMethodV(env, cls, valueOf, args);
    va_end(args);
    (*env)->DeleteLocalRef(env, cls);
    return value;
}

static void add(JNIEnv *env, jobject list, jobject item) {
    jclass cls = (*env)->GetObjectClass(env, list);
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z"), item);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, item);
}

static jobject list(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject value = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->DeleteLocalRef(env, cls);
    return value;
}

static jobject point(JNIEnv *env, int x, int y) {
    jobject p = list(env);
    add(env, p, boxed(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", x));
    add(env, p, boxed(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", y));
    return p;
}

static void put(JNIEnv *env, jobject map, const char *key, jobject value) {
    jclass cls = (*env)->GetObjectClass(env, map);
    jmethodID put = (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    jstring name = (*env)->NewStringUTF(env, key);
    jobject old = (*env)->CallObjectMethod(env, map, put, name, value);
    if (old != NULL) (*env)->DeleteLocalRef(env, old);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, value);
    (*env)->DeleteLocalRef(env, cls);
}

// One map per text line whose confidence (0 to 1) reaches the threshold: text, confidence, and box,
// the line's four corners [x, y] clockwise from the top left, in the turned frame's pixels.
JNIEXPORT jobjectArray JNICALL Java_com_zallania_app_PaddleOcrPlugin_nativeRecognize(JNIEnv *env, jobject self,
        jlong handle, jbyteArray data, jint width, jint height, jstring format, jint rotation, jfloat threshold) {
    Engine *engine = (Engine *) (intptr_t) handle;
    jclass mapClass = (*env)->FindClass(env, "java/util/HashMap");
    jobject lines = list(env);
    const char *name = format == NULL ? NULL : (*env)->GetStringUTFChars(env, format, NULL);
    PIX *pix = engine == NULL || data == NULL || name == NULL ? NULL : grey(env, data, width, height, name);
    if (name != NULL) (*env)->ReleaseStringUTFChars(env, format, name);
    if (pix != NULL) {
        // The rotation turns the frame clockwise, in quarter turns.
        PIX *turned = pixRotateOrth(pix, (((rotation / 90) % 4) + 4) % 4);
        pixDestroy(&pix);
        TessBaseAPISetImage2(engine->ocr, turned);
        if (TessBaseAPIRecognize(engine->ocr, NULL) == 0) {
            TessResultIterator *it = TessBaseAPIGetIterator(engine->ocr);
            TessPageIterator *page = it == NULL ? NULL : TessResultIteratorGetPageIterator(it);
            if (page != NULL) do {
                char *text = TessResultIteratorGetUTF8Text(it, RIL_TEXTLINE);
                float confidence = TessResultIteratorConfidence(it, RIL_TEXTLINE) / 100.0f;
                int left, top, right, bottom;
                if (text != NULL && TessPageIteratorBoundingBox(page, RIL_TEXTLINE, &left, &top, &right, &bottom)) {
                    size_t n = strlen(text);
                    while (n > 0 && (text[n - 1] == '\n' || text[n - 1] == ' ')) text[--n] = '\0';
                    if (n > 0 && confidence >= threshold) {
                        jobject map = (*env)->NewObject(env, mapClass, (*env)->GetMethodID(env, mapClass, "<init>", "()V"));
                        put(env, map, "text", (*env)->NewStringUTF(env, text));
                        put(env, map, "confidence", boxed(env, "java/lang/Double", "(D)Ljava/lang/Double;", (double) confidence));
                        jobject box = list(env);
                        add(env, box, point(env, left, top));
                        add(env, box, point(env, right, top));
                        add(env, box, point(env, right, bottom));
                        add(env, box, point(env, left, bottom));
                        put(env, map, "box", box);
                        add(env, lines, map);
                    }
                }
                if (text != NULL) TessDeleteText(text);
            } while (TessPageIteratorNext(page, RIL_TEXTLINE));
            if (it != NULL) TessResultIteratorDelete(it);
        }
        TessBaseAPIClear(engine->ocr);
        pixDestroy(&turned);
    }
    jclass listClass = (*env)->GetObjectClass(env, lines);
    jclass mapType = (*env)->FindClass(env, "java/util/Map");
    jobjectArray empty = (*env)->NewObjectArray(env, 0, mapType, NULL);
    jobjectArray result = (*env)->CallObjectMethod(env, lines,
            (*env)->GetMethodID(env, listClass, "toArray", "([Ljava/lang/Object;)[Ljava/lang/Object;"), empty);
    return result;
}

// The page's orientation from Tesseract's detection: how far the picture is turned clockwise, in
// degrees (0, 90, 180 or 270); -1 when it cannot be told. The pixels come as for "bgra8888".
JNIEXPORT jint JNICALL Java_com_zallania_app_PaddleOcrPlugin_nativeClassifyDocOrientation(JNIEnv *env, jobject self,
        jlong handle, jbyteArray data, jint width, jint height) {
    Engine *engine = (Engine *) (intptr_t) handle;
    PIX *pix = engine == NULL || data == NULL ? NULL : grey(env, data, width, height, "bgra8888");
    if (pix == NULL) return -1;
    int degrees = -1;
    float orientationConfidence, scriptConfidence;
    const char *script = NULL;
    TessBaseAPISetImage2(engine->osd, pix);
    if (!TessBaseAPIDetectOrientationScript(engine->osd, &degrees, &orientationConfidence, &script, &scriptConfidence)) {
        degrees = -1;
    }
    TessBaseAPIClear(engine->osd);
    pixDestroy(&pix);
    return degrees;
}
