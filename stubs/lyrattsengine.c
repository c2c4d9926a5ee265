/*
 * Stand-in for the native "lyrattsengine" speech engine behind com.ixleria.tts.LyraTts (an engine,
 * not rebuilt). setDataPath tells whether the data file can be read; rate and speaker are not kept, and
 * selfSpeak "speaks" a text at once: it clears LyraTts.speaking, as a finished utterance would.
 */
#include <jni.h>
#include <unistd.h>

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfInit(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_com_ixleria_tts_LyraTts_selfSetDataPath(JNIEnv *env, jobject self, jstring path) {
    const char *s = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    jint found = s && access(s, R_OK) == 0 ? 0 : -1;
    if (s) {
        (*env)->ReleaseStringUTFChars(env, path, s);
    }
    return found;
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSetRate(JNIEnv *env, jobject self, jint value) {
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSetSpeaker(JNIEnv *env, jobject self, jstring path) {
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSpeak(JNIEnv *env, jobject self, jstring text, jint queueMode, jboolean isPhone) {
    jfieldID speaking = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "speaking", "Z");
    (*env)->SetBooleanField(env, self, speaking, JNI_FALSE);
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfStop(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfShutdown(JNIEnv *env, jobject self) {
}
