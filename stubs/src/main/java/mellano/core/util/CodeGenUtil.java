/* Stand-in for the maker's framework class mellano.core.util.CodeGenUtil: checks and splits Java
 * names for the code generators (plain working replacement, called members only). */
package mellano.core.util;

import javax.lang.model.SourceVersion;

public class CodeGenUtil
{
    private static final String[] PRIMITIVES =
        { "boolean", "byte", "char", "short", "int", "long", "float", "double" };

    /** @return true for a Java identifier that is no keyword. */
    public static boolean isJavaIdentifier(String name)
    {
        return name != null && SourceVersion.isName(name) && name.indexOf('.') < 0;
    }

    /** @return true for a legal method name. */
    public static boolean isLegalJavaMethodName(String name)
    {
        return isJavaIdentifier(name);
    }

    /** @return true for a class name, qualified or not: identifiers joined by dots. */
    public static boolean isLegalJavaClassName(String name)
    {
        return name != null && SourceVersion.isName(name);
    }

    /** @return true for the name of a primitive type. */
    public static boolean isJavaPrimitiveType(String name)
    {
        for (int i = 0; i < PRIMITIVES.length; i++)
        {
            if (PRIMITIVES[i].equals(name))
                return true;
        }
        return false;
    }

    /** @return the class name without its package: "a.b.C" gives "C". */
    public static String getClassName(String qualifiedName)
    {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    /** @return the package of a qualified class name, or "" for the default package. */
    public static String getPackageName(String qualifiedName)
    {
        int n = qualifiedName.lastIndexOf('.');
        return n < 0 ? "" : qualifiedName.substring(0, n);
    }
}
