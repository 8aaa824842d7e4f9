/* Stand-in for libmegjb, the native library that MyApplication loads at start. Its own code is not
 * here; the stand-in only loads. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
