/* Stand-in for the native CustUtil library behind com.dalvatec.tools.common.FileAssociation
 * (plain replacement): no program is associated with any file type. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_FileAssociation_getAssociatedProgram(JNIEnv *env, jobject self, jstring fileName)
{
	return (*env)->NewStringUTF(env, "");
}
