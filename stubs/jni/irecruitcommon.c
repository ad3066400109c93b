/*
 * Stand-in for the native library "irecruitcommon" that com.zentaria.irecruit.jni.JniManager loads.
 * It is not the real library: it holds no address and no key of its own. Each getter returns a
 * setting of this machine: the Java system property named below, else the environment variable,
 * else a default that points at this machine (127.0.0.1).
 *
 *   getCommonUrl        irecruit.commonUrl      IRECRUIT_COMMON_URL      http://127.0.0.1:8090/
 *   getAesKey           irecruit.aesKey         IRECRUIT_AES_KEY         (16 characters, test value)
 *   getDDPushUrl        irecruit.ddpushHost     IRECRUIT_DDPUSH_HOST     127.0.0.1
 *   getDDPushServerPort irecruit.ddpushPort     IRECRUIT_DDPUSH_PORT     9966
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, property));
    if (value != NULL) {
        return value;
    }
    const char *fromEnvironment = getenv(variable);
    return (*env)->NewStringUTF(env, fromEnvironment != NULL ? fromEnvironment : fallback);
}

JNIEXPORT jstring JNICALL Java_com_zentaria_irecruit_jni_JniManager_getCommonUrl(JNIEnv *env, jobject self) {
    return setting(env, "irecruit.commonUrl", "IRECRUIT_COMMON_URL", "http://127.0.0.1:8090/");
}

JNIEXPORT jstring JNICALL Java_com_zentaria_irecruit_jni_JniManager_getAesKey(JNIEnv *env, jobject self) {
    return setting(env, "irecruit.aesKey", "IRECRUIT_AES_KEY", "localtestkey0001");
}

JNIEXPORT jstring JNICALL Java_com_zentaria_irecruit_jni_JniManager_getDDPushUrl(JNIEnv *env, jobject self) {
    return setting(env, "irecruit.ddpushHost", "IRECRUIT_DDPUSH_HOST", "127.0.0.1");
}

JNIEXPORT jint JNICALL Java_com_zentaria_irecruit_jni_JniManager_getDDPushServerPort(JNIEnv *env, jobject self) {
    jstring value = setting(env, "irecruit.ddpushPort", "IRECRUIT_DDPUSH_PORT", "9966");
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    jint port = (jint) atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return port;
}
