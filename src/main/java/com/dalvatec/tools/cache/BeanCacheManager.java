/*
 * Builds and maintains four cache files of bean data (load, save, worker and X beans) from
 * compiled class files under an output directory. setData fixes the root directory, the cache file
 * paths and an optional package list. regenerateCache scans the class files, gets each bean's data
 * block from CacheUtils, writes the caches and then clears memory again. loadData reads the caches
 * back into memory, and the onFileChange and onDirChange handlers edit that memory and rewrite the
 * whole cache of each affected type, so memory must be loaded first. State is split between
 * m_DataMap, keyed by class file path, and four ordered file name lists, whose combined size
 * checkEntries compares with the map's size.
 */
package com.dalvatec.tools.cache;

import com.dalvatec.cbo.Application;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class BeanCacheManager {
	
	/**
	 * Event codes are distinct bit values, but onFileChange matches them one at a time in a
	 * switch, so a combined value such as 3 matches no case and is ignored.
	 */
	public static final int FILE_ADDED = 1;
	public static final int FILE_REMOVED = 2;
	public static final int FILE_RENAMED = 8;
	public static final int FILE_MODIFIED = 4;

	/**
	 * onDirChange acts only on DIR_REMOVED and DIR_RENAMED; DIR_ADDED and DIR_MODIFIED match no
	 * case in its switch and have no effect.
	 */
	public static final int DIR_ADDED = 1;
	public static final int DIR_REMOVED = 2;
	public static final int DIR_RENAMED = 8;
	public static final int DIR_MODIFIED = 4;

    /**
     * Root of the class tree, stored by setData with its separators normalized; getRelativePath
     * and getFileNameFromClassName assume it has no trailing separator.
     */
    private String m_strUserClassOutputDir;
    /**
     * Cache file paths per bean type, chosen by getCacheName; writeData refuses a type whose path
     * is null or empty, and loadData refuses one whose file does not exist.
     */
    private String m_strLBXMLFileName;
    private String m_strSBXMLFileName;
    private String m_strXBXMLFileName;
    private String m_strWBXMLFileName;
    /**
     * Name suffixes that ClassFileFilter demands when only beans with an extension are cached.
     */
    private final String WB_CLASS_EXT = "WB.class";
    private final String LB_CLASS_EXT = "LB.class";
    private final String SB_CLASS_EXT = "SB.class";
    private final String XB_CLASS_EXT = "XB.class";
    /**
     * Package directories relative to the root, with dots turned into slashes and sorted; while
     * this is null, regenerateCache scans the whole root.
     */
    private String[] m_strArrPackagesToCache = null;
    /**
     * Set to true by setData together with the package list, so the suffix check applies only when
     * a package list was given.
     */
    private boolean m_bCacheOnlyBeansWithExtension = false;

    /* Class file names of the cached beans, one list per bean type */
    private Vector m_LBFileNames = new Vector();
    /**
     * Like the LB list, each list's order is the order in which its blocks are written to the
     * cache, and addData puts an updated file back at its old position.
     */
    private Vector m_SBFileNames = new Vector();
    private Vector m_XBFileNames = new Vector();
    private Vector m_WBFileNames = new Vector();
    
    /* The Map of String[fileName], BeanData datablock */
    private HashMap m_DataMap = new HashMap();

    /**for CBO related information and API's**/
    private static Application m_Application;
    
    /**
     * One cached bean: its text block, as read from or written to a cache file, and its bean type,
     * which picks the list and the cache file it belongs to. The no-argument form is an empty
     * holder that removeData fills with the removed entry.
     */
    class BeanData 
    {
        public String m_strBeanDataBlock;
        public int m_BeanType = 0;
        
        BeanData(StringBuffer strBeanDataBlock, int BeanType)
        {
            m_strBeanDataBlock = strBeanDataBlock.toString();
            m_BeanType = BeanType;
        }

        BeanData()
        {
            
        }
       
    }
    
    public void BeanCacheManager()
    {
    }
    
    /**
     * Sets the static JSP_ROOT from which addClassesToCache builds its cache paths, so it must run
     * before that method.
     */
    public static void initCustUtil(String strJspRoot)
    {
    	try
    	{
    		CustUtil.JSP_ROOT = strJspRoot;
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    /**
     * Creates the shared Application once, with ASC use switched off before construction, and
     * hands it to CustTracer; a repeated call reuses the same instance. Throwables are printed,
     * not thrown.
     */
    public static void init()
    {
        try
        {
        	if (null == m_Application)
        	{
            	Application.setUseASC(false);
            	m_Application = new Application();
        	}
        	if ( null != m_Application )
        		CustTracer.setApplication(m_Application);
        	System.out.println("manager init called");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    /**
     * Releases the shared Application if one was created; errors are printed.
     */
    public static void fini()
    {
        try
        {
        	if (null != m_Application)
        		m_Application.release();
        	
        	System.out.println("manager fini called");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    /**
     * Must run before any scan, load or write, since every path those steps use comes from here.
     */
    public void setData(String strUserClassOutputDir, 
            String strLBXMLFileName,
            String strSBXMLFileName,
            String strXBXMLFileName,
            String strWBXMLFileName,
            String strPackagesToCache)
    {
    	
        try
        {        	
            m_strUserClassOutputDir = strUserClassOutputDir;
            
            
            
            m_strLBXMLFileName = strLBXMLFileName;
            m_strSBXMLFileName = strSBXMLFileName;
            m_strXBXMLFileName = strXBXMLFileName;
            m_strWBXMLFileName = strWBXMLFileName;
            
            /* With no packages given, the output dir becomes CustUtil.CLASSES_OUTPUT_DIR;
             * otherwise only the listed packages are cached, and only beans with a
             * bean class extension.
             */
        	m_strUserClassOutputDir = CustUtil.replaceFileSeparator(m_strUserClassOutputDir);
        	// An empty package list leaves m_strArrPackagesToCache as it was, which is null on a
        	// new instance; a null list throws here and is caught below after the paths are
        	// already stored.
        	if(strPackagesToCache.equals(""))
                CustUtil.CLASSES_OUTPUT_DIR = m_strUserClassOutputDir;
        	else
        	{
        		// Example: "com.a.beans;com.b" gives two tokens, stored as "com/a/beans" and
        		// "com/b" and then sorted; StringTokenizer skips the empty tokens between repeated
        		// semicolons, so the array holds no empty entries.
        		StringTokenizer tok = new StringTokenizer(strPackagesToCache,";");
        		int nSize = tok.countTokens();
        		m_strArrPackagesToCache = new String[nSize];
        		int i =0;
        		while(tok.hasMoreTokens())
        		{
        			m_strArrPackagesToCache[i++] = tok.nextToken().replace('.', '/'); 
        		}
        		Arrays.sort(m_strArrPackagesToCache);
        		m_bCacheOnlyBeansWithExtension = true;
                
        	}
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    private void clearAll()
    {
        m_DataMap.clear();
        m_LBFileNames.clear();
        m_SBFileNames.clear();
        m_XBFileNames.clear();
        m_WBFileNames.clear();        
    }
    
    /**
     * Rebuilds every cache from the class files alone: memory is cleared, the chosen directories
     * are scanned, the caches are written and memory is cleared again, so an event handler needs
     * loadData afterwards. Returns false if a write fails or anything is thrown.
     */
    public boolean regenerateCache()
    {    	
    	try
    	{ 
    		boolean ret = false;
        	clearAll();
        	if(m_strArrPackagesToCache == null)
        		getAllClassAndAdd(m_strUserClassOutputDir);
        	else
        	{
        		for (int i=0; i< m_strArrPackagesToCache.length; i++) {
        			// Each package path is appended to the root, e.g. root /out and package com/a
        			// give /out/com/a; getAllClassAndAdd skips a package directory that does not
        			// exist.
        			String strDirToCache = m_strUserClassOutputDir + "/" + m_strArrPackagesToCache[i];
        			System.out.println("PackagesToCache: " + strDirToCache);
            		getAllClassAndAdd(strDirToCache);      			
        		}
        	}
    		ret = writeData();
            clearAll();
           return ret;
    	}
    	catch (Throwable t)
    	{
    		t.printStackTrace();
    	}
    	return false;
    }
    /**
     * Writes the caches in the order LB, SB, XB, WB; && stops at the first failure, so the later
     * caches then stay as they are on disk.
     */
    public boolean writeData()
    {
        return writeLBData() && writeSBData() && writeXBData() && writeWBData();
    }
    private boolean writeLBData()
    {
        return writeData(CustUtil.TYPE_LOAD_BEAN);
    }
    
    private boolean writeSBData()
    {
        return writeData(CustUtil.TYPE_SAVE_BEAN);
    }
    
    private boolean writeXBData()
    {
        return writeData(CustUtil.TYPE_XBEAN);
    }
    
    private boolean writeWBData()
    {
        return writeData(CustUtil.TYPE_WORKER_BEAN);
    }    
    
    /**
     * Joins the blocks of one type in list order and writes them as the whole cache file of that
     * type. Entries with no map data or with a different type are logged and left out; an unknown
     * type, or a null or empty cache name, gives false without writing.
     */
    private boolean writeData(int nType)
    {
        try
        {
            String strFileName = getCacheName(nType);
            Vector vec = getVector(nType);
            if (vec == null || 
                strFileName == null || 
                strFileName.length() == 0)
            {
                System.out.println("no bean vector to generate cache");
                return false;
            }           
            int size = vec.size();
            StringBuffer strOutput = new StringBuffer("");
            BeanData data = null;
            for (int nIndex=0; nIndex<size; nIndex++)
            {
                data = (BeanData)m_DataMap.get(vec.get(nIndex));
                if (data == null)
                {
                    System.out.println("No data found in map");
                    continue;
                }           
                if (data.m_BeanType != nType)
                {
                    System.out.println("Incorrect bean type");
                    continue;
                }
                strOutput.append(data.m_strBeanDataBlock);
            }
            boolean bRes = CacheUtils.writeData(strOutput.toString(), strFileName);
            return bRes;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return false;
    }
    
    /**
     * Replaces memory with the four caches read from disk and stops at the first cache that is
     * missing or malformed; blocks read before that point stay in memory.
     */
    public boolean loadData()
    {
        clearAll();
        return loadLBData()&& loadSBData()&& loadXBData()&& loadWBData();
    }
    
    private boolean loadLBData()
    {
        return loadData(CustUtil.TYPE_LOAD_BEAN, "<LoadBeanData>", "</LoadBeanData>");
    }
    
    private boolean loadSBData()
    {
        return loadData(CustUtil.TYPE_SAVE_BEAN, "<SaveBeanData>", "</SaveBeanData>");
    }
    
    private boolean loadWBData()
    {
        return loadData(CustUtil.TYPE_WORKER_BEAN, "<WorkerBeanData>", "</WorkerBeanData>");
    }
    private boolean loadXBData()
    {
        return loadData(CustUtil.TYPE_XBEAN, "<XBeanData>", "</XBeanData>");
    }
    
    /**
     * Reads one cache: a block runs from a line equal to strStartTag to a line equal to strEndTag,
     * both compared trimmed and ignoring case, and both tag lines are kept in the block. Lines
     * outside blocks are ignored, and a block still open at the end of the file is dropped without
     * failing.
     */
    private boolean loadData(int nType, String strStartTag, String strEndTag)
    {
        long lStart = System.currentTimeMillis();
        boolean ret = true;
        boolean bStartFound = false;
        boolean bEndFound = false;
        String strCacheName = getCacheName(nType);
        if (doesFileExist(strCacheName) == false)
            return false;
        FileLock lock = null;
        FileInputStream fis = null;
        try
        {
            StringBuffer strDataBlock = new StringBuffer("");
            fis = new FileInputStream(strCacheName);
            // A shared lock over the whole file is taken because a FileInputStream channel is
            // read-only, and an exclusive lock on it would throw.
            lock = fis.getChannel().lock(0L, Long.MAX_VALUE, true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String strLine = reader.readLine();
            while(strLine != null)
            {
                // A second start tag before the end tag marks the file as malformed: loading stops
                // and false is returned.
                if (strLine.trim().compareToIgnoreCase(strStartTag) == 0)
                {
                    if (bStartFound)
                    {
                        ret = false;
                        break;
                    }
                    bStartFound = true;
                }
                else if (strLine.trim().compareToIgnoreCase(strEndTag) == 0) 
                {
                    // An end tag with no open block is malformed as well.
                    if (bStartFound == false || bEndFound)
                    {
                        ret = false;
                        break;
                    }
                    bEndFound = true;
                }
                
                if (bStartFound)
                {
                    strDataBlock.append(strLine + CustUtil.NEWLINE);
                }
                
                // The block is complete. addData takes its class file path from the name tag and
                // drops the block if that class file no longer exists, so stale entries fall out
                // on load.
                if (bStartFound && bEndFound)
                {
                    bStartFound = false;
                    bEndFound = false;
                    
                    BeanData data = new BeanData(strDataBlock, nType);
                    addData(data, -1);
                    // The buffer is reused for the next block, so it is emptied only after
                    // BeanData has copied it into a String.
                    strDataBlock.delete(0, strDataBlock.length());
                }
                strLine = reader.readLine();
            }
        }
        catch (Exception e)
        {
            // Any read or lock failure returns false; the finally block still releases the lock
            // before closing the stream that owns its channel.
            e.printStackTrace();
            return false;
        }
        finally
        {
            try
            {
                if (null != lock)
                {
                    lock.release();
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }            
            try
            {
                if (null != fis)
                {
                    fis.close();
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
        long lEnd = System.currentTimeMillis();
        System.out.println("time taken to load data for " + strCacheName + ": " + (lEnd - lStart) + " ms ");
        return ret;
    }
    
    /**
     * Dispatches a single file event; strOldFileName is used only for FILE_RENAMED, and an unknown
     * code does nothing.
     */
    public void onFileChange(int nOperation, String strFileName, String strOldFileName)
    {
        switch(nOperation)
        {
            case FILE_ADDED:
                onFileAdded(strFileName);
                break;
            
            case FILE_REMOVED:
                onFileRemoved(strFileName);
                break;
            
            case FILE_MODIFIED:
                onFileModified(strFileName);
                break;
            
            case FILE_RENAMED:
                onFileRenamed(strFileName, strOldFileName);
                break;
        }
    }
    
    private void onFileAdded(String strFileName)
    {
        // checkAndUpdate returns 0 when the file is not a bean it can load, and writeData receives
        // that 0 as the type.
        writeData(checkAndUpdate(strFileName, -1));
    }
    
    private void onFileRemoved(String strFileName)
    {
        // removeData copies the removed entry's type into data, and that is how the cache to
        // rewrite is known; if the file was not cached, the type stays 0.
        BeanData data = new BeanData();
        removeData(strFileName, data);
        writeData(data.m_BeanType);
    }
    
    private void onFileModified(String strFileName)
    {
    	/*
    	 checkAndUpdate refreshes the modified bean's data in memory; only the
    	 worker bean cache is written out again after a modification.
    	 */
    	int nBeanType = checkAndUpdate(strFileName, -1);
    	// Blocks of the other types refreshed here reach disk only the next time their cache is
    	// written.
    	if (nBeanType == CustUtil.TYPE_WORKER_BEAN)
    	{
            writeData(nBeanType);
    	}
    }
    
    /**
     * The new file is inserted at the index the old one held, so the cache order is kept; with no
     * old entry the index is -1 and the new file is appended. When the type changed, the old
     * type's cache is rewritten as well, so the old block leaves it.
     */
    private void onFileRenamed(String strNewFileName, String strOldFileName)
    {
        BeanData data = new BeanData();
        int nIndex = removeData(strOldFileName, data);
        int nNewType = checkAndUpdate(strNewFileName, nIndex);
        writeData(nNewType);
        if (data.m_BeanType != nNewType)
            writeData(data.m_BeanType);
    }

    public void onDirChange(int nOperation, String strFileName, String strOldFileName)
    {
        switch(nOperation)
        {
            case DIR_REMOVED:
                onDirRemoved(strFileName);
                break;
            
            case DIR_RENAMED:
                onDirRenamed(strFileName, strOldFileName);
                break;
        }        
    }
    
    /**
     * Returns true if any entry under strDirName was removed or refreshed, which tells the caller
     * to rewrite that type's cache. Matching names are first copied to tmpVec, because removeData
     * and checkAndUpdate change vec and would disturb a loop over it.
     */
    private boolean removeDir(Vector vec, String strDirName)
    {
        boolean ret = false ;
        if (vec == null || strDirName == null || strDirName.length() == 0)
            return false;
        
        int nSize = vec.size();
        int nIndex = 0;
        Vector tmpVec = new Vector();
        String strFileName = null;
        for(nIndex=0; nIndex<nSize; nIndex++)
        {
            strFileName = (String)vec.get(nIndex);
            // The directory match is a plain string prefix test on the stored path.
            if (strFileName.startsWith(strDirName))
                tmpVec.add(strFileName);
        }
        
        int nRemoveSize = tmpVec.size();
        for(int nRemoveIndex=0; nRemoveIndex<nRemoveSize; nRemoveIndex++)
        {
            strFileName = (String)tmpVec.get(nRemoveIndex);
            if (doesFileExist(strFileName) == false)
            {
                if (removeData(strFileName, null) != -1)
                    ret = true;
            }
            else
            {
                // The file still exists, so its block is rebuilt. It is still in the map, so
                // addData puts it back at its found position, and nRemoveIndex only matters if it
                // is not found.
                if (checkAndUpdate(strFileName, nRemoveIndex) != 0)
                    ret = true;
            }
        }
        return ret;
    }
    
    /**
     * All four lists are checked, and only the caches whose lists changed are rewritten.
     */
    private void onDirRemoved(String strDirName)
    {
        if (removeDir(m_LBFileNames, strDirName))
            writeData(CustUtil.TYPE_LOAD_BEAN);
        
        if (removeDir(m_SBFileNames, strDirName))
            writeData(CustUtil.TYPE_SAVE_BEAN);
        
        if (removeDir(m_XBFileNames, strDirName))
            writeData(CustUtil.TYPE_XBEAN);
        
        if (removeDir(m_WBFileNames, strDirName))
            writeData(CustUtil.TYPE_WORKER_BEAN);
    }
    
    /**
     * Only the old path is handled: entries whose files are gone are dropped, and nothing under
     * the new name is added here.
     */
    private void onDirRenamed(String strNewFileName, String strOldFileName)
    {
        onDirRemoved(strOldFileName);
    }    
    
    /**
     * Used by getAllClassAndAdd. It accepts directories so the scan can recurse, and class files
     * with no '$' anywhere in the path, which leaves out inner classes. With a package list set, a
     * class file must also end in one of the four bean suffixes: FooLB.class passes, while
     * Foo.class is logged and refused.
     */
    class ClassFileFilter implements FileFilter
    {
        public boolean accept(File file)
        {
            String strPath = CustUtil.replaceFileSeparator(file.getAbsolutePath());
            if (strPath.endsWith(".class") && strPath.lastIndexOf("$") == -1)
            {
            	if (m_bCacheOnlyBeansWithExtension)
            	{
            		if(strPath.endsWith(WB_CLASS_EXT) || 
            		   strPath.endsWith(LB_CLASS_EXT) ||
            		   strPath.endsWith(SB_CLASS_EXT) ||
            		   strPath.endsWith(XB_CLASS_EXT))
            			return true;
            		else
            		{
            			System.out.println("CacheOnlyBeansWithExtension: Do not cache the following class: " + strPath);
            			return false;
            		}
            	}
            	else
            		return true;
            }
            else if (file.isDirectory())
            {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Strips the root and the separator after it, e.g. root /out and file /out/com/a/FooLB.class
     * give com/a/FooLB.class. Returns null for null input or for a file outside the root.
     */
    private String getRelativePath(String strFileName)
    {
        if (strFileName == null)
            return null;
        strFileName = CustUtil.replaceFileSeparator(strFileName);
        if (strFileName.startsWith(m_strUserClassOutputDir) == false)
            return null;
        
        int nLen = m_strUserClassOutputDir.length();
        return strFileName.substring(nLen+1, strFileName.length());
    }
    
    /**
     * Walks strDir depth first and sends each accepted class file to checkAndUpdate; a directory
     * that does not exist is skipped.
     */
    private void getAllClassAndAdd(String strDir)
    {
        File dir = new File(strDir);
        if (dir.exists() == false)
            return;
        
        File[] files = dir.listFiles(new ClassFileFilter());
        File file = null;
        String strAbsPath = null;
        for(int nIndex=0; nIndex<files.length; nIndex++)
        {
            file = files[nIndex];
            strAbsPath = CustUtil.replaceFileSeparator(file.getAbsolutePath());
            if (file.isDirectory())
            {
                getAllClassAndAdd(strAbsPath);
            }
            else
            {
                checkAndUpdate(strAbsPath, -1);
            }
        }
    }
    
    private boolean doesFileExist(String strAbsPath)
    {
        if (strAbsPath == null)
            return false;
        File file = new File(strAbsPath);
        return file.exists();    
    }
    
    /**
     * Returns the bean type (1 LB, 2 SB, 3 WB, 5 XB), or 0 when the path is empty, names an inner
     * class, is missing, cannot be loaded or is an interface. A nonzero result does not prove the
     * bean was cached, because the add results are ignored. A Throwable after the type lookup is
     * printed and gives 0.
     */
    private int checkAndUpdate(String strAbsPath, int nIndex)
    {
        int nType = 0;
        
        if (strAbsPath == null || strAbsPath.length() == 0)
            return nType;
        
        // inner classes are not cached
        if ( strAbsPath.indexOf("$") != -1)
        {
            return nType;
        }
        
        if (doesFileExist(strAbsPath) == false)
            return nType;
        
        try
        {        
            String strClassName = 
                        CustUtil.getClassFromPath(getRelativePath(strAbsPath));
            Class claz = CustUtil.getClass(strClassName);
            if (claz == null)
                return nType;
            
            if(claz.isInterface())
                return nType;
            
            // The type is looked up from the class name, not from the loaded class; a name that
            // matches none of the four bean types falls to default, and nothing is added.
            nType = CustUtil.getBeanType(strClassName);
            switch (nType)
            {
                case CustUtil.TYPE_LOAD_BEAN:
                    addLoadBean(strAbsPath, strClassName, nIndex);
                    break;
    
                case CustUtil.TYPE_SAVE_BEAN:
                    addSaveBean(strAbsPath, strClassName, nIndex);
                    break;
                    
                case CustUtil.TYPE_WORKER_BEAN:
                    addWorkerBean(strAbsPath, strClassName, nIndex);
                    break;
                    
                case CustUtil.TYPE_XBEAN:
                    addXBean(strAbsPath, strClassName, nIndex);
                    break;

                default:
                    break;
            }   
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            nType = 0;
        }
        return nType;
    }
    
    /**
     * Gets the load bean block from CacheUtils and stores it under the class file path; the SB and
     * XB methods below do the same for their own types.
     */
    private boolean addLoadBean(String strFileName, String strClassName, int nIndex)
    {
        BeanData data = new BeanData(CacheUtils.getLoadBeanData(strClassName), 
            CustUtil.TYPE_LOAD_BEAN);
        return addData(strFileName, data, nIndex);
    }
    
    private boolean addSaveBean(String strFileName, String strClassName, int nIndex)
    {
        BeanData data = new BeanData(CacheUtils.getSaveBeanData(strClassName), 
            CustUtil.TYPE_SAVE_BEAN);
        return addData(strFileName, data, nIndex);
    }
    private boolean addXBean(String strFileName, String strClassName, int nIndex)
    {
        BeanData data = new BeanData(CacheUtils.getXBeanData(strClassName), 
            CustUtil.TYPE_XBEAN);
        return addData(strFileName, data, nIndex);
    }
    
    /**
     * A null block from CacheUtils is refused here before BeanData is built.
     */
    private boolean addWorkerBean(String strFileName, String strClassName, int nIndex)
    {
        StringBuffer strBuffer = CacheUtils.getWorkerBeanData(strClassName);
        if (strBuffer == null)
            return false;
        
        BeanData data = new BeanData(strBuffer, CustUtil.TYPE_WORKER_BEAN);
        return addData(strFileName, data, nIndex);
    }

    /**
     * Finds the class file path recorded in a block, using the name tags of the block's type; an
     * unknown type gives null.
     */
    private String getFileName(BeanData data)
    {
        if (data == null)
            return null;
        
        String strStartNameTag = null;
        String strEndNameTag = null;
        
        switch(data.m_BeanType)
        {
            case CustUtil.TYPE_LOAD_BEAN:
                strStartNameTag = "<LoadBeanName>";
                strEndNameTag = "</LoadBeanName>";
                break;
            case CustUtil.TYPE_SAVE_BEAN:
                strStartNameTag = "<SaveBeanName>";
                strEndNameTag = "</SaveBeanName>";
                break;
            case CustUtil.TYPE_WORKER_BEAN:
                strStartNameTag = "<WorkerBeanName>";
                strEndNameTag = "</WorkerBeanName>";
                break;
            case CustUtil.TYPE_XBEAN:
                strStartNameTag = "<XBeanName>";
                strEndNameTag = "</XBeanName>";
                break;
            default:
                return null;
        }
        return getFileName(data.m_strBeanDataBlock, strStartNameTag, strEndNameTag);
    }
    
    /**
     * Takes the text between the end of strStartTag and the first strEndTag and maps it to a class
     * file path, e.g. <LoadBeanName>com.a.FooLB</LoadBeanName> gives com.a.FooLB. Returns null if
     * either tag is missing or any argument is null or empty.
     */
    private String getFileName(String strBlock, String strStartTag, String strEndTag)
    {
        if (strBlock == null || strStartTag == null || strEndTag == null)
            return null;
        
        if (strBlock.length() == 0 || strStartTag.length() == 0 || strEndTag.length() == 0)
            return null;
        
        int nEndIndex = strBlock.indexOf(strEndTag);
        if (nEndIndex == -1)
            return null;
        
        int nNextIndex = -1;
        int nStartIndex = strBlock.indexOf(strStartTag);
        if (nStartIndex == -1)
            return null;
        
        // Moves to the '>' that closes the start tag, so the name begins one character after it.
        nStartIndex = strBlock.indexOf(">", nStartIndex);        
        if (nStartIndex == -1)
            return null;
               
        nNextIndex = nStartIndex;
        while(nNextIndex != -1)
        {
            nNextIndex = strBlock.indexOf(">", nNextIndex+1);        
            if (nNextIndex == -1 || nNextIndex >= nStartIndex)
                break;
            nStartIndex = nNextIndex;
        }
        
        // The text is not trimmed, so any spaces inside the tags become part of the class name.
        String strClassName = strBlock.substring(nStartIndex+1, nEndIndex);
        return getFileNameFromClassName(strClassName);
    }

    /**
     * Builds root/name/with/slashes.class, e.g. root /out and com.a.FooLB give
     * /out/com/a/FooLB.class; a null or empty name gives an empty string.
     */
    private String getFileNameFromClassName(String strClassName)
    {
        String strFileName = null;
        String strExt = ".class";
        StringBuffer strFileNameBuf = new StringBuffer("");
        if (null != strClassName && strClassName.length() > 0)
        {
            strFileNameBuf.append(m_strUserClassOutputDir);
            strFileNameBuf.append("/");
            strFileNameBuf.append(strClassName.replace('.', '/'));
            strFileNameBuf.append(strExt);  //.class
        }
    	return strFileNameBuf.toString();
    }
    
    /**
     * Used by loadData, where the map key must come from the block itself.
     */
    private boolean addData(BeanData data, int nIndex)
    {
        if (data == null)
            return false;
        
        String strFileName = getFileName(data);
        if (strFileName == null)
            return false;
        
        return addData(strFileName, data, nIndex);
    }
    
    /**
     * Stores one block under its class file path and refuses a missing file, an empty block or an
     * unknown type. Any old entry for the path is removed first, so a path is held only once in
     * the map and the lists, even when its type changed. Returns false when the list sizes no
     * longer match the map.
     */
    private boolean addData(String strFileName, BeanData data, int nIndex)
    {
        if (doesFileExist(strFileName) == false)
            return false;
        
        if (data == null || data.m_strBeanDataBlock.length() == 0)
            return false;
        
        Vector vec = getVector(data.m_BeanType);
        if (vec == null)
        {
            return false;
        }

        // Position rule: the old position, from whichever list held the path, wins, then nIndex,
        // and otherwise the file is appended. Example: a file held at index 3 is removed and put
        // back at 3, so refreshing it does not reorder the cache.
        int nFoundIndex = removeData(strFileName, null);
        int nIndexToAdd = -1;
        if (nFoundIndex == -1 && nIndex != -1)
            nIndexToAdd = nIndex;
        else if (nFoundIndex != -1)
            nIndexToAdd = nFoundIndex;
        
        if (nIndexToAdd != -1 && nIndexToAdd <= vec.size())
        {
            // An index beyond the vector size falls back to appending below, so the entry is
            // never lost after the old one was removed.
            vec.insertElementAt(strFileName, nIndexToAdd);
        }
        else
        {
            vec.add(strFileName);
        }
        m_DataMap.put(strFileName, data);
        return checkEntries();
    }
    
    /**
     * Removes a path from the map and from its type's list and returns its list index, or -1 when
     * it was not cached. When data is given, the removed entry's type and block are copied into it
     * for the caller.
     */
    private int removeData(String strFileName, BeanData data)
    {
        int nIndex = -1;
        BeanData tmpData = (BeanData)m_DataMap.get(strFileName);
        if (tmpData == null)
            return nIndex;
        
        if (data != null)
        {
            data.m_BeanType = tmpData.m_BeanType;
            data.m_strBeanDataBlock = tmpData.m_strBeanDataBlock;
        }

        Vector vec = getVector(tmpData.m_BeanType);
        if (vec != null)
        {
            nIndex = removeDataFromVector(vec, strFileName);
            if (nIndex == -1)
            {
                System.out.println("Data not found in the FileName List");
            }
        }
        m_DataMap.remove(strFileName);
        checkEntries();
        return nIndex;
    }
    
    private int removeDataFromVector(Vector vec, String strFileName)
    {
        int nIndex = vec.lastIndexOf(strFileName);
        if (nIndex != -1)
        {
            vec.remove(nIndex);
        }
        return nIndex;
    }
    
    /**
     * Compares counts only: the map must hold as many entries as the four lists together, and a
     * mismatch is logged and returned as false without repair.
     */
    private boolean checkEntries()
    {
        int size = m_LBFileNames.size() + 
                   m_SBFileNames.size() +
                   m_XBFileNames.size() +
                   m_WBFileNames.size();
        
        if (m_DataMap.size() != size)
        {
            System.out.println("maps are out of sync ");
            return false;
        }
        return true;
    }
    
    /**
     * Maps a bean type to its file name list; any other type gives null.
     */
    private Vector getVector(int nType)
    {
        Vector vec = null;
        switch (nType)
        {
            case CustUtil.TYPE_LOAD_BEAN:
                vec = m_LBFileNames;
                break;
                
            case CustUtil.TYPE_SAVE_BEAN:
                vec = m_SBFileNames;
                break;
                
            case CustUtil.TYPE_WORKER_BEAN:
                vec = m_WBFileNames;
                break;
            case CustUtil.TYPE_XBEAN:
                vec = m_XBFileNames;
                break;
            default:
                return null;
        }
        return vec;
    }
    
    /**
     * Maps a bean type to its cache path from setData; an unknown type gives null, which writeData
     * treats as an error.
     */
    private String getCacheName(int nType)
    {
        String strFileName = "";
        switch (nType)
        {
            case CustUtil.TYPE_LOAD_BEAN:
                strFileName = m_strLBXMLFileName;
                break;
                
            case CustUtil.TYPE_SAVE_BEAN:
                strFileName = m_strSBXMLFileName;
                break;
                
            case CustUtil.TYPE_WORKER_BEAN:
                strFileName = m_strWBXMLFileName;
                break;
            case CustUtil.TYPE_XBEAN:
                strFileName = m_strXBXMLFileName;
                break;
            default:
                return null;
        }
        return strFileName;
    }
    /**
     * This method takes list of class names as input and generates cache for
     * the classes.
     */
    public static void addClassesToCache(String[] strClasses)
    {
        if (null == strClasses)
            return;
        
        if (strClasses.length <= 0)
            return;
        
    	// The cache paths are built from JSP_ROOT, which initCustUtil must have set, and the root
    	// directory comes from CLASSES_OUTPUT_DIR.
    	String strUserCacheLBName = CustUtil.JSP_ROOT + "/" + "UserClassLB.xml";
    	String strUserCacheSBName = CustUtil.JSP_ROOT + "/" + "UserClassSB.xml";
        String strUserCacheWBName = CustUtil.JSP_ROOT + "/" + "UserClassWB.xml";
        String strUserCacheXBName = CustUtil.JSP_ROOT + "/" + "UserClassXB.xml";

        // A new manager starts with empty memory. For each bean type that occurs, that type's
        // cache is loaded once before its first class is added, so the rewrite keeps the entries
        // already on disk.
        BeanCacheManager cacheManager = new BeanCacheManager();
        cacheManager.setData(
            CustUtil.CLASSES_OUTPUT_DIR,
            strUserCacheLBName,
            strUserCacheSBName,
            strUserCacheXBName,
            strUserCacheWBName,
            "");
        
        String strClassName = null;
        int nType = -1;
        boolean bLoadXB = false;
        boolean bLoadWB = false;        
        boolean bLoadSB = false;
        boolean bLoadLB = false;
        String strFileName = null;
        for (int nIndex=0; nIndex<strClasses.length; nIndex++)
        {
            strClassName = strClasses[nIndex];
            nType = CustUtil.getBeanType(strClassName);
            strFileName = cacheManager.getFileNameFromClassName(strClassName);
            switch (nType)
            {
                case CustUtil.TYPE_LOAD_BEAN:
                    if (bLoadLB == false)
                    {
                        cacheManager.loadLBData();
                        bLoadLB = true;
                    }
                    break;
                case CustUtil.TYPE_SAVE_BEAN:
                    if (bLoadSB == false)
                    {
                        cacheManager.loadSBData();
                        bLoadSB = true;
                    }
                    break;
                case CustUtil.TYPE_WORKER_BEAN:
                    if (bLoadWB == false)
                    {
                        cacheManager.loadWBData();
                        bLoadWB = true;
                    }
                    break;
                case CustUtil.TYPE_XBEAN:
                    if (bLoadXB == false)
                    {
                        cacheManager.loadXBData();
                        bLoadXB = true;
                    }
                    break;
                default:
                    // continue moves the for loop to the next class and skips checkAndUpdate for a
                    // class of no known bean type.
                    continue;
            }
            // Adds or refreshes the class from its file path; a class whose file does not exist is
            // not added.
            cacheManager.checkAndUpdate(strFileName, -1);
        }

        // Only the caches of types seen above are rewritten; the others stay untouched on disk.
        if (bLoadLB)
            cacheManager.writeLBData();
        if (bLoadSB)
            cacheManager.writeSBData();
        if (bLoadWB)
            cacheManager.writeWBData();
        if (bLoadXB)
            cacheManager.writeXBData();
    }
    /**
     * Sample driver: it sets up a manager with the package list from ConfigParams, rebuilds all
     * caches, reads them back and writes them again.
     */
    public static void main(String[] args)
    {
        BeanCacheManager mgr = new BeanCacheManager();
        ConfigParams params = ConfigParams.getInstance();

        mgr.setData(
            "C:\\13\\CBO\\Apps\\jsp\\clarify\\agent\\en\\WEB-INF\\classes",
            "lb.xml",
            "sb.xml",
            "xb.xml",
            "wb.xml",
            params.getPackagesToCache(true)
        );
        CustUtil.JSP_ROOT = "C:\\13\\CBO\\Apps\\jsp\\clarify\\agent\\en";
        mgr.regenerateCache();
        
        mgr.loadData();
        
        mgr.writeData();
    }
}
