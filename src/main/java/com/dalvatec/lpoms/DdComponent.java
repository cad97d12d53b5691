package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A component is a piece of data dictionary that can load itself.
 * Cache files existing for some but not all components.
 */
abstract class DdComponent 
{
	/**
	 * nType indexes LPomsConsts.g_DicCompntNames and must be in range, or hasCacheFile and
	 * getCompntName throw.
	 */
	DdComponent( int nType, long nVer )
	{
		m_nType    = nType;
		m_nCompVer = nVer;
	}

	DdComponent()
	{
	}

	/**
	 * Each component is able to load itself, i.e. to read from DataDictionary table from database.
	 */
	public abstract void loadData( DataDictionary dict, LPomsSvc svc );
	
	/**
	 * Each component is able to clear its loaded data
	 */
	public abstract void release();
	
	abstract void readObject( ObjectInputStream s );
	abstract void writeObject( ObjectOutputStream s );
	
	public long getVersion()
	{
		return m_nCompVer;
	}
	
	public int getType()
	{
		return m_nType;
	}

	void setVer( long nVer )
	{
		m_nCompVer = nVer;
	}

	void setDesignMode( boolean bMode )
	{
		m_bDesignMode = bMode;
	}

	boolean isDesignMode()
	{
		return m_bDesignMode;
	}

	boolean isOracle()
	{
		return LPoms.isOracle();
	}

	void markLoaded()
	{
		m_bIsLoaded = true;
	}

	boolean isLoaded()
	{
		return m_bIsLoaded;
	}

	boolean hasCacheFile()
	{
		// An entry's first character is the cache flag and the rest is the name. For example,
		// "YSchema" means cached, named "Schema".
		return( LPomsConsts.g_DicCompntNames[m_nType].charAt( 0 ) == 'Y' );
	}

	String getCompntName()
	{
		return( LPomsConsts.g_DicCompntNames[m_nType].substring( 1 ) );
	}

	/**
	 * mark a component as needing to be written to its cache file.
	 */
	void markDirty()
	{
		m_bDirty = true;
	}

	void markClean()
	{
		m_bDirty = false;
	}

	boolean isDirty()
	{
		return m_bDirty;
	}

	/**
	 * Cache files are kept in the module directory, named after the database and the component.
	 */
	String getCacheFileName()
	{
		// m_strBinDir is static, so the directory found by the first component is shared by all
		// and never refreshed.
		if( m_strBinDir == null )
		{
			m_strBinDir = m_poms.getModuleDir();
		}
		// For example, dir "/mod", database "PROD" and component "Schema" give
		// "/mod/PROD_Schema.Cache".
		String strFileName = 
			m_strBinDir + "/" + m_poms.getDbVersionInfo().s_lpszDBName + "_" + getCompntName() + ".Cache";

		return( strFileName );
	}

	/**
	 * do not cache if cache not exists or cache version and db version does not match.
	 * If the actual cache data is incomplete, the cache file is deleted and the component released.
	 */
	void readCacheFile()
	{
		// Only components flagged in g_DicCompntNames have a cache file
		if( !hasCacheFile() )
			return;

		boolean bGotError = false;
		boolean bFileDelete = false;
		String strFileName = getCacheFileName();

		File cacheFile = new File( strFileName );
		if( ! cacheFile.exists() )
			return;

		ObjectInputStream cacheFileStream = null;

		// A file that cannot be opened returns here, leaving the component unloaded and its dirty
		// flag unchanged.
		try
		{
			cacheFileStream = new ObjectInputStream( new FileInputStream( cacheFile ) );
		}
		catch( FileNotFoundException e )
		{
			return;
		}
		catch( IOException e )
		{
			return;
		}

		// The header is checked first. Any Throwable, a version mismatch included, counts as an
		// unusable cache.
		try
		{  
			readCacheVersion( cacheFileStream );
			readObject( cacheFileStream );
		}
		catch( Throwable e )
		{  
			StringWriter strW = new StringWriter();
			e.printStackTrace( new PrintWriter( strW ) );
			m_poms.traceAlways( "DdComponent.readCacheFile", strW.toString() );
			bGotError = true;
			bFileDelete = true;
		}

		// If close throws, the delete is skipped.
		try
		{
			cacheFileStream.close();
			if( bFileDelete )
				cacheFile.delete();
		}
		catch( IOException e )
		{	//NOP
		}
         
		// The component is marked clean either way: on success the data matches the cache, and on
		// failure the file has already been deleted.
		if( bGotError )
		{
			release();
		}
		else
		{
			markLoaded();
		}
		markClean();
	}

