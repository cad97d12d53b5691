/*
 * Parses the body of an inbound email against keyword layouts read from an XML format file, and
 * turns the text after each "KEYWORD:" label into properties of value objects. executeImpl drives
 * the whole run. readFormatFile fills a static cache of formats per object name. findMathingFormat
 * picks a layout, or returns null for free-form mail. For a formatted message, createVos,
 * addLookups, addDefaultValues and checkIfOutputValid build and check the objects, and the object
 * id is then read from them. The setters must be called before executeImpl. The cache, the
 * checksum and the format file name are static, so every instance shares them.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.email.poller.Logger;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xvo.BugVo;
import com.dalvatec.xvo.CaseVo;
import com.dalvatec.xvo.ContactVo;
import com.dalvatec.xvo.EmailLogVo;
import com.dalvatec.xvo.SiteVo;
import com.dalvatec.xvo.UserVo;
import com.dalvatec.xvobase.ClfyChoiceData;
import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;
import com.dalvatec.xvobase.XvoUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

public class CheckFormatXB
	extends EmailXBBase
{
	/**
	 * Action name passed to every CboError and InvalidFormatError built in this class.
	 */
	protected static final  String ACTIONNAME = "com.dalvatec.email.xbeans.inbound.CheckFormatXB";

	/**
	 * Names of the XML elements and attributes that readFormatFile reads. The text of a
	 * FORMAT_FILE element is kept as help text and is later shown inside format errors.
	 */
	protected static final String START_KEYWORD = "startKeyword";
	protected static final String END_KEYWORD = "endKeyword";
	protected static final String ID = "id";
	protected static final String NAME = "name";
	protected static final String KEYWORD = "keyword";
	protected static final String REQUIRED = "required";
	protected static final String CHOICE_LIST = "choiceList";
	protected static final String FORMAT_FILE = "formatfile";
	protected static final String DESCRIPTION = "description";
	protected static final String TYPE = "type";
	protected static final String LOOKUP_SET_METHOD = "lookupSetMethod";
	protected static final String CLASS = "class";

	protected static final String PARAMETERS = "parameters";

	/**
	 * The label searched for in the text is a keyword followed by this separator. In
	 * findMathingFormat it is also appended to a regex, where ":" has no special meaning.
	 */
	protected static final String VALUE_SEPARATOR_EXPR = ":";
	/**
	 * Prefix used to build fully qualified names: the object's VO class in executeImpl, and lookup
	 * classes in readFormatFile.
	 */
	protected static final String XVO_PACKAGE = "com.dalvatec.xvo.";

	//Input vars	
	protected String m_strMessageText = null;
	/**
	 * Key into m_Formats that selects which layouts apply. executeImpl rejects a value that
	 * EmailUtils.isValidString does not accept before doing anything else.
	 */
	protected String m_strObjectName = null;
	
	//Output vars	
	protected Map    m_mapVo = new Hashtable();
	/**
	 * Receives default values on the formatted path, kept apart from the parsed values in m_mapVo.
	 * On the free-form path the defaults go into m_mapVo instead.
	 */
	protected Map    m_DefaultMapVo = new Hashtable();
	/**
	 * Built at the end of createVos from the values of m_mapVo. The free-form path returns before
	 * createVos runs, so it leaves this field unset.
	 */
	protected Xvo[]  m_arrVo = null;
	protected String m_strAction = null;
	protected String m_strIdFieldName = null;
	/**
	 * Set to false only on the free-form path. It is set to true again once a formatted message
	 * passes validation.
	 */
	protected boolean m_isFormated = true;
	/**
	 * Stays "" unless the id read from the object's VO is valid.
	 */
	protected String m_strObjectId = "";

	/**
	 * When no layout matches, true makes executeImpl apply free-form defaults, and false makes it
	 * throw EMAIL_FORMAT_INVALID.
	 */
	protected boolean m_doAllowFreeFormEmail = false;
	protected Logger m_Logger = null;
	/**
	 * Used only as the argument of trace messages.
	 */
	protected String m_strUID = null;

	//helper vars
	protected String m_strFormatText = null;
	/**
	 * Holds the last formatfile text met while scanning the object's entries in findMathingFormat.
	 * It is inserted into error messages and printed by toString.
	 */
	private String m_strFormatFileContent = null;
	/**
	 * Start time for the checksum interval in readFormatFile, assigned when the class is loaded.
	 */
	protected static long m_dtLastChecked = new Date().getTime();
	/**
	 * Checksum of the format file when it was last parsed successfully. It is 0 before the first
	 * load.
	 */
	protected static long m_lChecksum = 0;	
	/**
	 * Maps each object name to a Vector holding, in document order, String entries (formatfile
	 * text) and Format entries. It is null until the first load, and is replaced as a whole on
	 * reload.
	 */
	protected static Map m_Formats = null;
	/**
	 * Static, so the name set through any instance is the file that every instance and
	 * readFormatFile use.
	 */
	protected static String m_strFormatFileName = null;

	public void setText( String strMessageText)
	{
		this.m_strMessageText = strMessageText;
	}

	public void setObjectName( String objName)
	{
		this.m_strObjectName = objName;
	}
	
	/**
	 * Writes the static field through the instance, so the change is seen by all instances.
	 */
	public void setFormatFileName( String name)
	{
		this.m_strFormatFileName = name;
	}

	/**
	 * Unboxes the argument, so passing null throws NullPointerException.
	 */
	public void setAllowFreeForm( Boolean allow)
	{
		this.m_doAllowFreeFormEmail = allow.booleanValue();
	}	


	public void setUID( String UID)
	{
		this.m_strUID = UID;
	}

	public boolean getIsFormated()
	{
		return this.m_isFormated;
	}

	public String getAction()
	{
		return this.m_strAction;
	}

	public String getObjectId()
	{
		return this.m_strObjectId;
	}

	public String getIdFieldName()
	{
		return this.m_strIdFieldName;
	}

	public Xvo[] getVoList()
	{
		return this.m_arrVo;
	}
	
	public Map getVoMap()
	{
		return this.m_mapVo;
	}

	public Map getDefaultVoMap()
	{
		return this.m_DefaultMapVo;
	}

	/**
	 * The empty pre/post hooks are called by executeImpl in pairs around each stage, so subclasses
	 * can override them. On the free-form path the hooks for setting and validating formatted
	 * values are not called.
	 */
	protected void preReadingFormatFile()
	{}
	
	protected void postReadingFormatFile()
	{}

	protected void preFindingProperFormat()
	{}

	protected void postFindingProperFormat()
	{}
	
	protected void preSettingDefaultValuesForFreeform()
	{}
	
	protected void postSettingDefaultValuesForFreeform()
	{}

	
	protected void preSettingValuesForFormated()
	{}

	protected void postSettingValuesForFormated()
	{}
	
	protected void preDataValidationForFormated()
	{}

	protected void postDataValidationForFormated()
	{}


	/**
	 * Trace category used for every trace call in executeImpl.
	 */
	protected final String EMAIL_TRACE = "email";
	
	/**
	 * Runs the stages in a fixed order: load or refresh the formats, pick a layout, then take
	 * either the free-form branch or the formatted branch. Format errors are rethrown unchanged.
	 * Any other Throwable is traced and wrapped by getCboError, so callers see at most these two
	 * kinds of failure.
	 */
	public void executeImpl( BoContext boContext)
	{
		try
		{
			// The object name must be checked first, because it is the key every later stage uses
			// to read m_Formats.
			if ( !EmailUtils.isValidString(this.m_strObjectName))
			{
				throw new CboError (boContext.getSession(),ACTIONNAME,"EXPR_INVALID_ARGUMENT_VALUE", new String[] { "ObjectName", "''"});	
			}
			preReadingFormatFile();
			// Must run before findMathingFormat, which reads the m_Formats cache this call fills.
			readFormatFile(boContext);
			postReadingFormatFile();
			preFindingProperFormat();
			// The result is either a layout, with m_strFormatText set to the text it covers, or
			// null when free-form handling applies. The call throws when the closest layout misses
			// required keywords.
			Format format = findMathingFormat();
			postFindingProperFormat();
			if ( format == null)
			{
				trace ( boContext.getSession(), EMAIL_TRACE, "EMAIL_UNFORMATTED_TRACE", new String[] {m_strUID});
				if ( m_doAllowFreeFormEmail )
				{
					preSettingDefaultValuesForFreeform();
					m_isFormated = false;
					m_strAction = "";
					Format fmt = null; 
					// Reads the same Vector that findMathingFormat scanned. Only Format entries
					// are used here.
					Vector vFormats = (Vector)this.m_Formats.get(this.m_strObjectName);
					// In free-form mode the id field comes from the first Format for the object;
					// formatfile text entries are skipped.
					this.m_strIdFieldName = null;
					for ( int i = 0; i < vFormats.size(); i++)
					{
						if ( !(vFormats.get(i) instanceof Format) )
							continue;
						fmt = (Format)vFormats.get(i);
						if ( this.m_strIdFieldName == null )
							this.m_strIdFieldName = fmt.getIdNumber();
						// The first layout with both a start and an end key supplies the defaults.
						// If there is none, no defaults are added and m_mapVo stays empty.
						if ( fmt.hasStartEnd() )
						{
							format = fmt;
							break;
						}
					}	
					if ( format != null)
					{
						// Free-form defaults go into m_mapVo, so the caller receives them through
						// getVoMap rather than getDefaultVoMap.
						addDefaultValues( boContext, m_mapVo, format);
					}
					postSettingDefaultValuesForFreeform();
					// Returning here skips createVos and the id lookup, so m_arrVo is not built
					// and m_strObjectId stays "".
					return;
				}
				else
				{
					// The error shows the whole message text next to the formatfile help text, so
					// the sender can compare the two.
					String errorText = "the text ' " + this.m_strMessageText + " '";
					throw getInvalidFormatError( ACTIONNAME, "EMAIL_FORMAT_INVALID", new String[] { errorText, m_strFormatFileContent});
				}
			}
			preSettingValuesForFormated();
			// Depends on m_strFormatText, which findMathingFormat set for this layout.
			createVos( boContext, format);
			// Runs after createVos, because each lookup reads its constructor arguments from the
			// getters of the VOs that were just parsed.
			addLookups( boContext, format);
			//Add default values
			addDefaultValues( boContext, this.m_DefaultMapVo, format);
			
			postSettingValuesForFormated();
			preDataValidationForFormated();
			// Turns choice titles into ids and resolves lookups. It throws a format error when a
			// title or a lookup row cannot be found.
			checkIfOutputValid( boContext, format);
			m_isFormated = true;
			m_strAction = format.getAction();
			m_strIdFieldName = format.getIdNumber();
			//Get the object vo
			String strName = XvoUtil.transformName( this.m_strObjectName);
			String strTypeName = XVO_PACKAGE + strName + "Vo";

			// check each xVo make sure we have right one to call Set ObjectId.
			Iterator itr = this.m_mapVo.entrySet().iterator();
            String strVoName = null;
      		while ( itr.hasNext() )
      		{
      			Map.Entry entry = (Map.Entry) itr.next();

            	// If several VO names hold objects of this class, the last one the Hashtable
            	// iterator returns is used.
            	if (entry.getValue().getClass().getName().equals( strTypeName))			
            	{
            		strVoName = (String)entry.getKey();

            	}
            }

			// With no VO of the object's type parsed, the error shows the formatfile text for this
			// object, or an empty string when there is none.
			if (this.m_mapVo == null || this.m_mapVo.size() == 0 || strVoName == null)
			{
				String strFormatFileContent = "";
				Vector vFormats = (Vector)this.m_Formats.get(this.m_strObjectName);
				for ( int nIndex = 0; nIndex < vFormats.size(); nIndex++)
				{
					Object formatObject = vFormats.get(nIndex);
					if ( formatObject instanceof String )
					{
						strFormatFileContent = (String)formatObject;
						break;
					}
				}

				throw getInvalidFormatError(  ACTIONNAME, "EMAIL_FORMAT_INVALID", new String[] {format.getDescription(), strFormatFileContent});
			}
			// Reads the object VO under the name chosen above. Its id field is named by the object
			// element's id attribute.
			Xvo objectVo = (Xvo)this.m_mapVo.get( strVoName);
			this.m_strObjectId = (String)XvoHelper.internalGetFieldObject(objectVo, this.m_strIdFieldName);			
			// An invalid id is treated differently by kind of layout. A layout without start and
			// end keys throws an error that names the keyword of the id property. A layout with
			// both keys clears the id to "".
			if (!EmailUtils.isValidString(this.m_strObjectId) )
			{
				if ( !format.hasStartEnd())
				{ 
					// Converts the id field name into the VO property name, so that the matching
					// FormatProperty, and therefore its keyword, can be found.
					String strVoField = XvoHelper.getXvoField_(objectVo, this.m_strIdFieldName);					
					String StrNumKeyword = format.getPropopertyByVoFieldName( strVoName, strVoField).getKeyword();
					throw getInvalidFormatError( ACTIONNAME, "EMAIL_KEYWORD_VALUE_IS_INVALID", new String[] {StrNumKeyword});
				}
				this.m_strObjectId = "";
			}
			postDataValidationForFormated();
			trace ( boContext.getSession(), EMAIL_TRACE,  "EMAIL_FORMATTED_TRACE", new String[] {m_strUID});
		}
		catch( InvalidFormatError ife)
		{
			// Traced separately, so the log tells a bad message layout apart from an internal
			// failure.
			trace ( boContext.getSession(), EMAIL_TRACE, "EMAIL_FORMAT_ERROR_TRACE", new String[] {m_strUID});
			throw ife;
		}
		catch( Throwable e)
		{
			// Any other failure is traced twice, first as a message with the UID and then as the
			// exception itself, before being wrapped.
			trace ( boContext.getSession(), EMAIL_TRACE, "EMAIL_ERROR_TRACE", new String[] {m_strUID});
			trace( e);
			throw getCboError( ACTIONNAME, e);
		}		
	}
	
	/**
	 * Writes each property that has a non-null default value, in declaration order, into the given
	 * map. If two properties set the same VO field, the later one wins.
	 */
	protected void addDefaultValues( BoContext boContext, Map map, Format format)
	{
		String[] arrPropNames = format.getPropNames();
		for ( int i = 0; i < arrPropNames.length;i++)
		{
			FormatProperty prop = format.getProperty( arrPropNames[i]);
			String strDefaultValue = prop.getDefaultValue();
			if ( strDefaultValue != null)
			{
				addPropertyToVo( boContext, map, prop, strDefaultValue);			
			}
		}
	}
	
	/**
	 * For each parsed VO, builds a generic BO for its database object and attaches the VO. For
	 * every choice or user-choice field, finds the choice whose title equals the parsed title and
	 * copies its id and ref id into the ClfyChoiceData. It then resolves the VO's lookups. A
	 * CboError raised along the way becomes EMAIL_NO_UNIQUE_ROW_FOUND, listing that VO's keywords.
	 */
	protected void checkIfOutputValid( BoContext boContext, Format format)
	{
		Field field = null;
		Iterator itr = this.m_mapVo.entrySet().iterator();
		Map.Entry entry = null;
		while ( itr.hasNext() )
		{
			try
			{
				entry = (Map.Entry) itr.next();
            	String strVoName = (String)entry.getKey();
				Xvo xvo = (Xvo) entry.getValue();
				String strObjectName = XvoHelper.internalGetDBObjectName(xvo);
            	Generic bo = boContext.createGenericBO( strObjectName);
                bo.addNew();
            	bo.addVo(xvo);

            	String[] arrFields = XvoHelper.internalGetFieldNames(xvo);
            	for ( int nIndex = 0; nIndex < arrFields.length; nIndex++)
            	{              	
            		String strFieldName = arrFields[nIndex];
					// The transformed database field name is the VO property name, which is the
					// element name used when the property was added.
					String strVoPropName = XvoUtil.transformName(strFieldName);
            		field = bo.getFields().getItem( strFieldName);
					if ( field.isChoiceOrUserChoice())// is there a choice field
					{
						ClfyChoiceData choiceData  = (ClfyChoiceData) XvoHelper.internalGetFieldObject(xvo, strFieldName);
						String value = choiceData.getTitle();
						String strChoiceListName = format.getPropopertyByVoFieldName( strVoName, strVoPropName).getChoceList();
						ChoiceList list = null;
						try
						{
							// For a choice field, the choiceList attribute from the XML takes
							// priority, and the field's default list is used when it is missing or
							// empty. A user-choice field always uses the field's own list.
							if ( field.isChoice() )
							{								
								if ( strChoiceListName == null || strChoiceListName.length() == 0 )
									strChoiceListName = field.getDefaultChoiceListName();
								list = field.getChoiceListByName( strChoiceListName);
							}
							else
								list = field.getChoiceList();
						}
						catch( CboError e)
						{
							String strKeyword = format.getPropopertyByVoFieldName( strVoName, strVoPropName).getKeyword();
							// Failing to get a choice list is reported as a format error naming
							// the keyword, not as the no-unique-row error below.
							throw getInvalidFormatError( ACTIONNAME, "EMAIL_CHOICE_VALUE_NOT_FOUND_NO_CHOICE",new String[] { strKeyword});
						}
						boolean isFound = false;
						StringBuffer strAllValues = new StringBuffer("");
						// Choice lists are indexed from 1 here, so the loop runs from 1 up to and
						// including getCount().
						for ( int nChoice = 1; nChoice <= list.getCount(); nChoice++)
						{
							Choice choice = list.getItem(nChoice);
							String strChoiceValue = choice.getTitle();
							// The title match is exact and case-sensitive. For example, a parsed
							// "MODERATE" does not match a list title "Moderate".
							if ( strChoiceValue.equals(value))						
							{
								choiceData.setId( choice.getId() );
								choiceData.setRefId( choice.getRefId());
								isFound = true;
								break;
							}
							// The list of valid titles is complete only when no match is found,
							// which is the only case where it is used.
							if ( strAllValues.length() > 0 )
								strAllValues.append(", ");
							strAllValues.append(strChoiceValue);
						}
						if ( !isFound )
						{
							String strKeyword = format.getPropopertyByVoFieldName( strVoName, strVoPropName).getKeyword();
							throw getInvalidFormatError( ACTIONNAME, "EMAIL_CHOICE_VALUE_NOT_FOUND",new String[] { strKeyword, strAllValues.toString()});
						}
					}
				}
				// Runs after the choice ids are filled in. A CboError raised here is reported as
				// EMAIL_NO_UNIQUE_ROW_FOUND.
				boContext.resolveLookups( new Xvo[] {xvo});
            }
			catch ( InvalidFormatError ife)
			{
				// Format errors from the choice checks are rethrown as they are.
				throw ife;
			}
			catch( CboError e)
			{
				trace(e);
				// entry still holds the VO being checked when the failure happened, so only that
				// VO's keywords are listed.
				String[] arrProps   = format.getPropNamesByVoName( (String)entry.getKey());
				String strProps = EmailUtils.copyArray2String(arrProps, ", ");
				InvalidFormatError ie = getInvalidFormatError( ACTIONNAME, "EMAIL_NO_UNIQUE_ROW_FOUND", new String[]{ strProps});
				// The original cause goes only to the trace. The caller receives the format error
				// built above.
				trace(CboError.fromTargetError( boContext.getSession(), ACTIONNAME, "EMAIL_NO_UNIQUE_ROW_FOUND", new String[]{ strProps},e ));
				throw ie;
			}
		}
	}

	/**
	 * Applies each lookup of the layout, keyed by VO name, only to VOs that were actually parsed.
	 * Lookups for VOs absent from m_mapVo are skipped.
	 */
	protected void addLookups( BoContext boContext, Format format)
	{
		Map voLookups = format.getLookups();
		Iterator itr = voLookups.entrySet().iterator();
		while ( itr.hasNext() )
		{
			Map.Entry set = (Map.Entry)itr.next();
			Object voName = set.getKey();
			VoLookup lookup = (VoLookup)set.getValue();
			Object obj = m_mapVo.get(voName);
			if ( obj instanceof Xvo)
			{
				Xvo vo = (Xvo)obj;
				lookup.createLookup( boContext, vo, format);
				// Passes false to the VO's setNewRow, the opposite of the true that
				// addPropertyToVo passes when it creates the VO.
				setNewRow(obj.getClass(), obj, false);			
			}
		}
	}

	/**
	 * True for Unicode space, line and paragraph separators, for tab, and for the no-break space
	 * U+00A0. It is false for '\n' and '\r', so a keyword directly followed by a line break does
	 * not count as a keyword line.
	 */
	protected boolean isSpaceChar( char ch)
	{
		Character chr = new Character (ch);
		Character nbsp = new Character ('\u00A0');
		Character tab = new Character ('\t');		
		return Character.getType(ch) == Character.SPACE_SEPARATOR  || Character.isSpaceChar( ch) || chr.equals( tab) || chr.equals( nbsp);

	}

	/**
	 * Splits the layout's text into lines. A line that starts with a known "KEYWORD:" followed by
	 * a space character opens a new value. Any other line is appended to the current value after a
	 * newline. When the next keyword or the end of the text arrives, the previous property's value
	 * is stored through addPropertyToVo. Only the first occurrence of each keyword is stored.
	 */
	protected void createVos ( BoContext boContext, Format format)
	{
		// Keywords are tried in reverse lexicographic order. For example, CALL_TYPE, CASE_ID and
		// SEVERITY are tried as SEVERITY, CASE_ID, CALL_TYPE.
		String[] arrPropNames = format.getSortedPropNames();
		int chEndl = new Character('\n').charValue();	
		int chCR = new Character('\r').charValue();
		int nPos = 0;
		int nStartLinePos = 0;
		int nEndLinePos = 0;
		String strKeyword = null;
		FormatProperty PrevProp = null;		
		Map propNamesRead = new Hashtable();
	
		// Moves the first occurrence of each keyword onto its own line when it is not already at a
		// line start. For example, "SEVERITY: LOW SITE_ID: 1" becomes "SEVERITY: LOW \nSITE_ID:
		// 1". An occurrence at position 0 is left alone.
		for ( int nIndex = 0; nIndex < arrPropNames.length; nIndex++)
		{
			strKeyword = arrPropNames[nIndex] + VALUE_SEPARATOR_EXPR;
			int index = m_strFormatText.indexOf(strKeyword);
			if ( index > 0 )
			{
				if ( m_strFormatText.charAt(index - 1) != '\n')
				{
					m_strFormatText = m_strFormatText.replaceFirst(strKeyword,  "\n" + strKeyword);
				}
			}
		}		
		// The length is taken after the insertions above, which lengthen the text.
		int nLen = m_strFormatText.length();
		StringBuffer strValue = new StringBuffer(nLen);
		while ( nPos < nLen)
		{
			
			// Skips whitespace, including blank lines, to find where the keyword test starts.
			// nStartLinePos is not moved, so continuation lines keep their indentation and any
			// blank lines before them.
			while ( Character.isWhitespace( m_strFormatText.charAt( nPos)) )
			{
				if ( ++nPos >= nLen)
					break;
			}
			nEndLinePos = m_strFormatText.indexOf(chEndl, nPos);
			if ( nEndLinePos	 == -1)
				nEndLinePos = nLen;
			FormatProperty Prop  = null;
			for ( int nIndex = 0; nIndex < arrPropNames.length; nIndex++)
			{
				strKeyword = arrPropNames[nIndex] + VALUE_SEPARATOR_EXPR;
				if ( m_strFormatText.startsWith(strKeyword, nPos)	)
				{
					// The keyword must be followed by a space character that lies inside the text.
					// "SEVERITY:" at the very end of the text, or followed by a line break, is
					// treated as continuation text.
					if ( nPos + strKeyword.length() < nLen && isSpaceChar(m_strFormatText.charAt( nPos + strKeyword.length())))
					{
						Prop = format.getProperty(arrPropNames[nIndex]);
						break;
					}
					
				}
			}
			// No keyword on this line, so the line, minus a trailing CR, is added to the pending
			// value after a newline.
			if ( Prop == null)
			{
				strValue.append((char)chEndl);
				if ( m_strFormatText.charAt( nEndLinePos - 1) == chCR )
					strValue.append(m_strFormatText.substring( nStartLinePos, nEndLinePos -1));
				else
					strValue.append(m_strFormatText.substring( nStartLinePos, nEndLinePos));
			
			}
			else
			{
				// Stores the finished value of the previous property, without its leading space
				// characters, unless that keyword was already stored earlier.
				if ( PrevProp != null)
				{
					int nChar = 0;
					while ( nChar < strValue.length() && isSpaceChar(strValue.charAt(nChar)))
					{
						nChar++;
					}
					String strFmtKeyword = PrevProp.getKeyword();
					if ( !propNamesRead.containsKey(strFmtKeyword))
					{
						addPropertyToVo( boContext, this.m_mapVo, PrevProp, strValue.substring(nChar).toString());
						propNamesRead.put(strFmtKeyword, strFmtKeyword);
					}
				}
				else
				{					
					// Before the first keyword, only whitespace may have built up. Any other text
					// fails with EMAIL_INVALID_CHARACTERS, which quotes that text and the start
					// key.
					int nTempPos = 0;		
					while ( nTempPos < strValue.length() && Character.isWhitespace( strValue.charAt( nTempPos )) )
					{
						nTempPos++;
					}
					if ( nTempPos < strValue.length() )
					{
						throw getInvalidFormatError(  ACTIONNAME, "EMAIL_INVALID_CHARACTERS", new String [] {strValue.toString().substring(nTempPos), format.getStartKey()});
					}			
				}
				// The value starts one character past "KEYWORD:", skipping the required space, and
				// a trailing CR is dropped. For example, "SEVERITY: MODERATE\r" gives "MODERATE".
				String strLine = null;
				if (  m_strFormatText.charAt( nEndLinePos - 1) == chCR )
					strLine = m_strFormatText.substring( nPos + strKeyword.length() + 1, nEndLinePos -1);
				else
					strLine = m_strFormatText.substring( nPos + strKeyword.length() + 1, nEndLinePos);
				// This call and the next together reset the buffer so it holds only the new
				// keyword's first-line value.
				strValue = strValue.replace( 0, 1, strLine);
				strValue.setLength(strLine.length());
				PrevProp = Prop;
			}
			// Moves to the character after the newline. On the last line, this puts both positions
			// past the end, which ends the loop.
			nStartLinePos = nEndLinePos + 1;
			nPos = nStartLinePos;
		}
		// Stores the value of the last keyword, which no following keyword line has stored.
		if ( PrevProp != null)
		{
			String strFmtKeyword = PrevProp.getKeyword();
			if ( !propNamesRead.containsKey(strFmtKeyword))
				addPropertyToVo( boContext, this.m_mapVo, PrevProp, strValue.toString());
		}

		// The array holds every VO in the map, in Hashtable iteration order.
		Iterator itr = this.m_mapVo.entrySet().iterator();
		Vector vec = new Vector();
		while ( itr.hasNext() )
		{
			Map.Entry item = (Map.Entry) itr.next();
            Xvo vo = (Xvo)item.getValue();
            vec.add(vo);
		}
		this.m_arrVo = (Xvo[])vec.toArray( new Xvo[vec.size()]);
	}

	/**
	 * Trims the value, then finds the VO under its VO name or creates and registers it, marking a
	 * new VO through setNewRow(true). If the class has a set<Prop>ChoiceData setter, the value is
	 * wrapped as a choice title. Otherwise the plain set<Prop> setter is called with the string.
	 * Reflection failures become EMAIL_FORMAT_XML_INVALID, naming the format file.
	 */
	protected void addPropertyToVo( BoContext boContext, Map map, FormatProperty Prop, String strValue)
	{
		try
		{
			if (strValue != null)
				strValue = strValue.trim();
			String strClassName = Prop.getVoType();
			String strVoName = Prop.getVoName();
			// The VO class is loaded before the map is checked, so an unknown type fails even when
			// a VO of that name already exists.
			Class VoClass = Class.forName(strClassName);
			Object VoObj = null;
			if ( map.containsKey(strVoName) )
			{
				VoObj = map.get(strVoName);
			}
			else
			{
				VoObj = boContext.createObj(strClassName);
				map.put( strVoName, VoObj);
				setNewRow(VoClass, VoObj, true);
			}
			Method method = null;
			boolean isChoice = false;
			try
			{
				// A missing ChoiceData setter is not an error. It only selects the plain setter
				// below.
				method = VoClass.getMethod("set" + Prop.getVoPropName() + "ChoiceData", new Class[] {Class.forName("com.dalvatec.xvobase.ClfyChoiceData")});
				isChoice = true;				
			}
			catch (NoSuchMethodException e)
			{}
			if ( isChoice) 
			{
				ClfyChoiceData choice = new ClfyChoiceData();
				// The property's choiceList, when given, becomes the choice's list ref id.
				// checkIfOutputValid later uses the same name to pick the list.
				if ( Prop.getChoceList() != null && Prop.getChoceList().length() > 0)
					choice.setListRefId(Prop.getChoceList());
				choice.setTitle( strValue);
				method.invoke( VoObj, new Object[] {choice});
			}
			else
			{
				method = VoClass.getMethod("set" + Prop.getVoPropName(), new Class[] { Prop.getDataType()});
				// A Title value longer than 80 characters is cut to its first 80. For example, a
				// 100-character summary keeps characters 0 to 79.
				if ( Prop.getVoPropName().equals("Title") && strValue.length() > 80)
					strValue = strValue.substring( 0, 80);
				method.invoke( VoObj, new Object[] {strValue});
			}
		}
		catch ( java.lang.ClassNotFoundException e)	
		{
			throw getCboError(  ACTIONNAME, "EMAIL_FORMAT_XML_INVALID", new String [] {m_strFormatFileName,e.getClass().getName() + ": " + e.getMessage()});
		}
		catch ( java.lang.IllegalAccessException e)
		{
			throw getCboError(  ACTIONNAME, "EMAIL_FORMAT_XML_INVALID", new String [] {m_strFormatFileName, e.getClass().getName() + ": " + e.getMessage()});
		}
		catch ( java.lang.NoSuchMethodException e)
		{
			throw getCboError(  ACTIONNAME, "EMAIL_FORMAT_XML_INVALID", new String [] {m_strFormatFileName, e.getClass().getName() + ": " + e.getMessage()});
		}
		catch ( java.lang.reflect.InvocationTargetException e)
		{
			throw getCboError(  ACTIONNAME, "EMAIL_FORMAT_XML_INVALID", new String [] {m_strFormatFileName, e.getClass().getName() + ": " + e.getMessage()});
		}

		

	}

	/**
	 * Calls setNewRow(boolean) on the object when the class has one. A missing method or a failing
	 * call is ignored, so VOs without the flag still work.
	 */
	protected void setNewRow(Class clz, Object obj, boolean bValue)
	{
		try
		{
			Method method = clz.getMethod("setNewRow", new Class[] { boolean.class});
			if ( method != null)
			{
				method.invoke( obj, new Object[] { new Boolean(bValue)});
			}
		}
		catch ( NoSuchMethodException t){} //Do Nothing
		catch ( IllegalAccessException t){}
		catch ( InvocationTargetException t){}
	}

	/**
	 * Scores each layout of the object. A layout with start and end keys is a candidate only when
	 * the start key occurs, the end key occurs, and the start comes first. Its text is what lies
	 * between them. A layout without keys uses the whole message. Missing required keywords are
	 * counted as a failure rate. The first candidate with none missing wins. Otherwise the method
	 * returns null for free-form handling, or throws a retry error for the closest layout.
	 */
	protected Format findMathingFormat()
	{
		Vector vFormats = (Vector)m_Formats.get(m_strObjectName);
		boolean isFreeformPossible = true;
		boolean[] arrIsFormatFound = new boolean[vFormats.size()];
		String[] arrFailedWords = new String[vFormats.size()];
		String[] arrFormattedText = new String[vFormats.size()];
		float[] arrFailureRate = new float[vFormats.size()];
		Format format = null;

		for ( int nIndex = 0; nIndex < vFormats.size(); nIndex++)
		{
			Object formatObject = vFormats.get(nIndex);
			if ( formatObject instanceof String )
			{
				// Formatfile text found in the Vector is remembered for error messages. If there
				// are several, the last one seen is kept.
				m_strFormatFileContent = (String)formatObject;
			}
			else if ( formatObject instanceof Format)			
			{
				format = (Format)vFormats.get(nIndex);
				int nStartPos = 0;
				// A layout without keys searches the whole message, from position 0 to the last
				// character.
				int nEndPos = m_strMessageText.length() - 1;
				if ( format.hasStartEnd() )
				{
					// The trimmed message replaces the field, so later layouts and later error
					// messages see the trimmed text.
					m_strMessageText  =  m_strMessageText.trim();
					nStartPos = m_strMessageText.indexOf(format.getStartKey()) ;
					nEndPos = m_strMessageText.indexOf(format.getEndKey());	
					// Reads the first two keywords of this format. The entry is rejected
					// when both keywords are present and both occur before the start key.
					String[] arrPropNames = format.getPropNames();
					int nMsgPos = arrPropNames.length > 1 ? m_strMessageText.indexOf(arrPropNames[1] + VALUE_SEPARATOR_EXPR) : -1;
					int nCaseIdNumPos = arrPropNames.length > 0 ? m_strMessageText.indexOf(arrPropNames[0] + VALUE_SEPARATOR_EXPR) : -1;

					if ( nStartPos < 0 || nEndPos < 0 || nStartPos > nEndPos ||
						 ( (nMsgPos < nStartPos && nCaseIdNumPos < nStartPos) && (nMsgPos!=-1 && nCaseIdNumPos!=-1)))
					{
						arrIsFormatFound[nIndex] = false;
						continue;
					}
					// Once any start/end layout is located in the text, free-form handling is
					// ruled out.
					isFreeformPossible = false;
					// The layout text begins right after the start key and ends before the end
					// key. For example, "CASE_START\nA: 1\nCASE_END" gives "\nA: 1\n".
					arrFormattedText[nIndex] = m_strMessageText.substring( nStartPos + format.getStartKey().length(), nEndPos);
				}
				else
					arrFormattedText[nIndex] = m_strMessageText;
				arrIsFormatFound[nIndex] = true;
				String[] arrRequired = format.getRequiredPropNames();
				Pattern pattern = null;
				arrFailureRate[nIndex] = 0;
				for ( int nReqWordIndex = 0; nReqWordIndex < arrRequired.length; nReqWordIndex++)
				{
					// Builds a pattern such as "(SITE_ID):" for each required keyword. A match
					// counts only when it starts at or after nStartPos and no later than nEndPos.
					pattern = Pattern.compile("(" + arrRequired[nReqWordIndex] + ")" + VALUE_SEPARATOR_EXPR);
					Matcher matcher = pattern.matcher(m_strMessageText);
					
					boolean bFound = matcher.find( nStartPos);
					if ( !bFound || matcher.start() > nEndPos )
					{
						if ( arrFailedWords[nIndex] == null)
						{
							arrFailedWords[nIndex] = new String (arrRequired[nReqWordIndex]);
							// Each missing keyword adds 1 divided by the number of required
							// keywords. With 4 required keywords, 1 missing gives 0.25 and 3
							// missing give 0.75.
							arrFailureRate[nIndex] = (float)1/arrRequired.length;
						}
						else
						{
							arrFailedWords[nIndex] = arrFailedWords[nIndex] + " , " + arrRequired[nReqWordIndex];
							arrFailureRate[nIndex] += (float)1/arrRequired.length;
						}
					}
				}
			}
			else
				throw getCboError(ACTIONNAME, "EMAIL_UNEXPECTED_TYPE", new String[] {formatObject.getClass().getName()});
		}	
		int nChoisenIndex = -1;
		int nFreeform = -1;
		for ( int nIndex = 0; nIndex < arrFailedWords.length; nIndex++)
		{
			if ( vFormats.get(nIndex) instanceof Format)
			{
				format = (Format)vFormats.get(nIndex);
				// The first layout, in file order, that was located and misses no required keyword
				// is returned, and its text becomes the input to createVos.
				if ( arrIsFormatFound[nIndex] && arrFailedWords[nIndex] == null)
				{
					m_strFormatText = arrFormattedText[nIndex];
					return format;
				}
				// A start/end layout that was not located in the text is not a candidate for the
				// retry error.
				if ( !arrIsFormatFound[nIndex] && format.hasStartEnd() )
					continue;
				// A keyless layout missing more than half of its required keywords allows
				// free-form handling, but only when no start/end layout was located.
				if ( isFreeformPossible && !format.hasStartEnd() && arrFailureRate[nIndex] > 0.5)
					nFreeform = nIndex;
				if ( nChoisenIndex < 0    )
				{
					nChoisenIndex = nIndex;
				}
				else	
				if ( arrFailureRate[nIndex] < arrFailureRate[nChoisenIndex] )
				{
					nChoisenIndex = nIndex; 
				}
			}
		}
		// Free-form handling is checked before the retry error, so a badly failing keyless layout
		// yields null rather than an exception.
		if ( nFreeform >= 0 )
			return null;
		// No candidate at all also yields null. This happens, for example, when no start/end
		// layout was located and there are no keyless layouts.
		if (nChoisenIndex < 0)
			 return null;		
		format = (Format)vFormats.get(nChoisenIndex);
		// The retry error names the closest layout's description, its missing keywords, and the
		// formatfile help text.
		throw getInvalidFormatError( ACTIONNAME, "EMAIL_FORMAT_INVALID_CUSTOMER_RETRY", new String[]{ format.getDescription(), arrFailedWords[nChoisenIndex], m_strFormatFileContent});
	}


	/**
	 * Prints every cached Vector, followed by the formatfile text last recorded by this instance.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
        Iterator itr = this.m_Formats.entrySet().iterator();
		while ( itr.hasNext() )
		{
			Map.Entry item = (Map.Entry) itr.next();
			Object obj = item.getValue();
			buffer.append(obj.toString()).append('\n');
		}
		buffer.append("Format File:").append('\n');
		buffer.append(m_strFormatFileContent).append('\n');			

		return buffer.toString();		
	}

	/**
	 * Reads the check interval in seconds from the session config and returns milliseconds. For
	 * example, 60 becomes 60000. A missing item gives 0, which turns off the periodic check, so
	 * the checksum is then computed only when nothing is cached.
	 */
	protected static long getCheckSumInterval( Session session)
	{
		Integer iVal = (Integer)session.getItem( "Config_itm.EMAIL_INTERVAL_TO_CHECK_CHECKSUM.i_value");
		if ( null != iVal)
			return iVal.intValue() * 1000;
		return 0;
	}

	/**
	 * Static and synchronized, so concurrent callers in all instances take turns on the class lock
	 * while the shared cache is checked and replaced.
	 */
	protected static synchronized void readFormatFile( BoContext boContext)
		throws IOException, JDOMException, FileNotFoundException
	{
		Session session = boContext.getSession();
		try
		{
			java.io.InputStream istream = null;
			long lCheckInerval = getCheckSumInterval( session); 
			// Starts from the stored checksum, so a run that does not reload leaves m_lChecksum
			// unchanged.
			long lNewChecksum = m_lChecksum;
			boolean doReload = m_Formats == null;
			// The checksum is recomputed when nothing is cached or the interval has passed. A
			// changed checksum makes the file be parsed again; the cache is replaced only when
			// parsing succeeds.
			if ( m_Formats == null || ( lCheckInerval > 0 && new Date().getTime() - m_dtLastChecked > lCheckInerval)	)
			{
				lNewChecksum = EmailUtils.getChecksum(m_strFormatFileName);
				if ( m_lChecksum != lNewChecksum)
					doReload = true;
			}
			if (doReload)
			{
				// The file system is tried first. Otherwise the name is loaded as a classpath
				// resource, with backslashes turned into slashes and a leading "/" added. For
				// example, "fmt\\a.xml" becomes "/fmt/a.xml".
				java.io.File file = new java.io.File( m_strFormatFileName);
				if ( file.exists() )
					istream = new java.io.FileInputStream(file);
				else
				{
					Class clz = CheckFormatXB.class;
					istream = clz.getResourceAsStream( "/" + m_strFormatFileName.replace('\\', '/'));
					if ( istream == null)
					{
                		throw new FileNotFoundException(m_strFormatFileName);
					}                	
				}
				
				// The new cache is filled completely before it replaces the old one, so readers
				// never see a half-built map.
				Map formats = new HashMap();   
				SAXBuilder builder = new SAXBuilder();            
				// external entities are not resolved
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(istream);           
				
				Element root = doc.getRootElement();
				// Expected layout: the root holds object elements with name and id attributes.
				// Each object holds formatfile or action elements. Each action holds VO elements
				// with a type attribute, and each VO holds property elements whose element name is
				// the VO property name.
				java.util.Iterator ObjectItr = root.getChildren().iterator();
				Element ObjectElm = null;
				while (ObjectItr.hasNext()) 
				{
					ObjectElm = (Element) ObjectItr.next();                
					Vector vFormats = new Vector();
					java.util.Iterator ActionItr = ObjectElm.getChildren().iterator();
					Element ActionElm = null;	
					while (ActionItr.hasNext()) 
					{
						ActionElm = (Element) ActionItr.next();
						// Formatfile text is stored in the same Vector as the layouts, in document
						// order.
						if ( ActionElm.getName().equals(FORMAT_FILE))
						{
							vFormats.add(ActionElm.getText());
							continue;							
						}
						Attribute startKeyword = ActionElm.getAttribute(START_KEYWORD);
						String strStartKeyword = null;
						if (startKeyword != null)
							strStartKeyword = startKeyword.getValue(); 

						String strEndKeyword = null;
						Attribute endKeyword = ActionElm.getAttribute(END_KEYWORD);
						if (endKeyword != null)
							strEndKeyword = endKeyword.getValue(); 
						// The action element's name becomes the action, and the object's id
						// attribute becomes the id field name. The name, id and description
						// attributes are required: JDOM's getAttribute returns null when one is
						// absent, and getValue then throws.
						Format format = new Format( ObjectElm.getAttribute(NAME).getValue(),
							                        ActionElm.getName(),
							                        strStartKeyword,
							                        strEndKeyword,
							                        ObjectElm.getAttribute(ID).getValue(),
							                        ActionElm.getAttribute(DESCRIPTION).getValue()); 
						java.util.Iterator VoItr = ActionElm.getChildren().iterator();
						Element VoElm = null;
						while (VoItr.hasNext()) 
						{
							VoElm = (Element) VoItr.next();
							String strVoName = VoElm.getName();
							Attribute voType = VoElm.getAttribute( TYPE);
							java.util.Iterator PropertyItr = VoElm.getChildren().iterator();
							
							Element PropertyElm = null;

							Attribute setter = VoElm.getAttribute( LOOKUP_SET_METHOD);
							Attribute lookupClass = VoElm.getAttribute( CLASS);
							Attribute params = VoElm.getAttribute( PARAMETERS);
							// The lookup attributes lookupSetMethod, class and parameters must be
							// given together or not at all. The lookup class is resolved inside
							// com.dalvatec.xvo.
							if ( setter != null || lookupClass != null || params != null )
							{
								if ( setter == null || lookupClass == null || params == null)
									throw new CboError (boContext.getSession(), ACTIONNAME, "EMAIL_FORMAT_LOOKUP_INCOMPLETE", new String [] { VoElm.getName()});
								Class clsLookup = Class.forName(XVO_PACKAGE  + lookupClass.getValue());										
								format.addLookup( strVoName, setter.getValue(), clsLookup, params.getValue());
							}

							while (PropertyItr.hasNext() ) 
							{
								PropertyElm = (Element) PropertyItr.next();
								Attribute RequiredAtt = PropertyElm.getAttribute(REQUIRED);
								FormatProperty prop = null;
								Attribute type = PropertyElm.getAttribute( TYPE);
								Class clsType = null;
								// A missing type attribute means String. Otherwise the attribute
								// must hold a fully qualified class name that Class.forName can
								// load.
								if ( type == null)
									clsType = Class.forName("java.lang.String");
								else
									clsType = Class.forName(type.getValue());
								// Without a required attribute, the property is optional and does
								// not count toward the failure rate.
								if  ( RequiredAtt == null)
								{
									prop = format.addProperty(  PropertyElm.getAttribute(KEYWORD).getValue(), strVoName, voType.getValue(), PropertyElm.getName(), clsType);
								}
								else
								{
									prop = format.addProperty(  PropertyElm.getAttribute(KEYWORD).getValue(), strVoName, voType.getValue(), PropertyElm.getName(), clsType, RequiredAtt.getBooleanValue());
								}
								Attribute ChoceListAttr = PropertyElm.getAttribute(CHOICE_LIST);
								if  (ChoceListAttr != null)
								{
									prop.setChoceList(ChoceListAttr.getValue());
								}

								// Text content of a property element becomes its default value.
								// Whitespace-only content also sets a default, which
								// addPropertyToVo later trims to "".
								List listValue = PropertyElm.getContent();
								if ( listValue != null && listValue.size() != 0)
								{
									String strValue = null;
									if (listValue.get( 0) instanceof String)
										strValue = (String) listValue.get( 0);
									else
									if (listValue.get( 0) instanceof Text)
									{
										Text value = (Text) listValue.get(0);
										strValue = value.getValue();
									}
									if ( strValue != null)
									{
										prop.setDefaultValue( strValue);
									}
								}
							}					
						}
						vFormats.add(format);
					}
					// A later object element with the same name replaces the earlier one's Vector.
					formats.put(ObjectElm.getAttribute(NAME).getValue(), vFormats);
					
				}
				// The cache and the checksum change only after a full parse, so a failed parse
				// leaves the old cache in place and is retried on the next call.
				m_Formats = formats;
				m_lChecksum = lNewChecksum;
				trace( session, session.formatMessage("EMAIL_LOADING_FILE", new String[] {m_strFormatFileName}));
			}	
		}
		catch ( java.lang.ClassNotFoundException e)		
		{
			// Only an unknown class name is wrapped here. IO and XML errors propagate to
			// executeImpl, which wraps them.
			throw getCboError( ACTIONNAME, e, boContext.getSession());
		}

	}	


	//Helper Objects
	protected static class Format
	{
		/**
		 * Describes one action's layout. m_Properties maps keyword to property, m_PropsByField
		 * maps VO property name to property, and the two Vectors keep the keywords in declaration
		 * order, all keywords and required keywords respectively.
		 */
		private String m_strStartKey = null;
		private String m_strEndKey = null;
		private String m_strObject = null;
		private String m_strIdNumber = null;
		private String m_strAction = null;
		private String m_strDescription = null;
		private Hashtable m_Lookups = new Hashtable();		
		private Hashtable m_Properties = new Hashtable();
		private Hashtable m_PropsByField = new Hashtable();		
		private Vector m_vPropNames = new Vector();
		private Vector m_vRequired = new Vector();
		/**
		 * Filled on the first call of getSortedPropNames and reused after that.
		 */
		private String[] m_sortedPropNames = null;
		public Format( String strObject, String strAction, String strStartKey, String strEndKey, String strIdNumber, String strDescription)
		{
			m_strStartKey = strStartKey;
			m_strEndKey = strEndKey;
			m_strObject = strObject;
			m_strAction = strAction;
			m_strIdNumber = strIdNumber;
			m_strDescription = strDescription;
		}

		public void setObject( String strObject)
		{
			m_strObject = strObject;
		}

		public void setIdNumber( String strIdNumber)
		{
			m_strIdNumber = strIdNumber;
		}

		public void setAction( String strAction)
		{
			m_strAction = strAction;
		}
		
		public String getStartKey()
		{
			return m_strStartKey;
		}
		
		public String getEndKey()
		{
			return m_strEndKey;
		}

		public String getObject()
		{
			return m_strObject;
		}

		public String getIdNumber()
		{
			return m_strIdNumber;
		}

		public String getAction()
		{
			return m_strAction;
		}

		public String getDescription()
		{
			return m_strDescription;
		}

		/**
		 * Both keys must pass EmailUtils.isValidString. A layout with only one of them is handled
		 * as keyless.
		 */
		public boolean hasStartEnd()
		{
			return EmailUtils.isValidString(getStartKey()) && EmailUtils.isValidString(getEndKey());
		}

		public FormatProperty getProperty(String strKeyword)
		{
			return (FormatProperty)m_Properties.get(strKeyword);
		}

		public FormatProperty getPropertyByField(String strKeyword)
		{
			return (FormatProperty)m_PropsByField.get(strKeyword);
		}
		
		/**
		 * Arrays.asList is backed by the array, so sorting and reversing the list reorder the
		 * cached array in place.
		 */
		public String[] getSortedPropNames()
		{
			if ( m_sortedPropNames == null)
			{
				m_sortedPropNames = getPropNames();
				List list = Arrays.asList( m_sortedPropNames);
				Collections.sort(list);
				Collections.reverse(list);
				m_sortedPropNames = (String[]) list.toArray(new String[0]);
			}
			return m_sortedPropNames;
		}

		/**
		 * Returns the keywords of every property bound to the given VO name, in Hashtable order.
		 */
		public String[] getPropNamesByVoName(String strVoName)
		{
			Vector vector = new Vector();
				
			Iterator itr = m_Properties.entrySet().iterator();
			while ( itr.hasNext() )
			{
				Map.Entry entry = (Map.Entry)itr.next();
				FormatProperty prop = (FormatProperty)entry.getValue();
				if ( prop.getVoName().equals( strVoName))
				{
					vector.add( prop.getKeyword());
				}
			}
			return (String[])vector.toArray(new String[vector.size()]); 
		}
		
		/**
		 * Linear search for the property bound to both the VO name and the VO property name.
		 * Returns null when none matches.
		 */
		public FormatProperty getPropopertyByVoFieldName(String strVoName, String strVoPropName)
		{
			Vector vector = new Vector();
				
			Iterator itr = m_Properties.entrySet().iterator();
			while ( itr.hasNext() )
			{
				Map.Entry entry = (Map.Entry)itr.next();
				FormatProperty prop = (FormatProperty)entry.getValue();
				if ( prop.getVoName().equals( strVoName) &&
                     prop.getVoPropName().equals(strVoPropName))
				{
					return prop;
				}
			}
			return null; 
		}
		
		/**
		 * Lookups are keyed by VO name, as addLookup stores them.
		 */
		public VoLookup getLookup(String strKeyword)
		{
			return (VoLookup)m_Lookups.get(strKeyword);
		}

		public Map getLookups()
		{
			return this.m_Lookups;
		}
				
		public String[] getRequiredPropNames()
		{
			return (String[])m_vRequired.toArray(new String[m_vRequired.size()]);
		}

		public String[] getPropNames()
		{
			return (String[])m_vPropNames.toArray(new String[m_vPropNames.size()]);
		}

		public FormatProperty findProperty()
		{
			FormatProperty Prop = null;
			
			Prop.getChoceList();				
			return Prop;
		}
		/**
		 * Allows one lookup per VO name. A second lookup for the same VO replaces the first.
		 */
		public VoLookup addLookup( String strVoName, String strSetter, Class lookupClass, String strParams)
		{
			VoLookup lookup = new VoLookup( strVoName, strSetter, lookupClass, strParams);
			m_Lookups.put( strVoName, lookup);
			return lookup;
		}
		public FormatProperty addProperty( String strKeyword, String strVoName, String strVoType, String strVoPropName, Class clsDataType)
		{
			return addProperty(strKeyword, strVoName, strVoType, strVoPropName, clsDataType, false);
		}
		/**
		 * Adding a keyword that already exists replaces its map entry but lists it again in
		 * m_vPropNames, and in m_vRequired when required. A repeated VO property name points
		 * m_PropsByField at the newest property.
		 */
		public FormatProperty addProperty( String strKeyword, String strVoName, String strVoType, String strVoPropName, Class clsDataType, boolean isRequired)
		{
			FormatProperty prop = new FormatProperty(strKeyword, strVoName, strVoType, strVoPropName, clsDataType, isRequired);			
			m_Properties.put(strKeyword, prop);
			if ( isRequired )
				m_vRequired.add(strKeyword);
			m_vPropNames.add(strKeyword);
			m_PropsByField.put(strVoPropName, prop);
			return prop;
		}
		public String toString()
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("m_strObject = ").append(m_strObject).append('\n');
			buffer.append("m_strAction = ").append(m_strAction).append('\n');
			buffer.append("m_strStartKey = ").append(m_strStartKey).append('\n');
			buffer.append("m_strEndKey = ").append(m_strEndKey).append('\n');
			buffer.append("m_strIdNumber = ").append(m_strIdNumber).append('\n');			
			buffer.append("All keywords:");
			
			for ( int i = 0; i < m_vPropNames.size(); i++)
			{
				buffer.append(m_vPropNames.get(i)).append(" ,");
			}
			buffer.append('\n');
			buffer.append("Required keywords:");
			for ( int i = 0; i < m_vRequired.size(); i++)
			{
				buffer.append(m_vRequired.get(i)).append(" ,");
			}
			buffer.append('\n');

			buffer.append("Properties:\n");
			Iterator propItr = m_Properties.entrySet().iterator();
	
			while ( propItr.hasNext() )
			{
			    Map.Entry item = (Map.Entry) propItr.next();
			    Object str = item.getValue();
			    buffer.append(str.toString()).append('\n');
			}
			return buffer.toString();
		}
	}

	/**
	 * Builds an object of a lookup class from values already parsed into a VO, and passes it to
	 * one of the VO's setters. The constructor arguments are named in the parameters attribute.
	 */
	protected static class VoLookup
		
	{
		private String m_strSetter = null;
		private String m_strVoName = null;
		/**
		 * Word tokens from the parameters attribute. For example, "IdNumber, SiteId" gives
		 * ["IdNumber", "SiteId"].
		 */
		private Vector m_vParameters = new Vector();
		private Class m_clsLookup = null; 			
		/**
		 * Constructor parameter types, resolved on first use from the layout's properties.
		 */
		private Class[] m_Parameters = null;
		boolean m_isValid = true;
		
		public String getLookupSetter()
		{
			return this.m_strSetter;
		}

		public Vector getParameters()
		{
			return this.m_vParameters;
		}		
		public VoLookup( String strVoName,String strSetter, Class clsLookup, String strParams)
		{
			m_strSetter = strSetter;
			m_strVoName = strVoName;
			m_clsLookup = clsLookup;
			// \w* also matches empty strings between separators. Those are dropped by the length
			// check below.
			Pattern pattern = Pattern.compile("(\\w*)");
			Matcher matcher = pattern.matcher(strParams);
			String strParam = null;
			while ( matcher.find() )
			{
				strParam = matcher.group();
				if ( strParam != null && strParam.length() != 0)
					m_vParameters.add(strParam);		
			}			
		}

		/**
		 * Each parameter name must be a property element name of the layout, because its type and
		 * getter come from that property. The VO's get<Prop> values are passed to the lookup
		 * class's matching constructor, and the result goes to set<Setter>. Any failure is wrapped
		 * in a CboError.
		 */
		public void createLookup( BoContext boContext, Xvo vo, Format format)
			
		{
			try
			{
				Class clsVo = vo.getClass();
				Method method = null;
				// The lookup lives in the static cache and can be reached by several threads, so
				// the parameter types are resolved under this lock and only once.
				synchronized ( this )
				{
					if ( m_Parameters == null )
					{
						m_Parameters = new Class[m_vParameters.size()];
						Class ParamCls = null;
						for ( int nIndex = 0; nIndex < m_vParameters.size(); nIndex++)
						{
							String strParamName = (String)m_vParameters.get(nIndex);
							FormatProperty property = format.getPropertyByField( strParamName);
							m_Parameters[nIndex] = property.getDataType();
						}
					}
				}
				
				
				Constructor constructor = m_clsLookup.getConstructor(m_Parameters);
				
				Object[] args = new Object[m_vParameters.size()];
				for ( int nIndex = 0; nIndex < m_vParameters.size(); nIndex++)
				{
					String strParamName = (String)m_vParameters.get( nIndex);
					FormatProperty property = format.getPropertyByField( strParamName);
					method = clsVo.getMethod("get" + property.getVoPropName(), null);
					args[nIndex] = method.invoke( vo, null);
				}

				Object lookupObj = constructor.newInstance(args); 
				method = clsVo.getMethod("set" + this.m_strSetter, m_clsLookup);
				method.invoke(vo, lookupObj);
					
				
			}
			catch ( java.lang.Throwable t)
			{
				throw getCboError(  ACTIONNAME, t , boContext.getSession());
			}	
		}
	}

	/**
	 * Holds one keyword's binding: the VO name and class, the VO property set through reflection,
	 * the data type for the setter, the required flag, an optional choice list and an optional
	 * default value.
	 */
	protected static class FormatProperty
	{
		private String m_strKeyword = null;
		private String m_strVoName = null;
		private String m_strVoType = null;
		private String m_strVoPropName = null;
		private Class m_clsDataType = null;
		private boolean m_isRequired;
		/**
		 * Used both as the list ref id of ClfyChoiceData and as the list name in
		 * checkIfOutputValid.
		 */
		private String m_strChoceList = null;
		private String m_strDefaultValue = null;

		public FormatProperty( String strKeyword, String strVoName, String strVoType,                                                                               
		                       String strVoPropName, Class clsDataType, boolean isRequired)
		{
			m_strKeyword = strKeyword;
			m_strVoPropName = strVoPropName;
			m_strVoName = strVoName;
			m_strVoType = strVoType;
			m_isRequired = isRequired;
			m_clsDataType = clsDataType;
		}
		
		public void setChoceList( String strChoceList)
		{
			m_strChoceList = strChoceList;
		}

		public void setDefaultValue( String strDefaultValue)
		{
			m_strDefaultValue = strDefaultValue;
		}

		public String getDefaultValue()
		{
			return m_strDefaultValue;
		}

		public String getKeyword()
		{
			return m_strKeyword;
		}

		public String getVoPropName()
		{
			return m_strVoPropName;
		}

		public String getVoName()
		{
			return m_strVoName;
		}

		public String getVoType()
		{
			return m_strVoType;
		}

		public boolean getIsRequired()
		{
			return m_isRequired;
		}

		public String getChoceList()
		{
			return m_strChoceList; 
		}		

		public Class getDataType()
		{
			return m_clsDataType;
		}

		public String toString()
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("strKeyword = ").append(m_strKeyword).append(',');
			buffer.append("strVoPropName = ").append(m_strVoPropName).append(',');	
			buffer.append("strVoName = ").append(m_strVoName).append(',');
			buffer.append("strVoType = ").append(m_strVoType).append(',');
			buffer.append("strIsRequired = ").append(m_isRequired).append(',');
			buffer.append("strChoceList = ").append(m_strChoceList).append(',');
			buffer.append("Type = ").append(m_clsDataType).append(',');
			return buffer.toString();
		}	
	}
	
	/**
	 * Manual harness. It logs in a session, runs the check through ServerActionMgr with
	 * FormatFileName, ObjectName and Text inputs, and prints the outputs together with selected
	 * fields of each VO type it recognises.
	 */
	public static void main(String args[])
		throws Exception
	{
		FormContext form = null;
		
		// Sample messages. Each has a start key line, "KEYWORD: value" lines, continuation lines
		// without a keyword that extend the previous value, and an end key line.
		String strNewCaseText = 
			"CASE_START\n" +
			"CASE_SUMMARY: Slow printer\n" +
			"CASE_DESCRIPTION: My printer runs very slowly when using\n"+
			"upgraded software. Do I need to install a new printer\n"+
			"driver, and if so, can you please provide this software\n"+
			"to me?\n" +
			"CALL_TYPE: email\n"+
			"SEVERITY: MODERATE\n" +
			"SITE_ID: 12345\n"+
			"CONTACT_LAST_NAME: Doe\n"+
			"CONTACT_FIRST_NAME: John\n"+
			"CONTACT_PHONE: 408-555-1212\n"+
			"CASE_END\n";
		
		String strUpdateCaseText = 
			"CASE_START\n" +
			"CASE_ID_NUM: 1231231\n" +
			"MESSAGE: My printer runs very slowly when using\n"+
			"upgraded software. Do I need to install a new printer\n"+
			"driver, and if so, can you please provide this software\n"+
			"CASE_END\n";
	
		String strNewCRText = 
			"CR_START\n" +
			"CR_SUBMITER: sa\n" +
			"CR_PRIORITY: Will Not Affect User\n" +
			"CR_FREQUENCY: Reproducible\n" +
			"CR_TYPE: Cosmetic\n" +
			"CR_STAGE_FOUND: TBanch\n" +
			"CR_INTRO_PHASE: Platform\n"+
			"CR_STATUS: Confirmed\n"+
			"CR_DETAILS: My printer runs very slowly when using\n"+
			"upgraded software. Do I need to install a new printer\n"+
			"driver, and if so, can you please provide this software\n"+
			"to me?\n" +
			"CR_END\n";


		String strNewCRTextInvalid = 
			"CR_START\n" +
			"CR_INTRO_PHASE: Platform\n"+
			"CR_STATUS: Confirmed\n"+
			"CR_DETAILS: My printer runs very slowly when using\n"+
			"upgraded software. Do I need to install a new printer\n"+
			"driver, and if so, can you please provide this software\n"+
			"to me?\n" +
			"CR_END\n";

		String strUpdateCRText1 = 
			"CR_START\n" +
			"CR_NUMBER: 1234567890\n" +
			"CR_SUBMITER: sa\n" +
			"CR_MESSAGE: My printer runs very slowly when using\n"+
			"upgraded software. Do I need to install a new printer\n"+
			"driver, and if so, can you please provide this software\n"+
			"to me?\n" +
			"CR_END\n";
	
		String strUpdateCRText2 = 
			"CR_START\n" +
			"CR_NUMBER: 1234567890\n" +
			"CR_MESSAGE: My printer runs very slowly when using\n"+
			"upgraded software. Do I need to install a new printer\n"+
			"driver, and if so, can you please provide this software\n"+
			"to me?\n" +
			"CR_END\n";
		String strResourceName = "InboundEmail.eResponseDev7";
		
		try
		{
			HashMap inputs = new HashMap();
			HashMap outputs = new HashMap();
			Application app = new Application();
			Session cboSession = app.createSession();
			cboSession.predefinedLogin();
			
			String strFormatFileName = "C:\\DevDoc\\DesignDocs\\Infrastructure\\Email\\FormatFile.xml";
			
			inputs.put("FormatFileName",strFormatFileName);
			inputs.put("ObjectName", "bug");
			inputs.put("Text", strNewCRTextInvalid);
			
			System.out.println("INPUT:");
			System.out.println("======");
			System.out.println("FormatFileName=" + inputs.get("FormatFileName"));
			System.out.println("ObjectName=" + inputs.get("ObjectName"));
			System.out.println("Text=" + inputs.get("Text"));
			
			// The action is called by bean name. The results are then read from the outputs map
			// under the keys IsFormated, Action, IdFieldName and VoList.
			ServerActionMgr.invokeAction(cboSession,"ActionBean","execute","com.dalvatec.email.actions.inbound.CheckFormatAB",inputs,outputs);
			
			System.out.println("OUTPUT:");
			System.out.println("=======");
			System.out.println("IsFormated=" + outputs.get("IsFormated"));
			System.out.println("Action=" + outputs.get("Action"));
			System.out.println("IdFieldName=" + outputs.get("IdFieldName"));
			System.out.println("VoList=" + outputs.get("VoList"));
			// The VO array is walked only when present, and only fields of the listed VO classes
			// are printed.
			if ( outputs.get("VoList") != null)
			{
				Xvo[] vos = (Xvo[]) outputs.get("VoList");
				for (int nIndex = 0; nIndex < vos.length; nIndex++)
				{
					if (vos[nIndex] instanceof CaseVo)
					{
						CaseVo caseVo = (CaseVo)vos[nIndex];
						System.out.println("CaseVo:");
						System.out.println("\tIdNumber=" + caseVo.getIdNumber());
						System.out.println("\tTitle=" + caseVo.getTitle());
						System.out.println("\tCaseType=" + caseVo.getCaseType());
						System.out.println("\tSeverity=" + caseVo.getSeverity());
					}
					else
					if ((Object)vos[nIndex] instanceof EmailLogVo)
					{
						EmailLogVo  vo = (EmailLogVo)(Object)vos[nIndex];
						System.out.println("EmailLogVo:");
						System.out.println("\tMessage=" + vo.getMessage()); 
					}
					else
					if (vos[nIndex] instanceof ContactVo)
					{
						ContactVo vo = (ContactVo)vos[nIndex];
						System.out.println("ContactVo:");
						System.out.println("\tFirstName=" + vo.getFirstName());
						System.out.println("\tLastName=" + vo.getLastName());
						System.out.println("\tPhone=" + vo.getPhone());
						
					}
					else
					if (vos[nIndex] instanceof SiteVo)
					{
						SiteVo vo = (SiteVo)vos[nIndex];
						System.out.println("SiteVo:");
						System.out.println("\tFirstName=" + vo.getSiteId());
						
					}
					else
					if ((Object)vos[nIndex] instanceof BugVo)
					{
						BugVo vo = (BugVo)(Object)vos[nIndex];
						System.out.println("BugVo:");
						System.out.println("\tIdNumber=" + vo.getIdNumber());
						System.out.println("\tType=" + vo.getType());
						System.out.println("\tTestClass=" + vo.getTestClass());
						System.out.println("\tDomain=" + vo.getDomain());
						System.out.println("\tPriority=" + vo.getPriority());
						System.out.println("\tReproducibility=" + vo.getReproducibility());
						System.out.println("\tStatus=" + vo.getStatus());
					}
					else
					if (vos[nIndex] instanceof UserVo)
					{
						UserVo vo = (UserVo)vos[nIndex];
						System.out.println("UserVo:");
						System.out.println("\tLoginName=" + vo.getLoginName());
						System.out.println("\tLoginName=" + vo.getLoginName());
					}
				}
			}
		}
		catch ( Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if ( form != null)
				form.release();
		}
		

		
		
	}

}
