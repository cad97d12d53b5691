package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;

import java.io.File;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class confirms the provided set of Class <code>instanceof</code> the
 * provided list of Class objects from a list of files
 * 
 */
public class KFindClass {

    /**
     * 
     * @param Log the Log Object
     */
    public KFindClass(Writer Log) {
        m_Log = Log;
    }

    // The Log Writer
    private Writer m_Log;

    /**
     * Finds all class files or JAR files in the given class path list
     * that are <code>instanceof</code> Class objects.
     * 
     * @param strClassPathList The list of class paths
     * @param types The Classes that enumerate the specific requirements of
     *            listener that receives events
     * @param listener The listener to inform that will receive the event.
     * @return A list of class names representing class files or JAR files
     *            represented in the paths provided.
     */
    public Vector findClass(String strClassPathList, Class[] types, 
                            IFindClassListener listener) {
        // Collects matches from every class path entry in scan order; if anything escapes the
        // per-entry handlers, the names found so far are still returned.
        Vector retList = new Vector(10, 10);
        Vector classPathList = new Vector(10, 10);

        try {

            // Empty path elements are dropped by the tokenizer, so "a::b" is scanned as two
            // entries.
            classPathList = buildClassPathList(strClassPathList);

            // Loop through class path list
            for (int k = 0; k < classPathList.size(); k++) {
                String strClassPath = (String) classPathList.get(k);
                // Any entry containing ".jar" anywhere in its text is opened as a JAR; every other
                // entry is walked as a directory.
                if (strClassPath.indexOf(".jar") >= 0) {
                    // Process a Jar File
                    processJar(strClassPath, types, listener, retList);
                } else {
                    // Strips one trailing separator so the base length plus one in findPackageName
                    // lands on the first package folder. For example, "/cp/" becomes "/cp", and
                    // "/cp/com/acme" then yields "com.acme.". A length of 1 keeps a bare root
                    // separator as it is.
                    if ((strClassPath.length() > 1) &&
                        (strClassPath.charAt(strClassPath.length() - 1) == 
                         File.separatorChar))
                        strClassPath =
                                strClassPath.substring(0, strClassPath.length() - 
                                                       1);
                    // The root is passed as both base and current path, so classes directly under
                    // it get an empty package prefix.
                    findClassImpl(strClassPath, strClassPath, types, listener, 
                                  retList);
                }
            }
        } catch (Throwable t) {
        }
        return retList;

    }

    /**
     * Implements the recursive search that processes a directory and
     * recursively handles files within directories
     * 
     * @param strClassDir The class directory path base
     * @param strClassPath The class directory pathname
     * @param types The Classes to confirm instances of
     * @param listener The listener that receives the event
     *  @param retList The Vector of returned class names
     */
    private void findClassImpl(String strClassDir, String strClassPath, 
                               Class[] types, 
                               IFindClassListener listener, Vector retList) {

        try {
            File file = new File(strClassPath);
            // A missing path is skipped quietly. listFiles below also returns null for a plain
            // file or on an I/O error.
            if (!file.exists())
                return;

            File fileList[] = file.listFiles();
            if (fileList == null)
                return;

            // Computed once per directory and shared by every class file in it.
            String strPackage =
                findPackageName(strClassDir, strClassPath, null);

            for (int j = 0; j < fileList.length; j++) {
                if (fileList[j].isFile()) {
                    String strFileName = fileList[j].getName();
                    int nIndex = strFileName.indexOf(".class");
                    // Only the part before the first ".class" is kept, so "Foo.class" becomes
                    // "Foo". A name that starts with ".class" is ignored.
                    if (nIndex > 0) {
                        strFileName =
                                strPackage + 
                                strFileName.substring(0, nIndex);
                        processAndfireEvent(strFileName, types, listener, 
                                            retList);
                    }

                } else {
                    // If this is a directory, process its class files
                    findClassImpl(strClassDir, fileList[j].getPath(), types, 
                                  listener, retList);
                }
            }
        } catch (Throwable t) {
        }
    }


    /**
     * Builds a vector of strings representing the passed list. The string
     * is tokenized using the path separator
     * 
     * @param strClassPathList the Class Path list
     * @return A Vector of class path strings
     */
    public static Vector buildClassPathList(String strClassPathList) {
        // Tokens are added in order, and duplicates are kept. An empty string gives an empty
        // Vector.
        String strTok = new String();
        Vector classPathList = new Vector(10, 10);
        String sep = File.pathSeparator;

        StringTokenizer tokenizer = 
            new StringTokenizer(strClassPathList, sep);
        while (tokenizer.hasMoreTokens()) {
            strTok = tokenizer.nextToken();
            classPathList.add(strTok);
        }
        return classPathList;
    }

