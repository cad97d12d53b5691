/*
 * Builds tagged text fragments that describe load, save, X and worker beans, wraps them in a root
 * element and writes them as one UTF-8 cache file under a file lock. Each fragment holds the bean
 * name plus a subclassable yes/no flag, and worker fragments also name their next page and their
 * load, save and X beans. The remaining helpers add names or records to Vectors while skipping
 * entries already present, matched either case-insensitively by name or field by field.
 */
package com.dalvatec.tools.cache;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.WBImplInfo;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLock;
import java.util.Vector;

public class CacheUtils {

    // Cache file tag constants
    public static final String LB_DATA_START_TAG = "<LoadBeanData>";
    public static final String LB_DATA_END_TAG = "</LoadBeanData>";
    public static final String LB_NAME_START_TAG = "<LoadBeanName>";
    public static final String LB_NAME_END_TAG = "</LoadBeanName>";

    public static final String SB_DATA_START_TAG = "<SaveBeanData>";
    public static final String SB_DATA_END_TAG = "</SaveBeanData>";
    public static final String SB_NAME_START_TAG = "<SaveBeanName>";
    public static final String SB_NAME_END_TAG = "</SaveBeanName>";
    
    public static final String XB_DATA_START_TAG = "<XBeanData>";
    public static final String XB_DATA_END_TAG = "</XBeanData>";
    public static final String XB_NAME_START_TAG = "<XBeanName>";
    public static final String XB_NAME_END_TAG = "</XBeanName>";
        
    public static final String WB_DATA_START_TAG = "<WorkerBeanData>";
    public static final String WB_DATA_END_TAG = "</WorkerBeanData>";
    public static final String WB_NAME_START_TAG = "<WorkerBeanName>";
    public static final String WB_NAME_END_TAG = "</WorkerBeanName>";
    
    public static final String WB_NEXT_JSP_START_TAG = "<NextPage>";
    public static final String WB_NEXT_JSP_END_TAG = "</NextPage>";
    
    public static final String WB_LOAD_BEAN_START_TAG = "<LoadBean>";
    public static final String WB_LOAD_BEAN_END_TAG = "</LoadBean>";
    
    public static final String WB_SAVE_BEAN_START_TAG = "<SaveBean>";
    public static final String WB_SAVE_BEAN_END_TAG = "</SaveBean>";
    
    public static final String WB_X_BEAN_START_TAG = "<XBean>";
    public static final String WB_X_BEAN_END_TAG = "</XBean>";
    
    /**
     * Root element that writeData places around all fragments.
     */
    public static final String CACHE_ROOT_START_TAG = "<BeanData>";
    public static final String CACHE_ROOT_END_TAG = "</BeanData>";
    
    /**
     * Holds the yes or no text produced by getSubClassData.
     */
    public static final String SUBCLASS_START_TAG = "<SubClassable>";
    public static final String SUBCLASS_END_TAG = "</SubClassable>";

    /**
     * For a bean A that is not subclassable the result is four lines: the data start tag, the name
     * tags around A, <SubClassable>no</SubClassable>, and the data end tag, each followed by
     * CustUtil.NEWLINE; the name is inserted as given, without escaping.
     */
    public static StringBuffer getLoadBeanData(String strBeanName) {
        StringBuffer strLBData = new StringBuffer();
        strLBData.append(LB_DATA_START_TAG + CustUtil.NEWLINE);
        strLBData.append(LB_NAME_START_TAG + strBeanName + LB_NAME_END_TAG + CustUtil.NEWLINE);
        strLBData.append(getSubClassData(strBeanName) + CustUtil.NEWLINE);
        strLBData.append(LB_DATA_END_TAG + CustUtil.NEWLINE);
        return strLBData;
    }
    
    /**
     * Same four-line layout as getLoadBeanData, using the save-bean tags.
     */
    public static StringBuffer getSaveBeanData(String strBeanName) {
        StringBuffer strSBData = new StringBuffer();
        strSBData.append(SB_DATA_START_TAG + CustUtil.NEWLINE);
        strSBData.append(SB_NAME_START_TAG + strBeanName + SB_NAME_END_TAG + CustUtil.NEWLINE);
        strSBData.append(getSubClassData(strBeanName) + CustUtil.NEWLINE);
        strSBData.append(SB_DATA_END_TAG + CustUtil.NEWLINE);
        return strSBData;
    }
    
