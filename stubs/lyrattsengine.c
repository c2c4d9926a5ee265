/*
 * Stand-in for the native "lyrattsengine" speech engine behind com.ixleria.tts.LyraTts (an engine,
 * not rebuilt). Once initialised with a readable data path, it "speaks" a text at once: selfSpeak
 * reports the utterance finished as the other engines do, through the static
 * SpeechBase.sendMessage(1, Integer requestId), the request id being LyraTts.speak's queueMode.
 */
#include <jni.h>
#include <unistd.h>

static int ready = 0;
static int has_data = 0;

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfInit(JNIEnv *env, jobject self) {
    ready = 1;
}

JNIEXPORT jint JNICALL Java_com_ixleria_tts_LyraTts_selfSetDataPath(JNIEnv *env, jobject self, jstring path) {
    const char *s = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    has_data = s && access(s, R_OK) == 0;
    if (s) {
        (*env)->ReleaseStringUTFChars(env, path, s);
    }
    return has_data ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSetRate(JNIEnv *env, jobject self, jint value) {
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSetSpeaker(JNIEnv *env, jobject self, jstring path) {
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSpeak(JNIEnv *env, jobject self, jstring text, jint queueMode, jboolean isPhone) {
    if (!ready || !has_data || !text) {
        return;
    }
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jobject id = (*env)->CallStaticObjectMethod(env, integer,
            (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;"), queueMode);
    jclass base = (*env)->FindClass(env, "com/ixleria/voice/speech/SpeechBase");
    (*env)->CallStaticVoidMethod(env, base,
            (*env)->GetStaticMethodID(env, base, "sendMessage", "(ILjava/lang/Object;)V"), 1, id);
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfStop(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfShutdown(JNIEnv *env, jobject self) {
    ready = 0;
}
