/* Stand-in for the native JNIClient library of the customization tools (plain replacement, not the
 * maker's customization server or its JSP parser). It keeps the login info and the saved password
 * in this process, writes preference items into ClarifyEnv.xml (through JDOM) or the application's
 * env config, reports the machine's physical memory and opens documents with xdg-open. Cache
 * building and the worker bean info of JSP pages are handed to the Java stand-in
 * jniclient.CustServer, and so is the tab parser of form pages. The CDO parts find nothing: no
 * CDOs, no file watch, no file associations. */
#include <jni.h>
#include <spawn.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

extern char **environ;

static char *dbServer, *dbName, *dbPort, *userName, *passWord, *envPassWord;

static void keep(JNIEnv *env, char **slot, jstring value)
{
	const char *chars;

	free(*slot);
	*slot = NULL;
	if (value == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, value, NULL);
	*slot = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

static jstring give(JNIEnv *env, const char *value)
{
	return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
	va_list args;
	jobject result;
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);

	if (method == NULL)
		return NULL;
	va_start(args, sig);
	result = (*env)->CallObjectMethodV(env, obj, method, args);
	va_end(args);
	return result;
}

static void callVoid(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
	va_list args;
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);

	if (method == NULL)
		return;
	va_start(args, sig);
	(*env)->CallVoidMethodV(env, obj, method, args);
	va_end(args);
}

static jobject create(JNIEnv *env, const char *className, const char *sig, ...)
{
	va_list args;
	jobject result;
	jclass cls = (*env)->FindClass(env, className);
	jmethodID ctor;

	if (cls == NULL || (ctor = (*env)->GetMethodID(env, cls, "<init>", sig)) == NULL)
		return NULL;
	va_start(args, sig);
	result = (*env)->NewObjectV(env, cls, ctor, args);
	va_end(args);
	return result;
}

/* Hands a call on to the static method of jniclient.CustServer; its exceptions reach the caller. */
static jobject server(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->FindClass(env, "jniclient/CustServer");
	jmethodID method;
	jobject result = NULL;
	va_list args;

	if (cls == NULL || (method = (*env)->GetStaticMethodID(env, cls, name, sig)) == NULL)
		return NULL;
	va_start(args, sig);
	if (sig[strlen(sig) - 1] == 'V')
		(*env)->CallStaticVoidMethodV(env, cls, method, args);
	else
		result = (*env)->CallStaticObjectMethodV(env, cls, method, args);
	va_end(args);
	return result;
}

/* The same for a method of jniclient.CustServer that returns a boolean or an int. */
static jint serverInt(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls = (*env)->FindClass(env, "jniclient/CustServer");
	jmethodID method;
	jint result;
	va_list args;

	if (cls == NULL || (method = (*env)->GetStaticMethodID(env, cls, name, sig)) == NULL)
		return 0;
	va_start(args, sig);
	if (sig[strlen(sig) - 1] == 'Z')
		result = (*env)->CallStaticBooleanMethodV(env, cls, method, args);
	else
		result = (*env)->CallStaticIntMethodV(env, cls, method, args);
	va_end(args);
	return result;
}

/* ---- com.dalvatec.tools.common.CustCommonSrvrClient ---- */