    /**
     * Same four-line layout as getLoadBeanData, using the X-bean tags.
     */
    public static StringBuffer getXBeanData(String strBeanName) {
        StringBuffer strSBData = new StringBuffer();
        strSBData.append(XB_DATA_START_TAG + CustUtil.NEWLINE);
        strSBData.append(XB_NAME_START_TAG + strBeanName + XB_NAME_END_TAG + CustUtil.NEWLINE);
        strSBData.append(getSubClassData(strBeanName) + CustUtil.NEWLINE);
        strSBData.append(XB_DATA_END_TAG + CustUtil.NEWLINE);
        return strSBData;
    }
    
    public static StringBuffer getWorkerBeanData(String strBeanName) {
        // Names start as empty strings and are then read from WBImplInfo; a null returned by a
        // getter is appended as the text null by string concatenation.
        String strLBName = "", strSBName = "", strXBName = "", strNextJsp = "";
        WBImplInfo wb = new WBImplInfo(strBeanName);
        if(wb!=null) {
            strLBName = wb.getLoadBeanName();
            strSBName = wb.getSaveBeanName();
            strXBName = wb.getXBeanName();
            strNextJsp = wb.getNextJspPageName();
        }
        
        StringBuffer strWBData = new StringBuffer();
        strWBData.append(WB_DATA_START_TAG + CustUtil.NEWLINE);
        strWBData.append(WB_NAME_START_TAG + strBeanName + WB_NAME_END_TAG + CustUtil.NEWLINE);
        // Child elements appear in the order name, next page, load bean, save bean, X bean,
        // subclass flag.
        strWBData.append(WB_NEXT_JSP_START_TAG + strNextJsp + WB_NEXT_JSP_END_TAG + CustUtil.NEWLINE);
        strWBData.append(WB_LOAD_BEAN_START_TAG + strLBName + WB_LOAD_BEAN_END_TAG+ CustUtil.NEWLINE);
        strWBData.append(WB_SAVE_BEAN_START_TAG + strSBName + WB_SAVE_BEAN_END_TAG + CustUtil.NEWLINE);
        strWBData.append(WB_X_BEAN_START_TAG + strXBName + WB_X_BEAN_END_TAG + CustUtil.NEWLINE);
        strWBData.append(getSubClassData(strBeanName)+CustUtil.NEWLINE);
        strWBData.append(WB_DATA_END_TAG + CustUtil.NEWLINE);
        
        return strWBData;
    }

