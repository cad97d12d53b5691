package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.datapath.CoreDataPath;
import mellano.core.datapath.JdbcFocusObject;
import mellano.core.util.ConvertType;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboConstants;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdFlexDefinition;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.KJniDisp;
import com.dalvatec.cbo.Session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class DBDatapath
{
    public DBDatapath(KJniDisp MyDisp)
    {
		m_Disp = MyDisp;
    }

	/**
	 * Validates the specified flag value
	 *
	 * @param flag -- flag.
	 * @return true if supported, false otherwise
	 */
	private boolean validateFlagVal(int flag){
		// Accepted values are commands 0, 1 and 2, plus 4096 and 4097, which are commands 0 and 1
		// with the 0x1000 truncate bit.
		if (flag != 0 && flag != 1 && flag !=2 && flag !=4096 && flag !=4097)
			return false;

		return true;
	}
	/**
	 *  Reads data from the database or from a CBO object
	 *
	 *	@param session the session
	 *	@param strPaths datapath expression
	 *	@param focObjs scope of datapath expression
	 *  @param ctxtMap contextMap
	 *
	 *	@return value of the queries
	 *
	 */

    public Object[] readItems(Session session,String strPaths[],FocusObject[] focObjs, Map ctxtMap)
  {
		CoreRuntimeException[] ex = new CoreRuntimeException[strPaths.length];
		ex[0] = null;
		Map jdbcCtxtMap = new HashMap();
		// Besides building the paths, this call refills m_LastTokenInfo, which the post-processing
		// loop below reads by path index.
		Object[] jdbcPaths = getJDBCPaths(session, strPaths, focObjs, ctxtMap, jdbcCtxtMap);
		Object[] retsJDBC = null;
		// Copy only the String paths to feed them to DataPath
	    int pathIndx = 0;
		// Only String entries go to CoreDataPath. The other entries are focus objects answered
		// locally, so two passes count and copy them.
		for(int i = 0 ; i < jdbcPaths.length ; i++)
		{
			if(jdbcPaths[i] instanceof String)
				pathIndx++;
		}
		String[] strJDBCPaths = new String[pathIndx];
		pathIndx = 0;
		for(int i = 0 ; i < jdbcPaths.length ; i++)
		{
			if(jdbcPaths[i] instanceof String)
				strJDBCPaths[pathIndx++] = (String)jdbcPaths[i];
		}

		if(strJDBCPaths.length == 0)
			retsJDBC = null;
		else
		{
			try {
			retsJDBC = CoreDataPath.readItems(session, jdbcCtxtMap,
				"ClarifyDB",
				strJDBCPaths,
				null,
				ex);}
			catch(RuntimeException  e){
				e.printStackTrace();
				throw e;
			}
		}
		// It could have FocusObj's too, objid might have to be converted to focusobj
		Object[] rets = new Object[strPaths.length];
		pathIndx = 0;
		// retsJDBC holds results only for the String paths, in order, so pathIndx advances only on
		// those. rets stays aligned with strPaths.
		for(int i = 0 ; i < jdbcPaths.length ; i++)
		{
			if(jdbcPaths[i] instanceof String)
				rets[i] = retsJDBC[pathIndx++];
			else
				rets[i] = (Object)focObjs[i].getObjid();
		}

		// rets now contains the field values, addidtional processing is required for flex fields

		for(int i = 0 ; i < m_LastTokenInfo.length ; i++)
		{
			if(m_LastTokenInfo[i] == null)
				continue;

			if(m_LastTokenInfo[i].m_bFlex)
			{
				switch(m_LastTokenInfo[i].m_nDbType)
				{
					// cases 0,1,2 integer fields
					case 0:
					case 1:
					case 2:
						if(rets[i] != null)
						{
							int intVal = flexStringToInt((String)rets[i]);
							rets[i] = new Integer(intVal);

						}
						else // Use 0 for a missing flex value
						{
							rets[i] = new Integer(0);
						}
						break;
					case 3:
					case 4:
					case 11:
					case 12:
						if(rets[i] != null)
						{
							BigDecimal dec = flexStringToDecimal(session, (String)rets[i]);
							rets[i] = dec;
						}
						else // Use 0 for a missing flex value
						{
							rets[i] = new BigDecimal(0);
						}
						break;
					case 6:
					case 7:
					case 8:
						if(rets[i] == null) {
							rets[i] =  new String("");
						}
						break;
					case 9:
						if(rets[i] != null){
							// A value with a blank at index 10, as in yyyy-MM-dd hh:mm:ss, has it
							// replaced by 'T' before converting to Calendar.
							if (((String)rets[i]).charAt(10) == ' '){
								String temp = new String(((String)rets[i]).substring(0,10)+"T"+((String)rets[i]).substring(11) );
								rets[i] = temp;
							}
							rets[i] = ConvertType.convert(session, rets[i], Calendar.getInstance().getClass());
						}
						else { // use the minimum date millis if rets is null;
							GregorianCalendar cal = new GregorianCalendar();
							cal.setTimeInMillis(CboConstants.cboMinDateInMillis());
							rets[i] = cal;
						}
						break;
				};// switch
			}
			else  // not flex
			{
				switch(m_LastTokenInfo[i].m_nDbType)
				{
					// cases 0,1,2 integer fields except for objid
					case 0:
					case 1:
					case 2:
						if(rets[i] != null)
						{
							// objid values stay Strings, and a null objid stays null. Other
							// integer fields become Integer, with 0 for null.
							if(m_LastTokenInfo[i].m_strField != null && m_LastTokenInfo[i].m_strField.compareToIgnoreCase("objid") == 0)
								rets[i] = new String(rets[i].toString());
							else
								rets[i] = new Integer(rets[i].toString());

						}
						else // Use NULL
						{
							if(m_LastTokenInfo[i].m_strField.compareToIgnoreCase("objid") != 0)
								rets[i] = new Integer(0);
						}
						break;
					case 3:
					case 4:
					case 11:
					case 12:
						if(rets[i] == null) // Use 0
						{
							rets[i] = new BigDecimal(0);
						}
						break;
					case 6:
					case 7:
					case 8:
						if(rets[i] == null) {
							rets[i] =  new String("");
						}
						break;
					case 9:
						GregorianCalendar cal = new GregorianCalendar();
						if (rets[i] == null) { // use the minimum date millis if rets is null;
							cal.setTimeInMillis(CboConstants.cboMinDateInMillis());
							rets[i] = cal;
						}
						else { // date is saved in the master time zone, change to local
							cal.setTime((Date) rets[i]);
							// set the time to local time zone
							cal = (GregorianCalendar) session.convertTimeZone("master", cal, "local");
							rets[i] = cal;
						}
						break;
					// Convert Relationship to Focus Object
					case DB_TYPE_FOCUS:
					{
						if(rets[i] != null)
						{
							JdbcFocusObject[] retFocs = (JdbcFocusObject[])rets[i];
							// Refer JdbcFocusObject to DataPath Focus ObjId
							ArrayList focList = new ArrayList();
							for (int j = 0; j < retFocs.length; j++) {
								String objid = retFocs[j].getFilter().get("objid").toString();
								// Table names carry a six-character table_ prefix, which is
								// stripped to get the object type.
								String strType =  retFocs[j].getTableName().substring(6);
								// Entries with objid -2 are left out of the returned focus
								// objects.
								if (objid.compareToIgnoreCase("-2") != 0){
									focList.add(new FocusObjectImpl(strType, objid));
								}
							}
							FocusObjectImpl[] retFocObjs = new FocusObjectImpl[focList.size()];
							for(int j = 0; j < focList.size(); j++)
								retFocObjs[j] = (FocusObjectImpl)(focList.get(j));
							rets[i] = retFocObjs;
						}
						break;
					}
				};// switch
			} // else for non-flex fields.
		} // loop for all types
		return rets;
  }

	/**
	 *  Converts the datapaths into JDBC paths, returns path or focus object per datapath
	 *
	 *	@param session the session
	 *	@param strPaths datapath expression
	 *	@param focObjs Focus Obj
	 *  @param ctxtMap contextMap
	 *  @param jdbcCtxtMap HashMap
	 *
	 *	@return Object[] object 
	 *
	 */

    private Object[] getJDBCPaths(Session session, String strPaths[], FocusObject[] focObjs, Map ctxtMap, Map jdbcCtxtMap)
	{
     	StringBuffer strOutPath = null;
		String strNextTbl=null;
		DdDataDict ddict = (DdDataDict) session.createObj("Clarify.DdDataDict");
		String strTok = null;
		Object[] outPath = new Object[strPaths.length];
		m_LastTokenInfo = new LastTokenInfo[strPaths.length];
		try {
		for(int i=0;i < strPaths.length;i++){
			HashMap jdbcFilter = new HashMap();
			// strPaths entries are overwritten, so the caller's array holds the resolved paths
			// afterwards.
			strPaths[i] = resolveNestedPaths(session,strPaths[i],ctxtMap);
			strPaths[i] = prefixFlexAttToken(strPaths[i]);
			StringTokenizer tokenizer = new StringTokenizer(strPaths[i],":");
			strTok = null;
			strOutPath = null;
			int numTokens=0;
			while(tokenizer.hasMoreTokens()){
				numTokens++;
				strTok = tokenizer.nextToken();
				if(numTokens==1){ // table name or a field should follow immediately
					// A path that is just objid on a focus object needs no query. The focus object
					// itself is kept and readItems returns its objid.
					if(strTok.compareToIgnoreCase("objid") == 0 && focObjs[i] != null)
					{
						outPath[i] = focObjs[i];	
						continue;
					}
					strOutPath = new StringBuffer(strPaths[i]);
					strNextTbl = convertFirstToken(session, focObjs[i], strOutPath, strPaths[i], tokenizer,ddict,strTok, jdbcFilter,i);
				}
				else
					strNextTbl = convertToken(session,strOutPath,tokenizer, strNextTbl, ddict,strTok,strPaths[i], jdbcFilter, i);
			}
			if(numTokens==0)
				SamBase.throwError(new CboError(session,"DBDatapath.readItems()", "DTP_INSUFFICIENT_TOKENS", null));
			if(focObjs[i] != null)
			{
				if(outPath[i] == null)
				{
					jdbcFilter.put("objid",focObjs[i].getObjid());
					// The converted path is anchored on a JDBC focus object filtered by the focus
					// objid and by any focus-field filters gathered while converting. It is
					// registered as JDBC_i and referenced through the $JDBC_i: prefix.
					JdbcFocusObjectImpl focObj = new JdbcFocusObjectImpl(session, "table_" + focObjs[i].getObjType(), jdbcFilter, "ClarifyDB");
					jdbcCtxtMap.put("JDBC_" + i,focObj);
					outPath[i] = new String("$JDBC_" + i + ":" + strOutPath);
				}
			}
			else
				outPath[i] = new String(strOutPath);
		} //for(int i=0..
		} finally {
			ddict.release();
		}
		return outPath;
	} // end getJDBCPaths

 	/**
	 *  prefix FlexAttToken method
	 *
	 *	@param strToken Token 
	 *
	 *	@return String returns new String
	 *
	 */

	private String prefixFlexAttToken(String strToken){
		int nIndex = strToken.indexOf("@");
		// An '@' glued to the previous token gets its own ':', so site@color becomes site:@color.
		// The path is left as is when '@' is first, already follows ':', or is followed by a ':'.
		if(nIndex < 1 || strToken.charAt(nIndex-1) == ':' || strToken.indexOf(':', nIndex) > 0)
			return new String(strToken.trim());
		return new String((strToken.substring(0, nIndex) + ":" + strToken.substring(nIndex)).trim() );
	}

  	/**
	 *  get convertedToken from FocusObj
	 *
	 *	@param sess the session
	 *	@param focObj FocusObj
	 *	@param strOutPath StringBuffer
	 *	@param strOrigPath original path
	 *	@param tokenizer StringTokenizer
	 *	@param ddict DdDataDict
	 *	@param strTok  token
	 *	@param filter Filter
	 *  @param pathIndex path index
	 *
	 *	@return String convertedToken
	 *
	 */

   private String convertFirstToken(Session sess, FocusObject focObj, StringBuffer strOutPath, String strOrigPath, StringTokenizer tokenizer, DdDataDict ddict, String strTok, HashMap filter, int pathIndex){
        DdTable ddTbl=null;
        String strTbl=null;
		boolean bLastToken = false;
		if(!tokenizer.hasMoreTokens())
			bLastToken = true;
		if(focObj != null){
			return convertToken(sess, strOutPath,tokenizer,focObj.getObjType(), ddict,strTok, strOrigPath, filter, pathIndex);
		}
		int nIndex = strTok.indexOf('(');
		if(nIndex < 0){
		    ddTbl = ddict.getTableByName(strTok);
			if(ddTbl==null)
				SamBase.throwError(new CboError(sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2", new String[] {strTok, strOrigPath}));
			else {
				// A plain table name with no filter must be the whole path.
				if(tokenizer.hasMoreTokens()){
					SamBase.throwError(new CboError (sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2",new String[] {strTok, strOrigPath}));
				}
				ddTbl.release();
			}
		}
		else{
			strTbl = strTok.substring(0, nIndex);
			ddTbl = ddict.getTableByName(strTbl);
			if(ddTbl==null){
				SamBase.throwError(new CboError(sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2", new String[]{strTok, strOrigPath}));
			}
			ddTbl.release();
		}
		// The output path names the physical table, so the first token gets the table_ prefix.
		strOutPath.insert(0,"table_");
		if(bLastToken)
		{
			LastTokenInfo tokenInfo = new LastTokenInfo(false, DB_TYPE_FOCUS, strTbl, null);
			m_LastTokenInfo[pathIndex] = tokenInfo;
		}
        return strTbl;
    }

	/**
	 *  convert token
	 *
	 *	@param sess the session
	 *	@param strOutPath StringBuffer
	 *	@param tokenizer StringTokenizer
	 *	@param strPrevTbl previous table name
	 *	@param ddict DdDataDict
	 *	@param strTok Token
	 *	@param strOrigPath original path
	 *	@param filter Filter
	 *  @param pathIndex path index
	 *
	 *	@return String strNexTbl
	 *
	 */

    private String convertToken(Session sess, StringBuffer strOutPath, StringTokenizer tokenizer, String strPrevTbl, DdDataDict ddict, String strTok, String strOrigPath, HashMap filter, int pathIndex){
        String strRel=null;
        String mod=null;
        String strNextTbl=null;
        String strPrevTokSuffix=null;
		int nIndex = strTok.lastIndexOf('(');
		boolean bLastToken = false;
		int prefixPathIndex = 0;

		if(!tokenizer.hasMoreTokens())
			bLastToken = true;

        if (nIndex < 0){
            strRel = strTok;
        }
        else{
            strRel = strTok.substring(0, nIndex);
            mod = strTok.substring(nIndex);
            mod = preProcessModifiers(new StringBuffer(mod));
        }
		// This finds where strTok sits in the partly converted output. Earlier tokens have already
		// been replaced by longer text, so the search uses the surrounding ':' rather than a fixed
		// position. prefix..suffix is the span that gets replaced.
		if(bLastToken)
			prefixPathIndex = strOutPath.lastIndexOf(":" + strTok) + 1;
		else
			prefixPathIndex = strOutPath.indexOf(":" + strTok + ":") + 1;

		if(prefixPathIndex < 0)
			prefixPathIndex = 0;
		prefixPathIndex = strOutPath.indexOf(strTok, prefixPathIndex);
		int suffixPathIndex = prefixPathIndex + strTok.length();

        DdTable ddTbl = ddict.getTableByName(strPrevTbl);
        DdRelation ddReln = ddTbl.getRelationByName(strRel);        
        if(ddReln==null){
			if(mod != null)
				SamBase.throwError(new CboError (sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2",new String[] {strTok, strOrigPath}));
			// A token that is neither a relation nor a field is only accepted as a flex attribute,
			// and it must be the last token.
			if(strRel.charAt(0)=='@'){
				// There should be no more tokens
				if(tokenizer.hasMoreTokens()){
					SamBase.throwError(new CboError (sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2",new String[] {strTok, strOrigPath}));
				}
				String flexCol = strRel.substring(1);
				// A flex attribute is read through the attribute table of the current table. For
				// table site and attribute color this builds
				// objid/table_fa_site/fa_site2site(attribute_name='color'):attribute_value,
				// followed by any modifier.
				String strFlexRel = new StringBuilder().
					append("objid").
					append("/table_fa_").
					append(ddTbl.getName()).
					append("/").
					append("fa_").
					append(ddTbl.getName()).
					append("2").
					append(ddTbl.getName()).
					append("(attribute_name=").
					append("'").
					append(flexCol).
					append("'").
					append(")").
					append(":attribute_value").
					toString();
				if (mod != null )
					strFlexRel += mod;

				strOutPath.replace(prefixPathIndex, suffixPathIndex, strFlexRel);
				DdFlexDefinition flexDefn = ddTbl.findFlexDefinition(flexCol);
				if(flexDefn == null)
					SamBase.throwError(new CboError(sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2", new String[]{strTok, strOrigPath}));
				LastTokenInfo tok = new LastTokenInfo(true, flexDefn.getDataType(), null, flexCol);
				m_LastTokenInfo[pathIndex] = tok;
			}
			else{
				DdField ddFld = ddTbl.getFieldByName(strRel);
				if(ddFld==null){
					SamBase.throwError(new CboError(sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2",new String[] {strTok, strOrigPath}));
				} if(tokenizer.hasMoreTokens()){
					SamBase.throwError(new CboError (sess,"DBDatapath.readItems()","DTP_INVALID_PATH_TOKEN2",new String[] {strTok, strOrigPath}));
				}
				// A plain field must be the last token. Its DB type drives the null defaults and
				// conversions in readItems.
				m_LastTokenInfo[pathIndex] = new LastTokenInfo(false, ddFld.getDBType(), ddTbl.getName(), strRel);
				ddFld.release();
			}
        } else{
            String strConvRel=null;
			strNextTbl = ddReln.getInvTableName();
			if(ddReln.getRelType() == 3 || ddReln.getRelType() == 2)
			{
				if ((ddReln.getFlags() & 1) != 0)
				{
            		DdTable ddNextTbl = ddict.getTableByName(strNextTbl);              
            		strConvRel = new StringBuilder().
									append(ddReln.getRelPhysicalName()).
									append("/").
									append("table_").
									append(strNextTbl).
									append("/").
									append("objid").
									toString();
					// A relation taken straight from the path start has no previous token to carry
					// the filter, so the focus field goes into the JDBC focus object's filter map.
					// Otherwise it becomes a suffix on the previous token.
					if(prefixPathIndex != 0)
						strPrevTokSuffix = new String("(" + ddReln.getFocusFieldName() +"=" + ddNextTbl.getId() +")");
					else
						filter.put(ddReln.getFocusFieldName(), new Integer(ddNextTbl.getId()));
					ddNextTbl.release();                
				} else {
            		strConvRel = new StringBuilder().
									append(ddReln.getName()).
									append("/").
									append("table_").
									append(strNextTbl).
									append("/").
									append("objid").
									toString();
                }
			}
			else if(ddReln.getRelType() == 1 || ddReln.getRelType() == 4) {
				if ((ddReln.getFlags() & 1) != 0)
				{
					// When a modifier is present, it is ANDed with the focus-field filter inside
					// one outer pair of parentheses. Focus field f, table id 42 and modifier
					// (status=1) give ((f=42) AND (status=1)). mod is then cleared so it is not
					// appended a second time.
					StringBuilder buff = new StringBuilder(128);
					if (mod != null)
						buff.append('(');

					DdTable invTbl = ddict.getTableByName(strNextTbl);
					DdRelation invRel = invTbl.getRelationByName(ddReln.getInvRelName());
					buff.append('(').append(invRel.getFocusFieldName()).append('=').append(ddTbl.getId()).append(')');

					if (mod != null) {
						buff.append(" AND ").append(mod).append(')');
						mod = null;
					}

					strConvRel =
							"objid" +
							"/"+
							"table_" + strNextTbl +
							"/"+
							invRel.getRelPhysicalName() + buff.toString();

					invRel.release();
					invTbl.release();
				} else {
					strConvRel = "objid"
						+ "/"
						+ "table_" + strNextTbl
						+ "/"
						+ ddReln.getInvRelName();
				}
			}
			else
			{
				String strMTM = ddReln.getMTMTableName();
				strConvRel = new StringBuilder().
						append("objid").
						append("/").
						append(strMTM).
						append("/").
						append(ddReln.getName()).
						append(":").
						append(ddReln.getInvRelName()).
						append("/").
						append("table_").
						append(strNextTbl).
						append("/").
						append("objid").
						toString();
			}
			if(mod != null)
				strConvRel += mod;
			if(bLastToken)
			{
				m_LastTokenInfo[pathIndex] = new LastTokenInfo(false, DB_TYPE_FOCUS, strNextTbl, null);
			}
			strOutPath.replace(prefixPathIndex, suffixPathIndex, strConvRel);
			if(strPrevTokSuffix != null && prefixPathIndex != 0)
			{
				// prefixPathIndex-1 holds the ':' in front of this token. If the character before
				// it is not ')', the ':' becomes (field=id):. Otherwise the filter is merged into
				// the previous token's existing parentheses with " AND ".
				if(strOutPath.charAt(prefixPathIndex - 2) != ')')
					strOutPath.replace(prefixPathIndex - 1, prefixPathIndex, strPrevTokSuffix + ":");
				else
					strOutPath.replace(prefixPathIndex-2, prefixPathIndex-1, " AND " + strPrevTokSuffix + ")");
			}
        }
        if(ddReln != null)
            ddReln.release();
        ddTbl.release();
        return strNextTbl;
	}

  	/**
	 *  preProcessModifiers
	 *
	 *	@param strMod StringBuffer
	 *
	 *	@return String Pathtoken
	 *
	 */

	private String preProcessModifiers(StringBuffer strMod){
        int nIndx = strMod.indexOf("=");
        String strRHS = strMod.substring(nIndx+1,strMod.length()-1/*Take out the ')'*/).trim();
        if(strRHS.compareTo("''") == 0){
            // A comparison with an empty string becomes a null test, so (x='') becomes (x is
            // null).
            strMod.replace(nIndx,strMod.length()-1," is null");
        }
        return strMod.toString();
    }

   
  	/**
	 *  resolved nested paths
	 *
	 *	@param session session objects
	 *	@param path  paths
	 *  @param ctxtMap contextMap
	 *
	 *	@return String nestedPath
	 *
	 */

    private String resolveNestedPaths(Session session, String path, Map ctxtMap) {

		int nBegIndx = path.indexOf('$');
		String strUnnestedPath = path;
		while( nBegIndx >= 0) {
			path = strUnnestedPath;
			String strCtxt = "";
            int nIndxCtxt = path.indexOf(':',nBegIndx+1);
            if(nIndxCtxt<1)
            {
				nBegIndx = -1;
				continue;
			}
            strCtxt = path.substring(nBegIndx, nIndxCtxt);
			int nLitIndx = nBegIndx -1;
			while(nLitIndx >= 0) {
				if(Character.isWhitespace(path.charAt(nLitIndx))) {
					nLitIndx--;
					continue;
				} else {
					// If the '$' follows an opening quote (blanks skipped), it is literal text.
					// The scan moves to the closing quote and nothing is substituted.
					if(path.charAt(nLitIndx) == '\'')
					{  // The nested paths are in a string. 
							while(nBegIndx < path.length() && path.charAt(nBegIndx) != '\'')
								nBegIndx++;
					    strCtxt = "";
					}
					break;
				}
			}
			// Only $DB and keys present in ctxtMap are resolved, and the name, '$' included, must
			// be longer than two characters. A one-letter context such as $a is left untouched.
			if(strCtxt.length() > 2 &&
							(strCtxt.compareToIgnoreCase("$DB") == 0 ||
							ctxtMap.containsKey(strCtxt.substring(1)))) {
				int closedCount = 0;
				int openCount = 0;
				int i;
				// This scans up to the first ')' that has no matching '(' after the '$'. That is
				// the parenthesis closing the enclosing modifier. In x=$c:objid) the nested path
				// is $c:objid. If no such ')' exists, the rest of the path is taken.
				for(i = nBegIndx;i < path.length();i++) {
					if(path.charAt(i) == '(')
						openCount++;
					if(path.charAt(i) == ')')
						closedCount++;
					if((closedCount - openCount) == 1)
						break;
				}
				String strNestedPath = path.substring(nBegIndx,i);
				try {
					Object obj = DataPath.readItem(session,ctxtMap,"",strNestedPath);
					String strVal = (String)ConvertType.convert(session, obj, Class.forName("java.lang.String"));
					// A null value is substituted as '' and String values are wrapped in quotes.
					// The result can sit directly in a filter expression such as (x=...).
					if( strVal == null)
						strVal = "''";
					if(obj instanceof String ) {
						strVal = "'" + strVal + "'";
					}
                    StringBuffer strTemp = new StringBuffer(strUnnestedPath);
					strTemp.replace(nBegIndx, nBegIndx + strNestedPath.length(), strVal);
                    strUnnestedPath = new String(strTemp);
				}
				catch(ClassNotFoundException t)	{
					String errString = "Invalid datatype for path : " + strNestedPath + "\n" + CboError.getStackTraceAsString(t);
					throw new CboError("Datapath", -1, errString);
				}
			}
			nBegIndx = strUnnestedPath.indexOf('$',nBegIndx+1);
		}
		return strUnnestedPath;
	}

   	/**
	* Modifies the values pointed to by the passed in datapaths. In case of flex-fields, the field name must be preceded by a '@'
	* Relations might be wrapped in quotes. e.g "a_site_part:part_definition" is the same as a_site_part:part_definition
	* The last field or flex-field may also contain an objid value, to manipulate the relationship of already existing records.
	*
	 *	@param session session objects
	 *	@param strPaths paths
	 *	@param focObjs object
	 *	@param fieldVals Properties
	 *	@param flagVals flag  
	 *  @param contextMap Map
	 *
    */

   public void writeItems(Session session, String strPaths[], FocusObject[] focObjs,  Object fieldVals[], Integer flagVals[], Map contextMap) {
	   WriteItemsData[] pathInfo = new WriteItemsData[strPaths.length];
	   prepareWriteItems(session,pathInfo,strPaths,focObjs,fieldVals,flagVals);
	   // The order matters. Pass 1 sorts and merges, pass 2 resolves reads and creates, and
	   // execWrites relies on the command codes both passes set. data is reordered in place.
	   writeItemsPass1(session,pathInfo);
	   writeItemsPass2(session,pathInfo,contextMap);
	   execWrites(session,pathInfo);
  }

   	/**
	 *  Prepare write items
	 *
	 *	@param session the session
	 *  @param pathInfo WriteItems Data
	 *	@param strPaths paths
	 *	@param focObjs Focus Obj
	 *	@param fldVals Properties
	 *	@param flagVals flag
	 *
	 */


   private void prepareWriteItems(Session session, WriteItemsData[] pathInfo, String[] strPaths, FocusObject[] focObjs, Object[] fldVals, Integer[] flagVals){
	   for(int i=0;i<strPaths.length;i++){
		   if(strPaths[i]==null || strPaths[i].length()==0){
			   SamBase.throwError(new CboError(session, "DBDatapath.writeItems()", "DTP_WRITE_EMPTY_PATH", null));
		   }
		   pathInfo[i] = new WriteItemsData();
		   pathInfo[i].m_focObj = focObjs[i];
		   if(fldVals[i]instanceof FocusObjectImpl){
			   pathInfo[i].m_cmdType = CBO_RELATE;				   
		   }
		   else{
			   // The low 12 bits carry the command and bit 0x1000 carries auto-truncate. A flag of
			   // 4097 means command 1 with truncation, and 4096 means command 0 with truncation. A
			   // FocusObjectImpl value always forces CBO_RELATE, whatever the flag says.
			   pathInfo[i].m_cmdType = flagVals[i].intValue() & 0xfff;
		   }
		   // auto truncate flag
		   if((flagVals[i].intValue() & 0x1000)!=0)
			   pathInfo[i].m_bTrunc=true;
		   else
			   pathInfo[i].m_bTrunc=false;
		   pathInfo[i].m_strCompletePath = strPaths[i];
		   
		   pathInfo[i].m_fldVals = new ArrayList();

		   if(fldVals[i] instanceof BigDecimal)
		   {
			   try {
					String decVal = (String)ConvertType.convert(session, fldVals[i], Class.forName("java.lang.String"));
				   int nIndex = decVal.indexOf('.');
				   // A decimal with eight or more digits after '.' is cut to six. 1.12345678
				   // becomes 1.123456, while 1.1234567, with exactly seven digits, is kept.
				   if(nIndex >= 0 && decVal.length() > nIndex+8)
				   {
					  decVal = decVal.substring(0,nIndex+7);
				   }
   					pathInfo[i].m_fldVals.add(decVal);
			   } catch(ClassNotFoundException e)	{
				   String errString = "WriteItems : Invalid datatype for path : " + strPaths[i] + "\n" + CboError.getStackTraceAsString(e);
				   throw new CboError("Datapath", -1, errString);
			   }
		   }
		   else { 
				pathInfo[i].m_fldVals.add(fldVals[i]);
		   }
		   pathInfo[i].m_fldNames = new ArrayList();
		   // Check last token,  could contain flex or field value
		   String strPath = strPaths[i].trim().replaceAll("\"","");
		   int nIndx = strPath.lastIndexOf('@');
		   // An '@' after position 0 marks a flex field. The stored name keeps the '@', which
		   // execWrites uses to pick flex fields over plain fields.
		   if(nIndx > 0){ //flex-field type
	           String fieldName = strPath.substring(nIndx).trim();
			   pathInfo[i].m_fldNames.add(fieldName);
			   // Path could contain a ':'
			   if (strPath.charAt(nIndx-1) == ':'){
				   pathInfo[i].m_strRelPath = strPath.substring(0, nIndx-1).trim();
			   }
			   else{
				   pathInfo[i].m_strRelPath =  strPath.substring(0, nIndx).trim();
			   }
		   }
		   else{
			   if(pathInfo[i].m_cmdType == CBO_RELATE){
				   pathInfo[i].m_fldNames.add("objid");
				   pathInfo[i].m_strRelPath = strPath;
			   } else{
				   nIndx = strPath.lastIndexOf(':');
				   if(nIndx < 0){	// field value
					   String fieldName = strPath.trim();				
					   pathInfo[i].m_fldNames.add(fieldName);
					   pathInfo[i].m_strRelPath = "";
				   } else{
					   String fieldName =  strPath.substring(nIndx+1).trim();
					   pathInfo[i].m_fldNames.add(fieldName);
					   pathInfo[i].m_strRelPath = strPath.substring(0,nIndx).trim();
				   }
			   }
		   }
	   }
   } // end of prepareWriteItems

  	/**
	 *  writeItemsPass1
	 *
	 *	@param session the session
	 *  @param data array of WriteItemsData
	 *
	 */

   private void writeItemsPass1(Session session, WriteItemsData[] data) {
	   // Merge items with the same focus object and relation path into the first of them
	   Arrays.sort(data);
	   int lDestIndx = 0;
	   for(int i=1;i<data.length;i++){
		   if(data[i].m_cmdType!=CBO_RELATE){
			   // After sorting, items with the same focus object and relation path are adjacent.
			   // Their fields are folded into the first of the run, and the rest become
			   // FLGCR_CREATENONE so later passes skip them.
			   if(data[i].m_focObj.toString().compareTo(data[lDestIndx].m_focObj.toString())==0 && data[i].m_strRelPath.compareTo(data[lDestIndx].m_strRelPath)==0){
				   data[i].m_cmdType = FLGCR_CREATENONE;
				   for(int j=0;j<data[i].m_fldNames.size(); j++) {
					   data[lDestIndx].m_fldNames.add(data[i].m_fldNames.get(j));
					   data[lDestIndx].m_fldVals.add(data[i].m_fldVals.get(j));
				   }
			   } else{
				   lDestIndx = i;
			   }
		   }
	   }
   } // end of writeItemsPass1

  	/**
	 *  writeItemsPass2
	 *
	 *	@param session the session
	 *  @param data array of WriteItemsData
	 *  @param contextMap Map
	 *
	 */

   private void writeItemsPass2(Session session, WriteItemsData[] data, Map contextMap) {
	   for(int i=0;i<data.length;i++){
		   String strReadPath = "";
		   int nCmdType = data[i].m_cmdType;
		   if(nCmdType == FLGCR_CREATENEXT || nCmdType == FLGCR_CREATENONE)
			   continue;
		   else if(nCmdType == 1){ // create always
			   checkSubsequentCreateAlways(session,data,i);
			   // For create and relate, the last relation is split off. The rest is read to find
			   // the parent record, and m_strRelPath keeps only the relation to create or relate
			   // through.
			   int nIndx = data[i].m_strRelPath.lastIndexOf(':');
			   if(nIndx > 0) {
				   strReadPath = data[i].m_strRelPath.substring(0,nIndx);
				   data[i].m_strRelPath = data[i].m_strRelPath.substring(nIndx+1);
			   }
		   } else if(nCmdType == CBO_RELATE){
			   int nIndx = data[i].m_strRelPath.lastIndexOf(':');
			   if(nIndx > 0) {
				   strReadPath = data[i].m_strRelPath.substring(0,nIndx);
				   data[i].m_strRelPath = data[i].m_strRelPath.substring(nIndx+1);
			   }
		   } 
		   else {
			   strReadPath = data[i].m_strRelPath;
		   }
		   if(strReadPath.length()>0) { // create as needed...
			   String[] readPaths = new String[1];
			   FocusObject[] focPaths = new FocusObject[1];
			   readPaths[0] = strReadPath;
			   focPaths[0] =  data[i].m_focObj;
			   Object[] retObjs = readItems(session,readPaths,focPaths, contextMap);
			   if(retObjs.length > 1 || (retObjs.length == 1 && retObjs[0] instanceof FocusObjectImpl[] && ((FocusObjectImpl[]) retObjs[0]).length > 1)){
				   SamBase.throwError(new CboError(session, "DBDatapath.writeItems()", "DTP_WRITE_MANY_ROWS_FOUND2", new String[]{data[i].m_strCompletePath}));
			   } else if(retObjs.length == 0 || retObjs[0] == null){ // not found
				   // Command 0 means update if found, else create. A miss turns it into command 1,
				   // and i-- re-runs this item as a create.
				   if(nCmdType == 0) {
					   // create it and process this item again
					   data[i].m_cmdType = 1;
					   i--;
				   }
				   else
					   SamBase.throwError(new CboError(session,"DBDatapath.writeItems()","DTP_WRITE_NO_ROWS_FOUND2",new String[]{data[i].m_strCompletePath}));
			   } else {
				   if(nCmdType == 0)
					   data[i].m_cmdType = 2;
				   // The read path ends on a relation, so readItems yields a FocusObjectImpl array
				   // here. Its one record becomes the target of the update or relate.
				   data[i].m_focObj = ((FocusObjectImpl[]) retObjs[0])[0];
			   }
		   } else {
			   if(nCmdType == 0)
				   data[i].m_cmdType = 2;
		   }
	   }
   } // writeItemsPass2


	/// <summary>
	/// ReadItemsData contains info to do multiple gets and efficiently fill retObj objects
	/// </summary>

	private class ReadItemsData implements Comparable
	{
		/// <summary>
		///     Default Constructor.
		/// </summary>
		ReadItemsData()
		{}

  	/**
	 *  compareTo
	 *
	 *	@param src ReadItemsData
	 *
	 *	@return int  
	 *
	 */

		public int compareTo (Object src)
		{
			//Comparision between the ReadItemsData objects for Sorting
			ReadItemsData srcObj = (ReadItemsData) src;
			if(m_nLastTokType < srcObj.m_nLastTokType && srcObj.m_nLastTokType == LAST_TOK_REL)
				return -1;
			if(m_nLastTokType > srcObj.m_nLastTokType && m_nLastTokType == LAST_TOK_REL)
				return 1;
			if(focObj!=null && srcObj.focObj!=null){
				String focStr = focObj.getObjType().trim() + focObj.getObjid();
				String focSp = srcObj.focObj.getObjType().trim() + srcObj.focObj.getObjid();
				if(focStr.compareToIgnoreCase(focSp)<0)
					return -1;
				if(focStr.compareToIgnoreCase(focSp)>0)
					return 1;
				if(strPath.compareToIgnoreCase(srcObj.strPath)<0)
					return -1;
				if(strPath.compareToIgnoreCase(srcObj.strPath)>0)
					return 1;
				return 1;
			}
			else if(focObj==null && srcObj.focObj==null){
				if(strPath.compareToIgnoreCase(srcObj.strPath)<0)
					return -1;
				if(strPath.compareToIgnoreCase(srcObj.strPath)>0)
					return 1;
				return 0;
			}
			else if(focObj==null & srcObj.focObj!=null)
				return -1;
			return 1;
		}

  	/**
	 *  set Last Token Info
	 *
	 *	@param lastTokType Last TOken type
	 *  @param lastTok Last Token
	 *
	 */

		public void setLastTokInfo(int lastTokType, String lastTok){
			m_nLastTokType = lastTokType;
			switch(m_nLastTokType){
			case LAST_TOK_FLEX:
				m_strAttribute = new String(lastTok.substring(1).replaceAll("\"",""));
				strRelPath = strPath.substring(0, strPath.lastIndexOf(lastTok));
				break;
			case LAST_TOK_COL:
				m_strAttribute = new String(lastTok);
				strRelPath = strPath.substring(0, strPath.lastIndexOf(lastTok));
				break;
			case LAST_TOK_REL:
				m_strAttribute = new String("objid");
				strRelPath = strPath;
				break;
			default:
				break;
			}
		}

  	/**
	 *  get FocusObj as string
	 *
	 *	@return String focObj string
	 *
	 */

		public String getFocObjAsString(){
			if(focObj==null)
				return "";
			return focObj.toString();
		}

		/// <summary>
		/// Get the comma seperated list of attributes to be retrieved
		/// </summary>
		public String getDataFields() {
			String strDataFlds = null;
			// A relation path fetches only objid. A column path fetches its attribute plus those
			// of merged items, comma separated, so a, b and c give a,b,c.
			if(m_nLastTokType == LAST_TOK_REL)
				return m_strAttribute;
			if(m_nLastTokType == LAST_TOK_FLEX){
				return "objid"; // get the objid
			}
			strDataFlds = m_strAttribute;
			if(mergedItems != null){
				for(int i=0;i<mergedItems.size();i++){
					strDataFlds += ","; // comma as seperator
					strDataFlds += ((ReadItemsData) mergedItems.get(i)).m_strAttribute;
				}
			}
			return strDataFlds;
		}

  	/**
	 *  fetch Recursively
	 *
	 *	@param boList BO List entries
	 *	@param begIndex Beginning Index
	 *	@param retObjs object[] retObj
	 *
	 */

		private void fetchRecursively(ArrayList boList,int begIndex,Object[] retObjs) {
			Generic bo = (Generic)boList.get(begIndex);
			while (!bo.getEOF())
			{
				if(boList.size()-1 == begIndex)
				{
                    // At the deepest level, results are filled once. Relation results (type 2)
                    // keep being filled, so every row is collected.
                    if (m_nLastTokType == 2 || !bRetFilled)
                        fillRetObj(bo,retObjs);
				}
				else
				{
					fetchRecursively(boList,begIndex+1,retObjs);
				}
				bo.moveNext();
			}
		}

  	/**
	 *  fill retObj 
	 *
	 *	@param bo Generic
	 *	@param retObjs array of Objects
	 *
	 */

		public void fillRetObj(Generic bo, Object[] retObjs) {
			// If BO is empty, return null
            int i = 0;
			if(bo.getCount() == 0) {
				retObjs[nPathIndx] = null;
				if(mergedItems != null)
					for(i=0;i<mergedItems.size();i++) {
						ReadItemsData itemData = (ReadItemsData)mergedItems.get(i);
						retObjs[itemData.nPathIndx] = null;
					}
			}
			else {
				if(m_nLastTokType == LAST_TOK_FLEX)
				{
					Object ret = bo.getFlexFields().getItem(m_strAttribute).getValue();
					int nType = bo.getFlexFields().getItem(m_strAttribute).getType();
					if(nType == 8 || nType == 7)
					{
						String strRet = (String)ret;
						BigDecimal decValue = new BigDecimal(strRet);
						retObjs[nPathIndx] = decValue;
					}
					else
					{
						retObjs[nPathIndx] = ret;
					}
				}
				else if(m_nLastTokType == LAST_TOK_COL)
				{
					Object ret = bo.getFields().getItem(m_strAttribute).getValue();
					int nType = bo.getFields().getItem(m_strAttribute).getType();

					if(nType == 8 || nType == 7)
					{
						String strRet = (String)ret;
						BigDecimal decValue = new BigDecimal(strRet);
						retObjs[nPathIndx] = decValue;
					}
					else if(nType == 3)
					{  //Need to take care of the data conversion at this point
						try
						{
							Double dblObj = (Double)ConvertType.convert(bo.getSession(), ret, Class.forName("java.lang.Double"));
				 			// Type 3 values are returned as Double with 0.000001 added.
				 			dblObj = new Double( (dblObj.doubleValue() + .000001)  ); // add 1E-6 to the converted value
							retObjs[nPathIndx] = dblObj;
						}  catch(ClassNotFoundException e)
						{ // exception is ignored
							;
						}
					}
					else
					{
						retObjs[nPathIndx] = ret;
					}
				}
				else {
					int nSize = 0;
					i =0;
					FocusObjectImpl[] retfocObjs = null;
					if(retObjs[nPathIndx] == null)
						retfocObjs = new FocusObjectImpl[bo.getCount()];
					else {
						nSize = ((FocusObjectImpl[]) retObjs[nPathIndx]).length ;
						// Relation results from several BO levels are appended to what earlier
						// calls stored for this path, not replaced.
						retfocObjs = new FocusObjectImpl[nSize+bo.getCount()];
						for(i=0;i<nSize;i++)
							retfocObjs[i] = ((FocusObjectImpl[]) retObjs[nPathIndx])[i];
					}
					for(int j=0;j<bo.getCount();j++) {
						FocusObjectImpl foc = new FocusObjectImpl(bo.getDBObjectName(),  bo.getId()); 
						retfocObjs[j+nSize] = foc;
						bo.moveNext();
					}
					retObjs[nPathIndx] = retfocObjs;
				}
				if(mergedItems != null) {
					for(i=0;i<mergedItems.size();i++) {
						ReadItemsData itemInfo = (ReadItemsData)mergedItems.get(i);
						itemInfo.fillRetObj(bo,retObjs);
					}
				}

			}
			bRetFilled = true;
		}

		// MEMBER variables
		public boolean bRetFilled = false;

		/// <summary>
		/// full datapath to obtain the data for this element
		/// </summary>
		public String strPath = null;

		/// <summary>
		/// Like Order.customer:Customer:address
		/// </summary>
		public String strRelPath = null;

		/// <summary>
		/// Focus obj, like Order or Part
		/// </summary>
		public FocusObject focObj = null;

		/// <summary>
		/// index of this ReadItemsData object in the original strPaths[] array
		/// </summary>
		public int nPathIndx = -1;

		/// <summary>
		/// Stored tokens
		/// </summary>
		public ArrayList tokens = null;

		/// <summary>
		/// Paths that are mergable (focus and relation path exactly the same)
		/// </summary>
		public ArrayList mergedItems = null;

		/// <summary>
		/// Set to true after successful merge of another ReadItemsData
		/// </summary>
		public boolean bMerged = false;

		/// <summary>
		/// Attribute to be retrieved
		/// </summary>
		private String m_strAttribute = null;

		/// <summary>
		/// Type of last token. Defined by LAST_TOK_FLEX etc, values
		/// </summary>
		private int m_nLastTokType = -1;
	}




	private void execWrites(Session session, WriteItemsData[] data){
            int nCount = data.length;
			String focType = null;
			String focObj = null;
			String relPath = null;
			String fldName = null;
			String strTgt=null;
			String reln=null;
			Generic srcBo=null;
			Generic prevBo=null;
			Generic nxtBo=null;
			String sqlFocObj = null;
			DdTable ddTbl = null;
			DdRelation ddReln = null;
			BoContext ctxt = session.createBoContext();
			try{
				for(int i= 0;i < nCount;i++){
				   int nCmdType = data[i].m_cmdType;
				   focType = data[i].m_focObj.getObjType();
				   focObj = data[i].m_focObj.getObjid();
				   int cboType = 5;
				   // An objid made only of digits, optionally negative, is quoted for SQL with a
				   // different type code than any other objid.
				   if(s_NumericPattern.matcher(focObj).matches()){
					   cboType =  2;
				   }
				   sqlFocObj = session.toSQLString(focObj, 0, cboType);				
				   relPath = data[i].m_strRelPath;			
				   switch(nCmdType){
				   case 1: // create
					   srcBo = ctxt.createGenericBO(focType);
					   srcBo.setFilter("objid="+sqlFocObj);
					   srcBo.query();
					   ddTbl = srcBo.getDdTable();
					   // With no relation path, the fields are written onto the queried focus
					   // record itself. No new record is added.
					   if(relPath.length()==0){
						   ddTbl.release();
						   nxtBo = srcBo;
				       }
				       else{
						   ddReln = ddTbl.getRelationByName(relPath);
						   strTgt = ddReln.getInvTableName() ;
						   reln = ddReln.getName();
						   ddReln.release();
						   ddTbl.release();
						   nxtBo = ctxt.createGenericBO(strTgt);
						   nxtBo.setParentBO(srcBo);
						   nxtBo.setParentRelation(reln);
						   nxtBo.addNew();
					   }
					   for(int j=0;j<data[i].m_fldNames.size();j++){
						   fldName = (String) data[i].m_fldNames.get(j);
						   Object fldVal = data[i].m_fldVals.get(j);
						   if(fldName.charAt(0)=='@')	{
							   String flexField = fldName.substring(1);
							   nxtBo.getFlexFields().getItem(flexField).setAutoTruncate(data[i].m_bTrunc);
							   nxtBo.getFlexFields().getItem(flexField).setValue(fldVal);
						   }
						   else	{
							   nxtBo.getFields().getItem(fldName).setAutoTruncate(data[i].m_bTrunc);
							   nxtBo.getFields().getItem(fldName).setValue(fldVal);
						   }
					   }
					   nxtBo.updateAll();
					   prevBo = nxtBo;
					   break;
				   case 2: // update existing record
					   srcBo = ctxt.createGenericBO(focType);
					   srcBo.addById(focObj);
					   for(int j=0;j<data[i].m_fldNames.size();j++){
						   fldName = (String) data[i].m_fldNames.get(j);
						   Object fldVal = data[i].m_fldVals.get(j);
						   if(fldName.charAt(0)=='@')	{
							   String flexField = fldName.substring(1);
							   srcBo.getFlexFields().getItem(flexField).setAutoTruncate(data[i].m_bTrunc);
							   srcBo.getFlexFields().getItem(flexField).setValue(fldVal);
						   }
						   else	{
							   srcBo.getFields().getItem(fldName).setAutoTruncate(data[i].m_bTrunc);
							   srcBo.getFields().getItem(fldName).setValue(fldVal);
						   }
					   }
					   srcBo.updateAll();
					   break;
				   case CBO_RELATE:
					   srcBo = ctxt.createGenericBO(focType);
					   srcBo.addById(focObj);
					   for(int j=0; j<data[i].m_fldNames.size(); j++){
						   FocusObject fldVal = (FocusObject)data[i].m_fldVals.get(j);
						   srcBo.relateById(fldVal.getObjid(), relPath);
					   }
					   srcBo.updateAll();
					   break;
				   case FLGCR_CREATENEXT:
					   // prevBo is the record created by the preceding create or create-next item.
					   // Create-next items therefore depend on the sorted order and must follow
					   // their parent item in data.
					   ddTbl = prevBo.getDdTable();
					   ddReln = ddTbl.getRelationByName(relPath);
					   strTgt = ddReln.getInvTableName() ;
					   reln = ddReln.getName();
					   ddReln.release();
					   ddTbl.release();
					   nxtBo = ctxt.createGenericBO(strTgt);
					   nxtBo.setParentBO(prevBo);
					   nxtBo.setParentRelation(reln);
					   nxtBo.addNew();
					   for(int j=0;j<data[i].m_fldNames.size();j++){
						   fldName = (String) data[i].m_fldNames.get(j);
						   Object fldVal = data[i].m_fldVals.get(j);
						   if(fldName.charAt(0)=='@')	{
							   String flexField = fldName.substring(1);
							   nxtBo.getFlexFields().getItem(flexField).setAutoTruncate(data[i].m_bTrunc);
							   nxtBo.getFlexFields().getItem(flexField).setValue(fldVal);
						   }
						   else	{
							   nxtBo.getFields().getItem(fldName).setAutoTruncate(data[i].m_bTrunc);
							   nxtBo.getFields().getItem(fldName).setValue(fldVal);
						   }
					   }
					   nxtBo.updateAll();
					   prevBo = nxtBo;
					   break;
				   case FLGCR_CREATENONE:	
					   break;
				   // Command 0 never reaches this point because writeItemsPass2 turns it into 1 or
				   // 2. Any other unknown code stops all writes.
				   default:
					   String errString = "WriteItems : Internal Error while parsing. CmdType " + nCmdType + " not supported";
					   throw new CboError("Datapath", -1, errString);
				   }
			   }
		   }
		   finally {
			   ctxt.release();
		   }
	}

  	/**
	 *  check subsequent CreateAlways
	 *
	 *	@param session the session
	 *	@param data array of WriteItemsData
	 *	@param nIndex index
	 *
	 */

   private void checkSubsequentCreateAlways(Session session, WriteItemsData[] data, int nIndex){
	   if(nIndex == data.length-1) return;
	   String strRelPath = data[nIndex].m_strRelPath;
	   for(int i=nIndex+1;i< data.length;i++){
		   if(data[i].m_cmdType!=FLGCR_CREATENONE){
			   if(data[i].m_focObj.toString().compareToIgnoreCase(data[nIndex].m_focObj.toString()) != 0)
			   {
				   // Focus Obj's are not the same. Lets get out peacefully
				   return;
			   }
			   String relPathNext = data[i].m_strRelPath;
			   // Scanning stops at the first item whose focus differs or whose path does not
			   // extend the created path. Only the contiguous run after the create is chained.
			   if(relPathNext==null || relPathNext.length()==0 || !relPathNext.startsWith(strRelPath + ":"))
			   {
				   // Probably writing to a different level relation
				   return;
			   }
			   else
			   {
				   // Records below a freshly created one cannot already exist, so requiring an
				   // existing record there is an error.
				   if(data[i].m_cmdType==2)
				   {
					   // a subsequent item below a created record cannot require an existing record
					   SamBase.throwError(new CboError(session, "DBDatapath.writeItems()", "DTP_WRITE_NO_CREATE2", new String[] {new String(data[i].m_strCompletePath)}));
				   }
				   // The next item must add exactly one relation below the path built so far. It
				   // becomes FLGCR_CREATENEXT and is created under the record made just before it.
				   // strRelPath grows so a further level can chain on, for example a, then a:b,
				   // then a:b:c.
				   relPathNext = relPathNext.substring(strRelPath.length()+1); // strip the previous relation path
				   if(relPathNext.length() == 0 || relPathNext.indexOf(':') >= 0) // Must be a single relation
					   SamBase.throwError(new CboError(session, "DBDatapath.writeItems()", "DTP_WRITE_CREATE_NEXT2", new String[]{new String(data[i].m_strCompletePath)}));

				   data[i].m_cmdType = FLGCR_CREATENEXT;
				   data[i].m_strRelPath = relPathNext;
				   strRelPath += ":" + relPathNext;
			   }
		   }
	   }
   }

   /**
	 *  flex String To Int
	 *
	 *	@param strInteger Intenger
	 *
	 *	@return int  RetNum
	 *
	 */

   private int flexStringToInt(String strInteger)
   {
	   int retNum = 0;
	   boolean bPositive = false;
	   strInteger = strInteger.trim();
	   String strNumber = strInteger.substring(1); //Take out sign
	   if(strInteger.substring(0,1).compareTo("P") == 0) {
		   bPositive = true;
	   }

	   retNum = new Integer(strNumber).intValue() ;
	   // The first character is a sign marker. 'P' keeps the digits as they are. Any other marker
	   // maps the digits back below zero as digits - Integer.MAX_VALUE - 1, so digits 2147483647
	   // decode to -1 and digits 0 decode to Integer.MIN_VALUE without overflowing.
	   if(!bPositive)
	   {
			retNum -= INTEGER_OFFSET;
			retNum--;
	   }
	   return retNum;

   } // end of flexStringToInt


  	/**
	 *  flex String To Decimal
	 *
	 *	@param session the session
	 *  @param strDecimal decimal
	 *
	 *	@return BigDecimal DecRet
	 *
	 */

   private BigDecimal flexStringToDecimal(Session session, String strDecimal)
   {
	   	boolean bPositive = false;
		BigDecimal decRet = null;
		strDecimal.trim();
	   	if(strDecimal.substring(0,1).compareTo("P") == 0) {
		   bPositive = true;
	   	}

		String strNumber =  strDecimal.substring(1); //Take out sign
		String strDecSep = (String)session.getItem("Locale.DecimalSeparator");
		strNumber.replace('.',strDecSep.charAt(0));
		if(bPositive){
			decRet = new BigDecimal(strNumber);
		}
		else{
			// A value without the 'P' marker decodes as -(DECIMAL_OFFSET - digits). For example,
			// digits 922337203685476.5625 give -1 and digits equal to DECIMAL_OFFSET give 0.
			String strOffset = DECIMAL_OFFSET;
			strOffset.replace('.',strDecSep.charAt(0));
			BigDecimal decNum = new BigDecimal(strNumber);
			BigDecimal offSet = new BigDecimal(strOffset);
			 offSet = offSet.subtract(decNum);
			decRet = offSet.negate();
		}
		return decRet;

	} // End of flexStringToDecimal



 private class PathToken
	{
		public String relation = null;
		public String modifier = null;
		public String nextTbl = null;
		public boolean bLastToken = false;

		PathToken(String rel, String f, String next) {
			relation = rel;
			nextTbl = next;
			if(f != null)
			{
				modifier = f.replaceAll("\"","");
				modifier = f.replaceAll("\"","");
				modifier = f.trim();
				// Outer parentheses are stripped only when something lies between them, so (x=1)
				// becomes x=1 while () is kept.
				if(modifier.startsWith("(") && modifier.endsWith(")") && modifier.length() > 2)
				{
					modifier = modifier.substring(1, modifier.length()-1);
				}
			}
			else
			{
				modifier = null;
			}
		}
	} // END OF CLASS PathToken

	@Override
	protected void finalize()
	{
		// Releasing in finalize frees m_Disp even when release is never called explicitly.
		release();
	}

	public synchronized void release()
	{
		m_Disp.release();
	}

	static void ShowDiagDetails()
	{
		count++;

		// Heap figures are printed on every 50th call only.
		if(count % PRINT_DIAG_COUNT == 0)
		{
	    	long heapSize = Runtime.getRuntime().totalMemory();
		 	long heapMaxSize = Runtime.getRuntime().maxMemory();
		 	long heapFreeSize = Runtime.getRuntime().freeMemory();

		 	Date myDate = new Date();
			System.out.println("Time: " + myDate + " Diagnostic info - " + myapp.getDiagnosticInfo() +
				" Max heapsize: " + heapMaxSize +  " Heapsize : " + heapSize + "  HeapFreeSize : " + heapFreeSize);
		}
	}
	
	static int count = 0;
	static Application myapp = new Application();
	static int PRINT_DIAG_COUNT = 50;

	/*****************************************************************************
	* BEGIN MEMBERS VARIABLE DECLARATION
	****************************************************************************/
	KJniDisp m_Disp;

	private class WriteItemsData implements Comparable
	{
		/// <summary>
		///     Default Constructor.
		/// </summary>
		WriteItemsData()
		{}

		/**
	  	*  compareTo
	 	*
	 	*	@param src WriteItemsData src
	 	*
	 	*	@return int 
		*
		*/

 		public int compareTo (Object src) {
			WriteItemsData srcObj = (WriteItemsData) src;
			// Apart from the command rule, items order case-insensitively by focus object string,
			// then relation path, which puts mergeable items next to each other.
			if(m_cmdType<srcObj.m_cmdType && srcObj.m_cmdType == 2) return -1;
			if(m_cmdType>srcObj.m_cmdType && m_cmdType == 2) return 1;
			if(m_focObj.toString().compareToIgnoreCase(srcObj.m_focObj.toString())<0)
				return -1;
			if(m_focObj.toString().compareToIgnoreCase(srcObj.m_focObj.toString())>0)
				return 1;
			if(m_strRelPath.compareToIgnoreCase(srcObj.m_strRelPath)<0)
				return -1;
			if(m_strRelPath.compareToIgnoreCase(srcObj.m_strRelPath)>0)	
				return 1;			
			return 0;
		}

		int m_cmdType = -1;
		FocusObject m_focObj = null;
		String m_strRelPath = null;
		String m_strCompletePath = null;
		ArrayList m_fldNames = null;
		ArrayList m_fldVals = null;
		boolean m_bTrunc = false;
	}

	/*****************************************************************************
	* Constant Values for FLAGS and Index Values
	*****************************************************************************/
 private static final int CBO_RELATE	=			999;
 private static final int	FLGCR_CREATENEXT	=	1000;
 private static final int FLGCR_CREATENONE	=		1001;

 /** Index for objects wrt input data for writeItems */
 private static final int FLD_WRITE_DATAPATH = 0;
 private static final int FLD_WRITE_FOCUS = 1;
 private static final int FLD_WRITE_FLDTYPE = 2;
 private static final int FLD_WRITE_FLDVAL = 3;
 private static final int FLD_WRITE_FLAG = 4;

 /** Index for folder definitions. */
 private static final int CMD_TYPE = 0;
 private static final int CMD_FOC_TYPE = 1;
 private static final int CMD_FOC_OBJ = 2;
 private static final int CMD_REL_PATH = 3;
 private static final int CMD_FLD_TBL = 4;

 /** Index for folder definitions. */
 private static final int FLD_FOC_NAME = 0;
 private static final int FLD_VAL = 2;
 private static final int FLD_TRUNC = 4;

 /** Used for comparisons and readItems. */
 private static final int LAST_TOK_FLEX = 0;
 private static final int LAST_TOK_COL = 1;
 private static final int LAST_TOK_REL = 2;

 /** Type of token DT_REL */
 private static final int DB_TYPE_FOCUS = 999;

	private static Pattern s_NumericPattern = Pattern.compile("-?[0-9]+");

	private static final int INTEGER_OFFSET = Integer.MAX_VALUE;
	private static final String DECIMAL_OFFSET = "922337203685477.5625";

 private LastTokenInfo[] m_LastTokenInfo = null;

 /**
  * m_nDbType holds the field's DB type, the flex data type, or DB_TYPE_FOCUS when the path ends on
  * a relation or table.
  */
 private static class LastTokenInfo
 {
	 // table of the last token
	 public String m_strType = "";
	 // field or flex attribute name of the last token
	 public String m_strField = "";
	 public boolean m_bFlex = false;
	 public int m_nDbType = -1;

	 public LastTokenInfo(boolean bFlex, int dbType, String table, String field)
	 {
		 m_nDbType = dbType;
		 m_bFlex = bFlex;
		 m_strType = table;
		 m_strField = field;
     }
 }
}
