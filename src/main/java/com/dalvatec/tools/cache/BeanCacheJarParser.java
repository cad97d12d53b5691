/*
 * Builds four bean cache files by scanning jar files for bean classes. parseJarFiles splits a list
 * of jar paths, has getAllClassFromJar walk each jar's entries, and hands every entry name to
 * checkAndAddClass. That method loads the class, sorts it by bean type, and appends its cache data
 * to one of four instance buffers. After every jar is read, the buffers are written out. Because
 * the buffers live on the instance, they are cleared at the start of each parse.
 */
package com.dalvatec.tools.cache;

import com.dalvatec.tools.common.CustUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <P>Title: [Tool - Cache] </P>
 *
 * <P>Description:
 * This tool is used to create the load, save, X and worker bean cache files (e.g. lb.xml, sb.xml, xb.xml and wb.xml) using input as jar files
 * </P>
 */
 
public class BeanCacheJarParser 
{
	/**
	 * Each buffer collects the data for one output file, and the add methods only append to it, so
	 * the entries keep jar order and then entry order.
	 */
	private StringBuffer  m_LoadBeanData   	= new StringBuffer();
	private StringBuffer  m_SaveBeanData   	= new StringBuffer();
	private StringBuffer  m_XBeanData      	= new StringBuffer();
	private StringBuffer  m_WorkerBeanData 	= new StringBuffer();

	/**
	 * The list is split on File.pathSeparator and each token is trimmed. For example, on Windows
	 * "a.jar; b.jar" gives "a.jar" and "b.jar", which are parsed in that order.
	 */
	public void parseJarFiles(String strJarFiles, String strLBFileName, String strSBFileName, String strXBFileName, String strWBFileName)
	{
		// Must run before any jar is read, otherwise data from an earlier call on this instance
		// would be written again.
		Initialize();
		if (null != strJarFiles)
		{
			StringTokenizer token = new StringTokenizer(strJarFiles, File.pathSeparator);

			while(token.hasMoreTokens())
			{
				long lStart = System.currentTimeMillis();
				String strJarFileName = token.nextToken().trim();

				getAllClassFromJar(strJarFileName);
				long lEnd = System.currentTimeMillis();

				System.out.println("Time taken to parser " + strJarFileName + " jar file: "+ (lEnd - lStart) + " ms");
			}
		}

		// All four files are written, even with no jars or no beans found; a jar that cannot be
		// read throws before any is written.
		CacheUtils.writeData(m_LoadBeanData.toString(), strLBFileName);	
        CacheUtils.writeData(m_SaveBeanData.toString(), strSBFileName);
        CacheUtils.writeData(m_XBeanData.toString(), strXBFileName);
        CacheUtils.writeData(m_WorkerBeanData.toString(), strWBFileName);
	}

	/**
	 * Empties each buffer that has content; appending "" afterwards leaves them empty.
	 */
	private void Initialize()
	{
		int nLen = m_LoadBeanData.length();

		if (nLen >0)
		{
			m_LoadBeanData.delete(0,nLen);
		}

		nLen = m_SaveBeanData.length();
		if (nLen >0)
		{
			m_SaveBeanData.delete(0,nLen);
		}

		nLen = m_XBeanData.length();
		if (nLen >0)
		{
			m_XBeanData.delete(0,nLen);
		}

		nLen = m_WorkerBeanData.length();
		if (nLen >0)
		{
			m_WorkerBeanData.delete(0,nLen);
		}

		m_LoadBeanData.append("");
		m_SaveBeanData.append("");
		m_XBeanData.append("");
		m_WorkerBeanData.append("");			
	}
	/** Read all the Class names from Jar file*/
	public void getAllClassFromJar(String jarFileName) 
	{
		try
		{
			// A path that CustUtil.doesFileExist rejects is skipped without error and adds
			// nothing.
			if (!CustUtil.doesFileExist(new File(jarFileName))) return;
			ZipFile zf = new ZipFile(jarFileName);
			Enumeration e = zf.entries();
			String strName = null;
			while (e.hasMoreElements())
			{
				ZipEntry ze = (ZipEntry) e.nextElement();
				strName = ze.getName();
				checkAndAddClass(strName);
			}
			zf.close(); //close the zip file
		}
		catch(Exception e)
		{
			// Any failure while opening or reading the jar is rethrown with its name, which stops
			// parseJarFiles.
			throw new RuntimeException("Unable to read jar file " + jarFileName, e);
		}
	}
	/** Adds the data of a top-level, non-interface bean class to the buffer matching its bean type*/
	public void checkAndAddClass(String strName)
	{
		// Skips non-class entries such as "META-INF/MANIFEST.MF" and any name with "$", such as
		// "a/B$1.class".
		if (!strName.endsWith(".class") || strName.indexOf("$") != -1) return;
		try
		{
			String strClassName = CustUtil.getClassFromPath(strName);
			Class claz = CustUtil.getClass(strClassName);
			if (claz == null) return;
			if (claz.isInterface()) return;
			// Only the four bean types add data; a class of any other type is ignored.
			switch (CustUtil.getBeanType(strClassName))
			{
				case CustUtil.TYPE_LOAD_BEAN:
						addLoadBean(strClassName); 
						break;

				case CustUtil.TYPE_SAVE_BEAN:
						addSaveBean(strClassName); 
						break;

				case CustUtil.TYPE_WORKER_BEAN:
						addWorkerBean(strClassName); 
						break;

				case CustUtil.TYPE_XBEAN:
						addXBean(strClassName); 
						break;

				default:
						break; 
			}
		}catch(Throwable t)
		{
		}
	}

    private void addLoadBean(String strBeanName)
    {
		m_LoadBeanData.append(CacheUtils.getLoadBeanData(strBeanName));
    }
    
	private void addSaveBean(String strBeanName)
    {
		m_SaveBeanData.append(CacheUtils.getSaveBeanData(strBeanName));
    }
    
	private void addXBean(String strBeanName)
    {
		m_XBeanData.append(CacheUtils.getXBeanData(strBeanName));
    }

	private void addWorkerBean(String strBeanName)
    {
		StringBuffer strWBData = CacheUtils.getWorkerBeanData(strBeanName);

		// A null result from CacheUtils adds nothing for this worker bean.
		if (strWBData != null)
			m_WorkerBeanData.append(strWBData);
		
    }

	/**
	 * Joins every .jar in one directory with ";" and writes the four files under relative names in
	 * the working directory.
	 */
	public static void main(String[] args)
	{
		BeanCacheJarParser parser = new BeanCacheJarParser();
		File file = new File("C:\\13\\CBO\\Apps\\jsp\\clarify\\agent\\en\\WEB-INF\\lib");

		File[] jarfiles = file.listFiles(
		new FilenameFilter() 
		{
			public boolean accept(File dir,String name) 
			{
				return name.endsWith(".jar");
			}
		});

		String strJar = "";
		for (int i=0; i< jarfiles.length; i++)
		{
			// The trailing ";" adds no empty path, since StringTokenizer skips empty tokens.
			strJar = strJar + jarfiles[i].getAbsolutePath() + ";";	
		}

		long lStart = System.currentTimeMillis(); 

		parser.parseJarFiles(strJar, "lb.xml", "sb.xml", "xb.xml", "wb.xml");

		long lEnd = System.currentTimeMillis(); 
		
		System.out.println("Time taken to parser jar files: "+ (lEnd - lStart) + " ms");
	}
}