    /**
     * Returns true only when the file was opened, locked, written and closed without an exception;
     * the file is replaced rather than appended to, since FileOutputStream truncates it on open.
     */
    public static boolean writeData(String strData,String strFileName) {
        // write the buffer to the cache file
        long lStart = System.currentTimeMillis();
        OutputStreamWriter writer = null;
        FileLock lock = null;
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            if (null != fos) {
                writer = new OutputStreamWriter(fos, "UTF-8");
                // FileChannel.lock takes an exclusive lock on the whole file and blocks until no
                // other process holds a lock on it.
                lock = fos.getChannel().lock();		
                if (null != writer) {
                    // Write the file spec
                    writer.write(CustUtil.getLeadingUTF8FileSpec());
                    // Write root tag start
                    writer.write(CACHE_ROOT_START_TAG + CustUtil.NEWLINE);
                    // write the data
                    writer.write(strData);
                    // write root tag end
                    writer.write(CACHE_ROOT_END_TAG + CustUtil.NEWLINE);
                    // Flushing here pushes the encoded text to the file while the lock is still
                    // held, because the finally block releases the lock before it closes the
                    // writer.
                    writer.flush();
                }
                else
                    return false;
            }
            else
                return false;
        } catch (Exception e) {
            // The finally block still runs after this, releasing the lock and closing the writer.
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (null != lock)
                    lock.release();
                if (null != writer) {
                    writer.flush();
                    writer.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                // A return inside finally replaces the earlier outcome, so a failure while
                // releasing or closing yields false even when the write itself succeeded.
                return false;
            }
        }					    
        long lEnd = System.currentTimeMillis();
        System.out.println("Time taken to write data " + strFileName + ": " + (lEnd-lStart) + " ms");
        return true;
    }
       
    /**
     * Asks CustUtil whether the bean can be subclassed and formats the answer as the SubClassable
     * element.
     */
    private static String getSubClassData(String strBeanName) {
        return getSubClassData(CustUtil.isSubClassable(strBeanName));
    }
    
    private static String getSubClassData(boolean bSubclassable) {
        StringBuffer strBuffer = new StringBuffer(SUBCLASS_START_TAG);
        strBuffer.append(bSubclassable? "yes":"no");
        strBuffer.append(SUBCLASS_END_TAG);
        return strBuffer.toString();
    }
    
    /**
     * Appends strValue unless it is empty or an entry equal to it ignoring case exists; with
     * [Foo], adding FOO changes nothing and adding Bar appends it. strValue and every list entry
     * must be non-null, or the comparison or length check throws.
     */
    public static void addNoDuplicateString(Vector list, String strValue)
	{
		boolean bAlreadyExists = false; 
		for(int i = 0; i < list.size(); i++)
		{
			String strListValue = (String)list.get(i);
			if(strListValue.equalsIgnoreCase(strValue))
			{
				bAlreadyExists = true;
				break;
			}
		}
		if(!bAlreadyExists && (strValue.length() > 0))
			list.add(strValue);
	}
    
    /**
     * Compares the new record's include file, ignoring case, against each existing record's parent
     * file rather than its include file; entries with a null parent never match. The record is
     * added only when nothing matches and its include file is non-empty.
     */
    public static void addNoDuplicateParentPages(Vector list, IncludeInfo newIncludeInfo) {
        boolean bAlreadyExists = false; 
        String strNewValue = newIncludeInfo.getIncludeFile();
        for(int i = 0; i < list.size(); i++)
        {
            IncludeInfo value = (IncludeInfo)list.get(i);
            String strParentName = value.getParentFile();
            if(strParentName != null && 
               strParentName.equalsIgnoreCase(strNewValue))
            {
                bAlreadyExists = true;
                break;
            }
        }
        if(!bAlreadyExists && (strNewValue.length() > 0)) {
            list.add(newIncludeInfo);
        }
    }
    
    /**
     * Appends to listBig every element of listSmall not already in it, ignoring case, and returns
     * listBig itself, so the caller's big list is changed in place; if either list is empty the
     * other is returned untouched. Example: small [a, C] and big [c, d] give [c, d, a].
     */
    public static Vector concatNoDups(Vector listSmall, Vector listBig) {
        Vector finalList = null;
		// If the small list is empty, then return the big list
		if(listSmall.isEmpty())
			finalList = listBig;
		else
		{
			if(listBig.isEmpty())
				finalList = listSmall;
			else
			{
				// Missing items are collected first and appended afterwards, so the search only
				// scans the original nListBig entries; a name repeated inside listSmall, such as a
				// and A, is therefore appended more than once.
				Vector temp = new Vector();
				int nListSmall = listSmall.size();
				int nListBig = listBig.size();
				
				for(int iSmall = 0; iSmall < nListSmall; iSmall++)
				{
					boolean bFound = false;
					String strSmall = (String)listSmall.get(iSmall);
					for(int iBig = 0; iBig < nListBig; iBig++)
					{
						String strBig = (String)listBig.get(iBig);
						if(strSmall.equalsIgnoreCase(strBig))
						{
							bFound = true;
							break;
						}				
					}
					if(!bFound)
						temp.add(strSmall);
				}
				
				int nTempSize = temp.size();
				for(int i = 0; i < nTempSize; i++)
				{
					String strTemp = (String)temp.get(i);
					listBig.add(strTemp);
				}
				finalList = listBig;
			}
		}
		return finalList;
	}
	
    /**
     * Scans backwards from the end, so the most recently added records are compared first; the
     * record is appended only when isSearchInfoEqual matches none of them.
     */
    public static void addNoDuplicateSearchInfo(Vector list, SearchInfo searchInfo)
	{
		boolean bAlreadyExists = false; 
		for(int i = list.size(); i > 0; i--)
		{
			SearchInfo searchInfoFromList = (SearchInfo)list.get(i-1);
			if(isSearchInfoEqual(searchInfoFromList, searchInfo))
			{
				bAlreadyExists = true;
				break;
			}
		}
		if(!bAlreadyExists)
			list.add(searchInfo);
	}
        
    /**
     * Field comparisons use case-sensitive equals, and a null value from any getter of the first
     * record throws.
     */
    public static boolean isSearchInfoEqual(SearchInfo searchInfo1, SearchInfo searchInfo2)
	{
		//Note that XBeanName is not compared. Only comaparisons in terms of xfilter, list page, search wb, search lb and calling page are made.
		if(
                   (searchInfo1.getXFilterName().equals(searchInfo2.getXFilterName())) &&
		   (searchInfo1.getListPage().equals(searchInfo2.getListPage())) &&
                   (searchInfo1.getSearchWB().equals(searchInfo2.getSearchWB())) &&
                   (searchInfo1.getSearchLB().equals(searchInfo2.getSearchLB())) &&
		   (searchInfo1.getCallingPage().equals(searchInfo2.getCallingPage()))
		  )
			return true;
		return false;
	}

}