	void writeCacheFile()
	{
		// Do not need to write a cache file for some objects
		if( !hasCacheFile() )
			return;

		boolean bGotError = false;
		boolean bFileExists = true;
		String strFileName = getCacheFileName();

		File cacheFile = new File( strFileName );
		if( ! cacheFile.exists() ) 
		{
			try
			{
				// createNewFile returns false if the file appeared between the two checks, and
				// then nothing is written.
				bFileExists = cacheFile.createNewFile();
			}
			catch( IOException e )
			{
				//NOP
				bFileExists = false;
			}
		}
		if (!bFileExists)
			return;

		ObjectOutputStream cacheFileStream = null;
		try
		{
			cacheFileStream = new ObjectOutputStream( new FileOutputStream( cacheFile ) );
		}
		catch( IOException e )
		{
			return;
		}

		try
		{
			writeCacheVersion( cacheFileStream );
			writeObject( cacheFileStream );
		}
		catch( Throwable e )
		{  
			StringWriter strW = new StringWriter();
			e.printStackTrace( new PrintWriter( strW ) );
			m_poms.traceAlways( "DdComponent.readCacheFile", strW.toString() );
			bGotError = true;
		}

		// delete the cache file if writing failed
		try
		{
			cacheFileStream.close();
			if( bGotError )
				cacheFile.delete();
		}
		catch( IOException e )
		{	//NOP
		}
	}

	void writeCacheVersion( ObjectOutputStream s )
		throws IOException
	{
		DdDbVersionInfo DbVer = m_poms.getDbVersionInfo();

		// The field order must match readCacheVersion exactly. Nulls are written as "" because
		// writeUTF rejects null.
		s.writeInt( DD_CACHE_VER );
		s.writeInt( DbVer.s_nDBVer );
		s.writeInt( DbVer.s_nDBSchemaVer );
		s.writeLong( DbVer.s_nLastUpdate );

		if( DbVer.s_lpszCustDbVer != null )
			s.writeUTF( DbVer.s_lpszCustDbVer );
		else
			s.writeUTF( "" );
		if( DbVer.s_lpszDBName != null )
			s.writeUTF( DbVer.s_lpszDBName );
		else
			s.writeUTF( "" );
		if( DbVer.s_lpszDBMachine != null )
			s.writeUTF( DbVer.s_lpszDBMachine );
		else
			s.writeUTF( "" );
		if( DbVer.s_lpszDBDriver != null )
			s.writeUTF( DbVer.s_lpszDBDriver );
		else
			s.writeUTF( "" );
	}

	void readCacheVersion( ObjectInputStream s )
		throws IOException
	{
	// The format number is checked before anything else. Raising DD_CACHE_VER makes every existing
	// cache fail here, so it is deleted on its next read.
	int nCacheVersion = s.readInt();
		if( DD_CACHE_VER != nCacheVersion )
			throw new CboError( 145752475, "DdComponent.readCacheVersion", null );

		DdDbVersionInfo DbVer = m_poms.getDbVersionInfo();

		int    nDBVerRead = s.readInt();
		int    nDBSchemaVerRead = s.readInt();
		long   nLastModifyRead = s.readLong();
		String strDBCustSchemaVerRead = s.readUTF();
		String strDbVer = DbVer.s_lpszCustDbVer != null ? DbVer.s_lpszCustDbVer : "";

		// Any difference in versions or last update rejects the cache. Strings are compared
		// ignoring case.
		if( DbVer.s_nDBVer != nDBVerRead
			||  DbVer.s_nDBSchemaVer != nDBSchemaVerRead
			||  DbVer.s_nLastUpdate != nLastModifyRead
			||  strDBCustSchemaVerRead.compareToIgnoreCase( strDbVer ) != 0
		)
			throw new CboError( 145752475, "DdComponent.readCacheVersion", null );

		String strDBNameRead    = s.readUTF();
		String strDBMachineRead = s.readUTF();
		String strDBDriverRead  = s.readUTF();
	
		// null values were written as empty strings
		if( strDBNameRead.compareToIgnoreCase( DbVer.s_lpszDBName != null ? DbVer.s_lpszDBName : "" ) != 0
			 || strDBMachineRead.compareToIgnoreCase( DbVer.s_lpszDBMachine != null ? DbVer.s_lpszDBMachine : "" ) != 0
			 || strDBDriverRead.compareToIgnoreCase( DbVer.s_lpszDBDriver != null ? DbVer.s_lpszDBDriver : "" ) != 0
		)
			throw new CboError( 145752475, "DdComponent.readCacheVersion", null );
	}

	int    m_nType = 0;

	long   m_nCompVer;

	boolean m_bDesignMode = false;

	LpmStats m_Stats      = new LpmStats();

	LPoms m_poms = LPoms.getInstance();

	boolean m_bIsLoaded   = false;
	boolean m_bDirty;

	static String  m_strBinDir = null;

	/**
	 * Raise this whenever the header or any component's writeObject layout changes, or old files
	 * would be misread.
	 */
	static final int DD_CACHE_VER = 63;
}
