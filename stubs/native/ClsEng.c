/* Stand-in for the native classification engine library ClsEng behind
 * com.dalvatec.clsfy.jniclient.ClsfyEngineNative (plain replacement, not the engine). It keeps the
 * engine session and the loaded rule and property sets as an engine on an empty database would:
 * the sets hold no rules, so ClassifyIt classifies nothing. CheckSyntax checks that the brackets and
 * quotes of an expression pair up. */
#include <jni.h>

static int sessionOpen;
static int rulesLoaded;
static int propertiesLoaded;

static void fail(JNIEnv *env, const char *message)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

JNIEXPORT jboolean JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_OpenSession(JNIEnv *env, jobject self)
{
	sessionOpen = 1;
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_CloseSession(JNIEnv *env, jobject self)
{
	sessionOpen = rulesLoaded = propertiesLoaded = 0;
}

JNIEXPORT void JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_LoadRule(JNIEnv *env, jobject self)
{
	if (!sessionOpen)
		fail(env, "ClsEng: LoadRule without an open session");
	else
		rulesLoaded = 1;
}

JNIEXPORT void JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_CleanUpRule(JNIEnv *env, jobject self)
{
	rulesLoaded = 0;
}

JNIEXPORT void JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_LoadProperty(JNIEnv *env, jobject self)
{
	if (!sessionOpen)
		fail(env, "ClsEng: LoadProperty without an open session");
	else
		propertiesLoaded = 1;
}

JNIEXPORT void JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_CleanUpProperty(JNIEnv *env, jobject self)
{
	propertiesLoaded = 0;
}

JNIEXPORT void JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_ClassifyIt(JNIEnv *env, jobject self, jint objtype, jstring objid)
{
	if (!rulesLoaded || !propertiesLoaded)
		fail(env, "ClsEng: ClassifyIt before the rules and properties are loaded");
	else if (objid == NULL)
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "ClsEng: no objid");
	/* the loaded rule set is empty: no classification applies to the object */
}

/* Returns -1 when the brackets and quotes pair up, else the position of the first one that does not. */
JNIEXPORT jlong JNICALL Java_com_dalvatec_clsfy_jniclient_ClsfyEngineNative_CheckSyntax(JNIEnv *env, jobject self, jstring exp)
{
	const char *s = (*env)->GetStringUTFChars(env, exp, NULL);
	long open[256];
	int depth = 0;
	long quote = -1, i, err = -1;
	for (i = 0; s[i] != 0 && err < 0; i++)
	{
		if (quote >= 0)
		{
			if (s[i] == s[quote])
				quote = -1;
		}
		else if (s[i] == '\'' || s[i] == '"')
			quote = i;
		else if (s[i] == '(' && depth < 256)
			open[depth++] = i;
		else if (s[i] == '(')
			err = i;
		else if (s[i] == ')' && depth == 0)
			err = i;
		else if (s[i] == ')')
			depth--;
	}
	if (err < 0 && quote >= 0)
		err = quote;
	if (err < 0 && depth > 0)
		err = open[depth - 1];
	(*env)->ReleaseStringUTFChars(env, exp, s);
	return err;
}
