/* Stand-in for the Cocos2d-x engine's native side (libcocos2dlua): the two calls that SGAppUtils
 * sends into Lua. There is no Lua engine here, so each call is handed on to the engine stand-in
 * org.cocos2dx.lib.Cocos2dxHelper.toLua, where a run shows it and a test reads it. */
#include <jni.h>
#include <stdio.h>

static void hand_on(JNIEnv *env, const char *call, jstring first, jstring second)
{
    jclass helper = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxHelper");
    if (helper == NULL) {
        return;
    }
    jmethodID to_lua = (*env)->GetStaticMethodID(env, helper, "toLua",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (to_lua == NULL) {
        return;
    }
    (*env)->CallStaticVoidMethod(env, helper, to_lua, (*env)->NewStringUTF(env, call), first, second);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_exten_SGAppUtils_nativeCommandToLua(JNIEnv *env, jclass cls,
        jstring cmd, jstring msg)
{
    hand_on(env, "commandToLua", cmd, msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_exten_SGAppUtils_nativePayForProductResult(JNIEnv *env, jclass cls,
        jint err, jstring gid)
{
    char code[16];
    snprintf(code, sizeof code, "%d", (int) err);
    hand_on(env, "payForProductResult", (*env)->NewStringUTF(env, code), gid);
}
