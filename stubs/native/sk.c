/*
 * Stand-in for the plug-in's missing native library "sk" (libsk.so).
 * The real library holds the hidden signing key; it is not recreated here, so getk() returns NULL
 * and PlatformAPI's keys stay unset. Built by the pom with gcc into target/native.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_calbedor_plugin_garage_BaseApplication_getk(JNIEnv *env, jobject thiz) {
    (void) env;
    (void) thiz;
    return NULL;
}
