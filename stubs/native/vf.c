/*
 * Stand-in for the native game engine libvf, which is not part of this source: every native
 * method that the Java side declares (MunchyRenderer, App, GameJNILib), doing nothing. It renders
 * nothing and calls nothing back. The engine is always in a game where an advert may show, so the
 * app's own pacing rules decide when one does.
 */
#include <jni.h>

#define RENDERER(name) JNIEXPORT void JNICALL Java_com_privador_lib_MunchyRenderer_##name
#define GAMELIB(name) JNIEXPORT void JNICALL Java_com_ralvazo_android_vf_GameJNILib_##name

RENDERER(nativeInit)(JNIEnv *env, jclass cls, jint w, jint h) {}
RENDERER(nativeResize)(JNIEnv *env, jclass cls, jint w, jint h) {}
RENDERER(nativeRender)(JNIEnv *env, jclass cls, jobject bridge) {}
RENDERER(nativeSetPaths)(JNIEnv *env, jclass cls, jstring apkPath, jstring storagePath, jboolean liteVersion) {}
RENDERER(nativeTouchesBegin)(JNIEnv *env, jclass cls, jint x, jint y) {}
RENDERER(nativeTouchesEnd)(JNIEnv *env, jclass cls, jint x, jint y) {}
RENDERER(nativeTouchesCancel)(JNIEnv *env, jclass cls, jint x, jint y) {}
RENDERER(nativeTouchesMove)(JNIEnv *env, jclass cls, jint x, jint y) {}
RENDERER(nativeKeyPress)(JNIEnv *env, jclass cls, jint keyCode) {}
RENDERER(nativeOnPause)(JNIEnv *env, jclass cls) {}
RENDERER(nativeOnResume)(JNIEnv *env, jclass cls) {}

JNIEXPORT jboolean JNICALL Java_com_privador_app_App_nativeIsInGame(JNIEnv *env, jclass cls) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL Java_com_privador_app_App_nativeCanShowInterstitial(JNIEnv *env, jclass cls) { return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_privador_app_App_nativeRewardWithCoins(JNIEnv *env, jclass cls, jint rewardAmount) {}

GAMELIB(Initialize)(JNIEnv *env, jclass cls, jstring apkFilePath, jstring externalDir) {}
GAMELIB(OnPause)(JNIEnv *env, jclass cls) {}
GAMELIB(Update)(JNIEnv *env, jclass cls, jobject gameStatus) {}
GAMELIB(Resize)(JNIEnv *env, jclass cls, jint w, jint h, jobject gameAudio) {}
GAMELIB(Render)(JNIEnv *env, jclass cls, jobject gameAudio) {}
GAMELIB(TouchEvent)(JNIEnv *env, jclass cls, jint action, jint x, jint y) {}
