package com.dalvatec.cbo;

import com.dalvatec.lpoms.DdSchema;
import com.dalvatec.lpoms.LPoms;

/**
 * Facade over one DdSchema, which holds separate Adp, Xml and Dbms dictionaries. Every method
 * passes those dictionaries as fetched at call time.
 */
public class DdDataDictExt implements IJniDummy
{

	private KJniDisp		m_Disp			= null;
	private DdSchema		m_ddSchema;
			
	/**
	 * Leaves the dispatch handle null. None of the shown methods read it.
	 */
	public DdDataDictExt()
	{
		m_Disp				= null;
		m_ddSchema			= new DdSchema();
	}

	public DdDataDictExt(KJniDisp	MyDisp)
	{
		m_Disp				= MyDisp;
		m_ddSchema			= new DdSchema();
	}

	/**
	 * Each load method fills one of the DdSchema dictionaries. The save and compare methods act on
	 * whatever those dictionaries hold when called.
	 */
	public void loadFromAdp()
	{
		m_ddSchema.loadSchemaFromAdp();
	}

	public void loadFromXml(String strXmlSchema)
	{
		m_ddSchema.loadSchemaFromXml(strXmlSchema);
	}
	
	public void loadFromDbms()
	{
		m_ddSchema.loadSchemaFromDbms();
	}

	public void loadLocaleFromAdp()
	{
		m_ddSchema.loadLocaleFromAdp();
	}
	
	public void loadLanguageFromXml(String strXmlLanguage)
	{
		m_ddSchema.loadLanguageFromXml(strXmlLanguage);
	}

	public void saveLanguageToXml(String strSchemaFile)
	{
		// Writes the languages of the Adp dictionary to the given file.
		m_ddSchema.saveLanguageToXml(m_ddSchema.getAdpDdDict(), strSchemaFile);
	}
	
	
	public void saveAdpToAdp()
	{
		m_ddSchema.saveSchemaToAdp(m_ddSchema.getAdpDdDict());
	}

	public void saveAdpToXml(String strXmlSchema)
	{
		m_ddSchema.saveSchemaToXml(m_ddSchema.getAdpDdDict(), strXmlSchema);
	}

	public void saveXmlToDbms()
	{
		m_ddSchema.saveSchemaToDbms(m_ddSchema.getXmlDdDict(),m_ddSchema.getDbmsDdDict());
	}

	public void saveXmlToAdpAndDbms()
	{
		m_ddSchema.saveSchemaToAdpAndDbms(m_ddSchema.getXmlDdDict(), m_ddSchema.getAdpDdDict());
	}

	/**
	 * The Adp dictionary is passed as both source and base.
	 */
	public void saveAdpToAdpAndDbms()
	{
		m_ddSchema.saveSchemaToAdpAndDbms(m_ddSchema.getAdpDdDict(), m_ddSchema.getAdpDdDict());
	}

	/*
	 *  The elements of the LPoms XML data dictionary are compared to the 
	 *  elements of the LPoms Adp data dictionary.
	 */
	public void compareXmlToAdp()
	{
		// The Xml dictionary is the modifying schema and Adp the base. compareAdpToXml passes them
		// the other way round.
		m_ddSchema.compareModifyingSchemaToBase(m_ddSchema.getXmlDdDict(), m_ddSchema.getAdpDdDict());
	}
  
	/*
	 *  The elements of the LPoms XML data dictionary are compared to the 
	 *  elements of the LPoms Dbms data dictionary.
	 */
	public void compareXmlToDbms()
	{
		m_ddSchema.compareModifyingSchemaToDataBase(m_ddSchema.getXmlDdDict(), m_ddSchema.getDbmsDdDict());
	}

	/*
	 *  The elements of the LPoms Adp data dictionary are compared to the 
	 *  elements of the LPoms XML data dictionary.
	 */
	public void compareAdpToXml(boolean bDropBaseLine, boolean bDropCustom)
	{
		m_ddSchema.compareBaseToModifyingSchema(m_ddSchema.getAdpDdDict(), m_ddSchema.getXmlDdDict(), bDropBaseLine, bDropCustom);
	}

	public void compareAdpToXmlLanguage()
	{
		m_ddSchema.compareBaseToModifyingLanguage(m_ddSchema.getAdpDdDict(), m_ddSchema.getXmlDdDict());
	}

	public void compareXmlToAdpLanguage()
	{
		m_ddSchema.compareModifyingLanguageToBase(m_ddSchema.getXmlDdDict(), m_ddSchema.getAdpDdDict());
	}

	/**
	 * The Adp dictionary is compared with itself.
	 */
	public void compareAdpToAdp()
	{
		m_ddSchema.compareModifyingSchemaToBase(m_ddSchema.getAdpDdDict(), m_ddSchema.getAdpDdDict());
	}

	/*
	 *  These methods add multilingual elements to the XML or the Adp version
	 *  of the LPoms data dictionary.
	 */