JNIEXPORT jboolean JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_initServer(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_releaseServer(JNIEnv *env, jclass cls)
{
	keep(env, &dbServer, NULL);
	keep(env, &dbName, NULL);
	keep(env, &dbPort, NULL);
	keep(env, &userName, NULL);
	keep(env, &passWord, NULL);
}

/* Takes the values in the order its caller LogonFrame.setProfile_i passes them. */
JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_setLoginInfo(JNIEnv *env, jclass cls,
	jstring user, jstring password, jstring server, jstring name, jstring port)
{
	keep(env, &dbServer, server);
	keep(env, &dbName, name);
	keep(env, &dbPort, port);
	keep(env, &userName, user);
	keep(env, &passWord, password);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_getDBServer(JNIEnv *env, jclass cls)
{
	return give(env, dbServer);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_getDBName(JNIEnv *env, jclass cls)
{
	return give(env, dbName);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_getDBPort(JNIEnv *env, jclass cls)
{
	return give(env, dbPort);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_getUserName(JNIEnv *env, jclass cls)
{
	return give(env, userName);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_getPassWord(JNIEnv *env, jclass cls)
{
	return give(env, passWord);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_getPasswordFromEnv(JNIEnv *env, jclass cls)
{
	return give(env, envPassWord);
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_setPassWordInEnv(JNIEnv *env, jclass cls, jstring password)
{
	keep(env, &envPassWord, password);
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_regenerateCache(JNIEnv *env, jclass cls)
{
	server(env, "regenerateCache", "()V");
}

JNIEXPORT jboolean JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_startWatch(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_CustCommonSrvrClient_stopWatch(JNIEnv *env, jclass cls)
{
}

/* ---- com.dalvatec.tools.common.JNIUtilObj ---- */

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_JNIUtilObj_getAssociatedProgram(JNIEnv *env, jobject self, jstring fileName)
{
	return give(env, "");
}

JNIEXPORT jlong JNICALL Java_com_dalvatec_tools_common_JNIUtilObj_getPhysicalMemory(JNIEnv *env, jobject self)
{
	return (jlong)sysconf(_SC_PHYS_PAGES) * (jlong)sysconf(_SC_PAGE_SIZE);
}

/* "ClarifyEnv/A/B" sets element A/B of ClarifyEnv.xml in the module directory, creating missing
 * elements; any other key is set in the application's env config. */
JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_JNIUtilObj_setEnvConfigElement(JNIEnv *env, jclass cls, jstring name, jstring value)
{
	jclass logon = (*env)->FindClass(env, "com/dalvatec/tools/common/LogonFrame");
	jmethodID getApp;
	jobject app, dir, file, doc, elem, out;
	const char *key, *dirChars;
	char path[4096], segment[256];
	const char *seg, *next;

	if (logon == NULL)
		return;
	getApp = (*env)->GetStaticMethodID(env, logon, "getApplication", "()Lcom/dalvatec/cbo/Application;");
	if (getApp == NULL || (app = (*env)->CallStaticObjectMethod(env, logon, getApp)) == NULL)
		return;
	key = (*env)->GetStringUTFChars(env, name, NULL);
	if (strncasecmp(key, "clarifyenv/", 11) != 0)
	{
		(*env)->ReleaseStringUTFChars(env, name, key);
		call(env, app, "setEnvConfigItem", "(Ljava/lang/String;Ljava/lang/Object;)Ljava/lang/String;", name, value);
		return;
	}
	dir = call(env, app, "getModuleDir", "()Ljava/lang/String;");
	if (dir == NULL)
	{
		(*env)->ReleaseStringUTFChars(env, name, key);
		return;
	}
	dirChars = (*env)->GetStringUTFChars(env, dir, NULL);
	snprintf(path, sizeof path, "%s/ClarifyEnv.xml", dirChars);
	(*env)->ReleaseStringUTFChars(env, dir, dirChars);

	file = create(env, "java/io/File", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, path));
	doc = call(env, create(env, "org/jdom/input/SAXBuilder", "()V"), "build", "(Ljava/io/File;)Lorg/jdom/Document;", file);
	elem = doc != NULL ? call(env, doc, "getRootElement", "()Lorg/jdom/Element;") : NULL;
	for (seg = key + 11; elem != NULL && *seg != '\0'; seg = *next ? next + 1 : next)
	{
		jstring jseg;
		jobject child;
		size_t len;

		next = strchr(seg, '/');
		if (next == NULL)
			next = seg + strlen(seg);
		len = (size_t)(next - seg) < sizeof segment - 1 ? (size_t)(next - seg) : sizeof segment - 1;
		memcpy(segment, seg, len);
		segment[len] = '\0';
		jseg = (*env)->NewStringUTF(env, segment);
		child = call(env, elem, "getChild", "(Ljava/lang/String;)Lorg/jdom/Element;", jseg);
		if (child == NULL && !(*env)->ExceptionCheck(env))
		{
			child = create(env, "org/jdom/Element", "(Ljava/lang/String;)V", jseg);
			call(env, elem, "addContent", "(Lorg/jdom/Content;)Lorg/jdom/Element;", child);
		}
		elem = child;
	}
	(*env)->ReleaseStringUTFChars(env, name, key);
	if (elem == NULL || (*env)->ExceptionCheck(env))
		return;
	call(env, elem, "setText", "(Ljava/lang/String;)Lorg/jdom/Element;", value);
	out = create(env, "java/io/FileOutputStream", "(Ljava/io/File;)V", file);
	if (out == NULL)
		return;
	callVoid(env, create(env, "org/jdom/output/XMLOutputter", "()V"), "output", "(Lorg/jdom/Document;Ljava/io/OutputStream;)V", doc, out);
	callVoid(env, out, "close", "()V");
}

/* Opens docRoot/document with xdg-open; false when the file is missing or xdg-open cannot start. */
JNIEXPORT jboolean JNICALL Java_com_dalvatec_tools_common_JNIUtilObj_LaunchDocument(JNIEnv *env, jclass cls, jstring docRoot, jstring document)
{
	const char *root = (*env)->GetStringUTFChars(env, docRoot, NULL);
	const char *doc = (*env)->GetStringUTFChars(env, document, NULL);
	char path[4096];
	char *argv[3];
	pid_t pid;
	int ok;

	snprintf(path, sizeof path, "%s/%s", root, doc);
	(*env)->ReleaseStringUTFChars(env, docRoot, root);
	(*env)->ReleaseStringUTFChars(env, document, doc);
	argv[0] = "xdg-open";
	argv[1] = path;
	argv[2] = NULL;
	ok = access(path, R_OK) == 0 && posix_spawnp(&pid, "xdg-open", NULL, NULL, argv, environ) == 0;
	return ok ? JNI_TRUE : JNI_FALSE;
}

/* ---- com.dalvatec.tools.common.JNIWBInfo ---- */

JNIEXPORT jobjectArray JNICALL Java_com_dalvatec_tools_common_JNIWBInfo_getWorkerBeanInfo(JNIEnv *env, jobject self, jstring jspPath)
{
	return server(env, "getWorkerBeanInfo", "(Ljava/lang/String;)[Lcom/dalvatec/tools/common/JSPWBInfo;", jspPath);
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_JNIWBInfo_freeWorkerBeanInfo(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_JNIWBInfo_extractJSPWBInfoToXML(JNIEnv *env, jobject self,
	jstring jspRoot, jstring xmlPath, jstring param)
{
	server(env, "extractWBInfoToXml", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", jspRoot, xmlPath, param);
}

/* ---- com.dalvatec.tools.common.JspInfoExtractWrapper ---- */

JNIEXPORT jobject JNICALL Java_com_dalvatec_tools_common_JspInfoExtractWrapper_getCdoBONames(JNIEnv *env, jclass cls,
	jstring path, jstring name)
{
	return create(env, "java/util/Vector", "()V");
}

JNIEXPORT jobject JNICALL Java_com_dalvatec_tools_common_JspInfoExtractWrapper_getCdoInfo(JNIEnv *env, jclass cls,
	jstring path, jstring name, jint type)
{
	return create(env, "java/util/Vector", "()V");
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_common_JspInfoExtractWrapper_updateAndGetJspCacheInfo(JNIEnv *env, jclass cls,
	jstring jspFile, jobjectArray jspFiles, jstring cacheFile)
{
	return server(env, "updateAndGetJspCacheInfo", "(Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",
		jspFile, jspFiles, cacheFile);
}

/* ---- com.dalvatec.tools.objtypeadmin.CaseTabInfo: the tab parser ---- */

JNIEXPORT jboolean JNICALL Java_com_dalvatec_tools_objtypeadmin_CaseTabInfo_doParseJSP(JNIEnv *env, jclass cls, jstring jsp, jstring site)
{
	return (jboolean)serverInt(env, "parseTabs", "(Ljava/lang/String;Ljava/lang/String;)Z", jsp, site);
}

JNIEXPORT jint JNICALL Java_com_dalvatec_tools_objtypeadmin_CaseTabInfo_doGetTabCount(JNIEnv *env, jclass cls)
{
	return serverInt(env, "tabCount", "()I");
}

JNIEXPORT jboolean JNICALL Java_com_dalvatec_tools_objtypeadmin_CaseTabInfo_doIsDivTab(JNIEnv *env, jclass cls, jstring tabId)
{
	return (jboolean)serverInt(env, "isDivTab", "(Ljava/lang/String;)Z", tabId);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_objtypeadmin_CaseTabInfo_doGetTabId(JNIEnv *env, jclass cls, jint index)
{
	return server(env, "tab", "(II)Ljava/lang/String;", index, 0);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_objtypeadmin_CaseTabInfo_doGetTabLabel(JNIEnv *env, jclass cls, jint index)
{
	return server(env, "tab", "(II)Ljava/lang/String;", index, 1);
}

JNIEXPORT jstring JNICALL Java_com_dalvatec_tools_objtypeadmin_CaseTabInfo_doGetTabLicense(JNIEnv *env, jclass cls, jint index)
{
	return server(env, "tab", "(II)Ljava/lang/String;", index, 2);
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_objtypeadmin_CaseTabInfo_doReleaseParser(JNIEnv *env, jclass cls)
{
	server(env, "releaseTabs", "()V");
}

/* ---- LogonFrame.restartClientCBO and CustCenter.notifyShutdown: no server to tell ---- */

JNIEXPORT void JNICALL Java_com_dalvatec_tools_common_LogonFrame_restartClientCBO(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_dalvatec_tools_custcenter_CustCenter_notifyShutdown(JNIEnv *env, jclass cls)
{
}
