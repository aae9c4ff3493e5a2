/* libUtils: the native side of com.ixvenia.jni.Utils. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_ixvenia_jni_Utils_CallToString(JNIEnv *env, jobject self, jint value)
{
	char text[16];
	snprintf(text, sizeof(text), "%d", (int) value);
	return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jint JNICALL Java_com_ixvenia_jni_Utils_CallToInt(JNIEnv *env, jobject self, jstring value)
{
	const char *text;
	jint result;
	if (value == NULL)
		return 0;
	text = (*env)->GetStringUTFChars(env, value, NULL);
	result = (jint) strtol(text, NULL, 10);
	(*env)->ReleaseStringUTFChars(env, value, text);
	return result;
}
