/*
 * Stand-in for the native "lyrattsengine" speech engine behind com.ixleria.tts.LyraTts (an engine,
 * not rebuilt). It keeps the settings it is given and "speaks" a text at once: selfSpeak counts its
 * characters and clears LyraTts.speaking, as a finished utterance would.
 */
#include <jni.h>
#include <string.h>
#include <unistd.h>

static char data_path[1024];
static char speaker_path[1024];
static int rate = 100;
static int ready = 0;
static long spoken_chars = 0;

static void copy_string(JNIEnv *env, jstring from, char *to, size_t size) {
    const char *s = from ? (*env)->GetStringUTFChars(env, from, NULL) : NULL;
    to[0] = '\0';
    if (s) {
        strncpy(to, s, size - 1);
        to[size - 1] = '\0';
        (*env)->ReleaseStringUTFChars(env, from, s);
    }
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfInit(JNIEnv *env, jobject self) {
    ready = 1;
}

JNIEXPORT jint JNICALL Java_com_ixleria_tts_LyraTts_selfSetDataPath(JNIEnv *env, jobject self, jstring path) {
    copy_string(env, path, data_path, sizeof data_path);
    return access(data_path, R_OK) == 0 ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSetRate(JNIEnv *env, jobject self, jint value) {
    rate = value;
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSetSpeaker(JNIEnv *env, jobject self, jstring path) {
    copy_string(env, path, speaker_path, sizeof speaker_path);
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfSpeak(JNIEnv *env, jobject self, jstring text, jint queueMode, jboolean isPhone) {
    jfieldID speaking = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "speaking", "Z");
    if (ready && text) {
        spoken_chars += (*env)->GetStringLength(env, text);
    }
    (*env)->SetBooleanField(env, self, speaking, JNI_FALSE);
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfStop(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_ixleria_tts_LyraTts_selfShutdown(JNIEnv *env, jobject self) {
    ready = 0;
}