    /**
     * Creates the package name prefix for the class path
     * 
     * @param strClassDir The package class dir
     * @param strClassPath The class path
     * @param strSep The separator
     * @return The created package name prefix
     */
    private String findPackageName(String strClassDir, String strClassPath,
                                   String strSep) {
      String strPkg;
          if (strSep == null) {
            strSep = File.separator;
        }

        // A null or empty base, as used for JAR entries, converts the whole path.
        if (strClassDir != null && strClassDir.length() > 0) {
            // When the path is the base itself, or not longer than base plus separator, there is
            // no package and "" is returned.
            if (strClassDir.length() + 1 >= strClassPath.length()) {
                return "";
            }
            strPkg = strClassPath.substring(strClassDir.length() + 1);
        } else {
          strPkg = strClassPath;
        }
        
        // Only the first character of the separator is replaced.
        strPkg = strPkg.replace(strSep.charAt(0), '.');
        if (strPkg.length() > 0) {
            // The trailing dot lets the caller append the simple class name directly.
            strPkg += '.';
        }
        return strPkg;
    }

    /**
     * Checks the class against the Class objects passed and fires the
     * class found event if an instance is found (<code>instanceof</code>)
     * 
     * @param strFileName the name of the file that represents the class thats 
     *    being checked.
     * @param types The Classes that enumerate the specific requirements of
     *            listener that receives events
     * @param listener the listener for informing of the found classes (event)
     * @param retList The list containing successfully processed class
     *            names
     */
    private void processAndfireEvent(String strFileName, Class[] types,
                                     IFindClassListener listener, 
                                     Vector retList) {

        try {
            // Loads without initializing, so static initializers of scanned classes do not run.
            // Only classes visible to this class's loader can be found.
            Class foundCls = 
                Class.forName(strFileName, false, getClass().getClassLoader());

            // Interfaces and abstract classes never match any type.
            for (int i = 0; 
                 !Modifier.isInterface(foundCls.getModifiers()) && 
                 !Modifier.isAbstract(foundCls.getModifiers()) && 
                 i < types.length; i++) {

                try {

                    Class superCls = types[i];

                    // Matches the type itself, its subclasses and its implementers.
                    if (superCls.isAssignableFrom(foundCls)) {
                        retList.add(strFileName);
                        if (listener != null)
                            listener.onFindClass(foundCls, strFileName, superCls);
                        // Ends the loop after the first matching type, so each class is added and
                        // reported once. The order of types decides which superCls the listener
                        // gets.
                        i = types.length; // To allow only one event firing
                    }
                } catch (Exception e) {
                    // A failure for one type is logged, and the remaining types are still tried.
                    if (m_Log != null) {
                        try {
                            m_Log.write(CboError.getStackTraceAsString(e));
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // A class that cannot be loaded is logged and skipped, and the scan continues with the
            // next file.
            if (m_Log != null) {
                try {
                    m_Log.write("\nException : " +
                                CboError.getStackTraceAsString(t));
                } catch (Throwable t2) {
                }
            }

        }

    }

    /**
     * Walks the entries of the JAR and processes the individual class
     * file entries
     * 
     * @param strJarFile The Jar file to process
     * @param types The Classes that enumerate the specific requirements of
     *            listener that receives events
     * @param listener The listener for informing of classes found
     * @param retList The list containing successfully processed class
     *            names
     */
    private void processJar(String strJarFile, Class[] types,
                            IFindClassListener listener, Vector retList) {

        JarFile jars = null;
        try {

            jars = new JarFile(strJarFile);
            Enumeration jarEntries;

            // Process Jar Entries
            for (jarEntries = jars.entries();
                 jarEntries.hasMoreElements(); ) {
                JarEntry entry = (JarEntry) jarEntries.nextElement();
                if (!entry.isDirectory()) {
                    String strEntry = entry.getName();
                    int nIndex = strEntry.indexOf(".class");
                    // JAR entry names always use "/", whatever the platform separator is.
                    if (nIndex > -1) {
                        // Modify entry so it matches the convention for class names,
                        // each '/' is turned into a '.'
                        strEntry = findPackageName(null, strEntry, "/");
                        // nIndex was taken from the unconverted name. Replacing "/" with "." keeps
                        // the length, so the cut still holds. For example, "com/acme/Foo.class"
                        // becomes "com.acme.Foo.class." and then "com.acme.Foo".
                        strEntry = strEntry.substring(0, nIndex);

                        processAndfireEvent(strEntry, types, listener, 
                                            retList);
                    }
                }
            }
        } catch (Throwable t) {
            // A bad JAR stops only that JAR's remaining entries; later class path entries are
            // still scanned.
            if (m_Log != null) {
                try {
                    m_Log.write("\nException in processing " + strJarFile +
                                " : " + CboError.getStackTraceAsString(t));
                } catch (Throwable t2) {
                }
            }
        } finally {
            if (jars != null) {
                try {
                    jars.close();
                } catch (Throwable t3) {
                }
            }
        }
    }
}
