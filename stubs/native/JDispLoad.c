/* Stand-in for the native CBO engine library JDispLoad that com.dalvatec.cbo.KJniDisp loads (plain
 * replacement): each native method of KJniDisp hands its call to the Java stand-in
 * jdispload.Engine, which does the work. Exceptions thrown there reach the caller unchanged. */
#include <jni.h>

static jclass engine;
static jmethodID midCreate, midInvoke, midInvokeArray, midInvokeInt, midInvokeBool, midInvokeLong;

/* Fails the call when initIDs could not find the engine class. */
static int ready(JNIEnv *env)
{
	if (engine == NULL)
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "JDispLoad: jdispload.Engine was not found");
	return engine != NULL;
}

/* The engine class is looked up from KJniDisp's own class loader, once per loaded library copy. */
JNIEXPORT void JNICALL Java_com_dalvatec_cbo_KJniDisp_initIDs(JNIEnv *env, jclass cls, jint initVal, jobject self)
{
	jclass found = (*env)->FindClass(env, "jdispload/Engine");
	jmethodID midInit;
	if (found == NULL)
		return;
	engine = (*env)->NewGlobalRef(env, found);
	midCreate = (*env)->GetStaticMethodID(env, engine, "create", "(Ljava/lang/String;)J");
	midInvoke = (*env)->GetStaticMethodID(env, engine, "invoke", "(JI[Ljava/lang/Object;)Ljava/lang/Object;");
	midInvokeArray = (*env)->GetStaticMethodID(env, engine, "invokeArray", "(JI[Ljava/lang/Object;)[Ljava/lang/Object;");
	midInvokeInt = (*env)->GetStaticMethodID(env, engine, "invokeInt", "(JI[Ljava/lang/Object;)I");
	midInvokeBool = (*env)->GetStaticMethodID(env, engine, "invokeBool", "(JI[Ljava/lang/Object;)Z");
	midInvokeLong = (*env)->GetStaticMethodID(env, engine, "invokeLong", "(JI[Ljava/lang/Object;)J");
	midInit = (*env)->GetStaticMethodID(env, engine, "initIDs", "(I)V");
	if (midInit != NULL)
		(*env)->CallStaticVoidMethod(env, engine, midInit, initVal);
}

JNIEXPORT jlong JNICALL Java_com_dalvatec_cbo_KJniDisp_create(JNIEnv *env, jobject self, jstring progId)
{
	if (!ready(env))
		return 0;
	return (*env)->CallStaticLongMethod(env, engine, midCreate, progId);
}

JNIEXPORT jobject JNICALL Java_com_dalvatec_cbo_KJniDisp_invoke(JNIEnv *env, jobject self, jlong pIx, jint id, jobjectArray params)
{
	if (!ready(env))
		return 0;
	return (*env)->CallStaticObjectMethod(env, engine, midInvoke, pIx, id, params);
}

JNIEXPORT jobjectArray JNICALL Java_com_dalvatec_cbo_KJniDisp_invokeArray(JNIEnv *env, jobject self, jlong pIx, jint id, jobjectArray params)
{
	if (!ready(env))
		return 0;
	return (*env)->CallStaticObjectMethod(env, engine, midInvokeArray, pIx, id, params);
}

JNIEXPORT jint JNICALL Java_com_dalvatec_cbo_KJniDisp_invokePrimitiveInt(JNIEnv *env, jobject self, jlong pIx, jint id, jobjectArray params)
{
	if (!ready(env))
		return 0;
	return (*env)->CallStaticIntMethod(env, engine, midInvokeInt, pIx, id, params);
}

JNIEXPORT jboolean JNICALL Java_com_dalvatec_cbo_KJniDisp_invokePrimitiveBool(JNIEnv *env, jobject self, jlong pIx, jint id, jobjectArray params)
{
	if (!ready(env))
		return 0;
	return (*env)->CallStaticBooleanMethod(env, engine, midInvokeBool, pIx, id, params);
}

JNIEXPORT jlong JNICALL Java_com_dalvatec_cbo_KJniDisp_invokePrimitiveLong(JNIEnv *env, jobject self, jlong pIx, jint id, jobjectArray params)
{
	if (!ready(env))
		return 0;
	return (*env)->CallStaticLongMethod(env, engine, midInvokeLong, pIx, id, params);
}