	public void addXmlMultilingualElements()
	{
		// Xml elements are added with Adp as the second dictionary and the flag false. The Adp
		// variant below passes Adp twice with the flag true.
		m_ddSchema.addMultilingualElements(m_ddSchema.getXmlDdDict(), m_ddSchema.getAdpDdDict(), false);
	}

	public void addAdpMultilingualElements()
	{
		m_ddSchema.addMultilingualElements(m_ddSchema.getAdpDdDict(), m_ddSchema.getAdpDdDict(), true);
	}

	public void convertToUnicode()
	{
		// Works on the Adp schema, not on one of the dictionaries.
		m_ddSchema.convertToUnicode(m_ddSchema.getAdpSchema());
	}

	public void dropAllIndexes()
	{
		m_ddSchema.dropAllIndexes(m_ddSchema.getAdpDdDict());
	}

	/*  This method checks the XML data dictionary for schema errors
	 *  in the given phase.
	 */
	public boolean checkMetaDataForErrors(int nPhase)
	{
		return m_ddSchema.checkSchemaForErrors(m_ddSchema.getXmlDdDict(), nPhase);
	}

	/*
	 *  This method returns true if the LPoms Schema Manager is running;
	 *  otherwise, it returns false.
	 */
	public boolean isSchemaMgrRunning()
	{
		return m_ddSchema.isSchemaMgrRunning();
	}

	/*
	 *  This method returns true if the revision of the current Metabase is
	 *  the latest; otherwise, it returns false.
	 */
	public boolean isMetadataCurrentRev()
	{
		return m_ddSchema.isMetadataCurrentRev();
	}

	/*
	 *  This method returns true if the specified language setting is valid;
	 *  otherwise, it returns false.
	 */
	public boolean isValidLanguage()
	{
		return m_ddSchema.isValidLanguage();
	}

	public void setFilter(String strFilter)
	{
		m_ddSchema.setFilter(strFilter);
	}

	public String getFilter()
	{
		return m_ddSchema.getFilter();
	}

	public void setScope(String strScope)
	{
		m_ddSchema.setScope(strScope);
	}

	public String getScope()
	{
		return m_ddSchema.getScope();
	}


	public void setRange(String strRange)
	{
		m_ddSchema.setRange(strRange);
	}

	public String getRange()
	{
		return m_ddSchema.getRange();
	}

	public void setSubject(String strSubject)
	{
		m_ddSchema.setSubject(strSubject);
	}

	public String getSubject()
	{
		return m_ddSchema.getSubject();
	}

	public void setTraceLevel(int nTrace)
	{
		m_ddSchema.setTraceLevel(nTrace);
	}

	/**
	 * The setter takes an int but the getter returns it in decimal text: 3 comes back as "3".
	 */
	public String getTraceLevel()
	{
		int nTrace = m_ddSchema.getTraceLevel();
		
		return String.valueOf(nTrace);
	}

	public void setTraceFile(String strTraceFile)
	{
		m_ddSchema.setTraceFileName(strTraceFile);
	}

	public String getTraceFile()
	{ 
		return m_ddSchema.getTraceFileName(); 
	}

	public void setScriptLevel(String strScriptLevel)
	{
		m_ddSchema.setScriptLevel(strScriptLevel);
	}

	public String getScriptLevel()
	{
		return m_ddSchema.getScriptLevel();
	}

	public void setScriptFile(String strScriptFile)
	{
		m_ddSchema.setScriptFileName(strScriptFile);
	}

	public String getScriptFile()
	{
		return m_ddSchema.getScriptFileName(); 
	}

	public void setPreview(boolean bPreview)
	{ 
		m_ddSchema.setPreview(bPreview);
	}

	public boolean getPreview()
	{
		return m_ddSchema.getPreview();
	}

	public void setPopulate(boolean bPopulate)
	{
		m_ddSchema.setPopulate(bPopulate);
	}

	public boolean getPopulate()
	{
		return m_ddSchema.getPopulate();
	}

	public void setForce(boolean bForce)
	{
		m_ddSchema.setForce(bForce);
	}

	public boolean getForce()
	{
		return m_ddSchema.getForce();
	}

	public void setDevTimer(boolean bDevTimer)
	{
		m_ddSchema.setDevTimer(bDevTimer);
	}

	public boolean getDevTimer()
	{
		return m_ddSchema.getDevTimer();
	}

	public void setEcho(int nEcho)
	{
		m_ddSchema.setEcho(nEcho);
	}

	public int getEcho()
	{
		return m_ddSchema.getEcho();
	}

	/**
	 * Read from the LPoms instance rather than through the dispatch handle as DdDataDict does.
	 */
	public String getCustDBVer()
	{ 
		return LPoms.getInstance().getDbVersionInfo().getCustDbVer(); 
	}
	
	public int getSchemaVer()
	{ 
		return LPoms.getInstance().getDbVersionInfo().getSchemaVer();
	}


	@Override
	protected void finalize()
	{
		release();
	}

	/**
	 * Holds nothing to free, so this does nothing even when finalize calls it.
	 */
	public synchronized void release()
	{
	}
}
