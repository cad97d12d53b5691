package com.dalvatec.util;

import java.io.File;
import java.util.Vector;

/**
 * Finds the files of a given name under a directory and its subdirectories.
 */
public class FileSearch
{
	private File m_dir;
	private String m_strName;

	public FileSearch(String strDir, String strName)
	{
		m_dir = new File(strDir);
		m_strName = strName;
	}

	/**
	 * Paths of the matches, relative to the search directory, e.g. "pc1/cases/a.jsp".
	 */
	public Vector getFiles()
	{
		Vector vectFiles = new Vector();
		search(m_dir, "", vectFiles);
		return vectFiles;
	}

	private void search(File dir, String strRelDir, Vector vectFiles)
	{
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++)
		{
			String strRelPath = strRelDir + files[i].getName();
			if (files[i].isDirectory())
				search(files[i], strRelPath + File.separator, vectFiles);
			else if (files[i].getName().equals(m_strName))
				vectFiles.add(strRelPath);
		}
	}
}
