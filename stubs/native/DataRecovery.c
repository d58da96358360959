/*
 * Stand-in for the native engine libDataRecovery (the maker's device-level scanner, not rebuilt).
 * A thin JNI shim: each native of com.tormedor.mobisaver.DataRecoveryCaller forwards to the static
 * method of the same name in the Java engine libdatarecovery.Engine (stubs/java), which does the work.
 *
 * The engine class is loaded through DataRecoveryCaller's own class loader, not FindClass, so that
 * inside Robolectric's sandbox the engine is the one that sees the sandbox's classes. The class is
 * cached as a global reference together with that loader and looked up again if the loader changes.
 */
#include <jni.h>
#include <pthread.h>

#define ENGINE "libdatarecovery.Engine"
#define NODE "Lcom/tormedor/mobisaver/JFileNode;"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject cachedLoader;
static jclass cachedEngine;

/* The engine class as seen by the loader of the given class; NULL with an exception pending on failure. */
static jclass engine(JNIEnv *env, jclass caller) {
    jclass classClass = (*env)->GetObjectClass(env, caller);
    jmethodID getClassLoader = (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;");
    jobject loader = (*env)->CallObjectMethod(env, caller, getClassLoader);
    jclass result = NULL;
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    pthread_mutex_lock(&lock);
    if (cachedEngine == NULL || !(*env)->IsSameObject(env, loader, cachedLoader)) {
        jclass loaderClass = (*env)->GetObjectClass(env, loader);
        jmethodID loadClass = (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
        jobject loaded = (*env)->CallObjectMethod(env, loader, loadClass, (*env)->NewStringUTF(env, ENGINE));
        if (!(*env)->ExceptionCheck(env)) {
            if (cachedEngine != NULL) {
                (*env)->DeleteGlobalRef(env, cachedEngine);
                (*env)->DeleteGlobalRef(env, cachedLoader);
            }
            cachedLoader = (*env)->NewGlobalRef(env, loader);
            cachedEngine = (jclass) (*env)->NewGlobalRef(env, loaded);
        }
    }
    if (!(*env)->ExceptionCheck(env)) {
        result = (jclass) (*env)->NewLocalRef(env, cachedEngine);
    }
    pthread_mutex_unlock(&lock);
    return result;
}

/* The engine's static method; NULL with an exception pending on failure. */
static jmethodID method(JNIEnv *env, jclass engineClass, const char *name, const char *signature) {
    return engineClass == NULL ? NULL : (*env)->GetStaticMethodID(env, engineClass, name, signature);
}

JNIEXPORT void JNICALL
Java_com_tormedor_mobisaver_DataRecoveryCaller_Initialize(JNIEnv *env, jobject thiz, jobject node) {
    jclass e = engine(env, (*env)->GetObjectClass(env, thiz));
    jmethodID m = method(env, e, "Initialize", "(Lcom/tormedor/mobisaver/DataRecoveryCaller;" NODE ")V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, e, m, thiz, node);
    }
}

JNIEXPORT jint JNICALL
Java_com_tormedor_mobisaver_DataRecoveryCaller_CtrlScan(JNIEnv *env, jclass clazz, jint type) {
    jclass e = engine(env, clazz);
    jmethodID m = method(env, e, "CtrlScan", "(I)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, e, m, type);
}

JNIEXPORT jint JNICALL
Java_com_tormedor_mobisaver_DataRecoveryCaller_ScanStart(JNIEnv *env, jclass clazz, jint selectedType,
                                                         jboolean large, jboolean rootMode, jboolean deep) {
    jclass e = engine(env, clazz);
    jmethodID m = method(env, e, "ScanStart", "(IZZZ)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, e, m, selectedType, large, rootMode, deep);
}

JNIEXPORT jboolean JNICALL
Java_com_tormedor_mobisaver_DataRecoveryCaller_isRootSuccess(JNIEnv *env, jclass clazz) {
    jclass e = engine(env, clazz);
    jmethodID m = method(env, e, "isRootSuccess", "()Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, e, m);
}

JNIEXPORT jint JNICALL
Java_com_tormedor_mobisaver_DataRecoveryCaller_ReadFile2Mem(JNIEnv *env, jclass clazz, jobject node,
                                                            jbyteArray buf, jlong offset, jint count) {
    jclass e = engine(env, clazz);
    jmethodID m = method(env, e, "ReadFile2Mem", "(" NODE "[BJI)I");
    return m == NULL ? -1 : (*env)->CallStaticIntMethod(env, e, m, node, buf, offset, count);
}

JNIEXPORT void JNICALL
Java_com_tormedor_mobisaver_DataRecoveryCaller_SetTempFolderPath(JNIEnv *env, jclass clazz, jstring path) {
    jclass e = engine(env, clazz);
    jmethodID m = method(env, e, "SetTempFolderPath", "(Ljava/lang/String;)V");
    if (m != NULL) {
        (*env)->CallStaticVoidMethod(env, e, m, path);
    }
}

JNIEXPORT jbyteArray JNICALL
Java_com_tormedor_mobisaver_DataRecoveryCaller_PreviewFile2Mem(JNIEnv *env, jclass clazz, jobject node) {
    jclass e = engine(env, clazz);
    jmethodID m = method(env, e, "PreviewFile2Mem", "(" NODE ")[B");
    return m == NULL ? NULL : (jbyteArray) (*env)->CallStaticObjectMethod(env, e, m, node);
}
