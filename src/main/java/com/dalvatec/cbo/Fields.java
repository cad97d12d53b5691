package com.dalvatec.cbo;

import com.dalvatec.lpoms.DataDictionary;
import com.dalvatec.lpoms.LPoms;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/**
* Represents a collection of Field objects.
* The <code>elements()</code> method returns a enumeration of Field objects.<p>
* Example: Iterating through a Fields collection <p>
*
*       <pre>
Enumeration e = fields.elements();
while (e.hasMoreElements()) {
   Field field = (Field) e.nextElement();
   ...
}
</pre>
*/
public class Fields implements Enumeration, IJniDummy{
	KJniDisp m_Disp;
	/**
	 * Holds 1 right after elements(), which makes the next nextElement call issue the "first"
	 * fetch; any larger value issues "next".
	 */
	int m_EnumCount;
	int m_EnumType;
	Base m_Bo;
	/**
	 * Field wrappers cached by name. m_FieldNumbers maps an ordinal back to that name; both maps
	 * are filled together so a position lookup can reuse a wrapper made by a name lookup.
	 */
	Map m_FieldItems;
	Map m_FieldNumbers;
	/**
	 * Fields handed out by nextElement. They are released when a new enumeration starts and again
	 * in release().
	 */
	private List m_FieldsRef;

        private DataDictionary m_DataDict;

        //We need the current locale name
        private Locale m_Locale;

        //We need the current language multilingual code for the current locale.
        private String m_strCurrentMultilingualCode;

        //This is the current language mode.
        private String m_strLanguageMode;

        //True if the current language mode is "All".
        boolean m_bLanguageModeAll;


	/**
	 * Requires a Base with a session and a non-null language mode. Locale, language code and mode
	 * are read once here, so later changes to them are not seen by this instance.
	 */
	Fields(KJniDisp newDisp, Base bo){
		super();
		m_Disp = newDisp;
		m_EnumCount = 1;
		m_FieldItems = new HashMap();
		m_FieldNumbers = new HashMap();
		m_FieldsRef = new LinkedList();
		m_Bo = bo;

                //First of all, let's cache the locale.
                m_Locale = m_Bo.getSession().getLocale();

                //Then cache the data dictionary variable
                m_DataDict = LPoms.getDict();

                //We want to create the DdLanguage object for the current locale
                DdLanguage objLanguage = m_DataDict.getDataDictCompnt().getLanguage(m_Locale);
                if(objLanguage == null){
                    //If this locale is not in our list of multi-lingual supported languages
                    //then the getLanguage method will return null.  In that case we just get the base Language...
                    objLanguage = m_DataDict.getDataDictCompnt().getBaseLanguage();
                }
                // Trimmed because the code is appended directly to field names; for example, base
                // "xyz" plus "-ja" gives "xyz-ja".
                m_strCurrentMultilingualCode = objLanguage.getMultilingualCode().trim();

                m_strLanguageMode = m_Bo.getLanguageMode();
                // "All" is matched regardless of case. Any other mode makes lookups by base name
                // redirect to the current language's column.
                m_bLanguageModeAll = (m_strLanguageMode.equalsIgnoreCase("All"));
	}

        /**
        * Helper method - checks if the fieldName is the internal multilingual name of the specified field.
        */
        private boolean isNameMultilingualAdjusted(String fieldName){
            // fieldName must already be cached; otherwise objField is null and this throws
            // NullPointerException. The name comparison ignores case.
            Field objField = ((Field)m_FieldItems.get(fieldName));
            String strFieldName = objField.getDdField().GetBaseLanguageName();
            strFieldName = strFieldName + m_strCurrentMultilingualCode;
            return strFieldName.equalsIgnoreCase(fieldName);
        }

        /**
         * Finds (or retrieves) the multilingual field with the Qualified multilingual name
        */
        private Field findMultilingualField(String strMultiLingualFieldName){
            Field myField = (Field)m_FieldItems.get(strMultiLingualFieldName);
            if (myField == null){
                // Dispatch 513 may return null for an unknown name. In that case nothing is cached
                // and null is returned, whereas getMultilingualItem always builds a Field.
                KJniDisp fieldDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_FIND_FIELD, new Object[] {strMultiLingualFieldName});
                if (null == fieldDisp) {
                    return null;
                }
                myField = new Field(fieldDisp, this);
                m_FieldItems.put(strMultiLingualFieldName, myField);
                // Keyed by DB ordinal so getItem(int) can find this wrapper again.
                m_FieldNumbers.put(new Integer(myField.getDBOrdinal()),strMultiLingualFieldName);
            }
            return myField;
        }

	/**
	* Finds a Field object in the Fields collection.
	* @param fieldName The name of the field to be retrieved.
	* @return The Field object whose name matches fieldName.
	*/
	public Field findField(String fieldName){
                //First of all, we will try to retrieve the field given with the name in "fieldName"
                //If for some reason this field doesn't exist, we will return null and be done with it.
		Field objField = findMultilingualField(fieldName);
		if (objField == null){
			return null;
                }

                //We know that this is a valid field name, if we reached this stage.

                //First of all, if the LanguageMode for this data object is "All" then we want
                //to return the field as it is.
                if(m_bLanguageModeAll){
                    return objField;
                }

                //So we know that the language mode is qualified, so then we don't want to return
                //translation fields which are for languages other than the current language.

                //So if it's a Flexfield, then there are no translations, so we just return it.
                if(objField.isFlexField()){
                    return objField;
                }

                //Get the developer field definition so that we know whether
                //this is a translatable field or not.
                DdField objDdField = objField.getDdField();

                //No field definition is available for this field.
                if(objDdField == null){
                    return null;
                }

                //If the field is NOT translatable, we return the item that the user asked for.
                if(!objDdField.isTranslatable()){
                    return objField;
                }

                //Now at this stage, we know that we have a multi-lingual field
                //and the user has requested language qualified data and they
                //entered the base language name, so we want to find the field
                //with the proper suffix.

                if(isNameMultilingualAdjusted(fieldName)){
                    return objField;
                }
                String strMultiLingualFieldName = fieldName + m_strCurrentMultilingualCode;
                // The current code is appended to fieldName as passed; the result is null if no
                // such column exists.
                return findMultilingualField(strMultiLingualFieldName);
	}


        /**
         * Finds (or retrieves) the field for the specified locale.
        */
        public Field findField(String fieldName, Locale objLocale){


                //First of all, Let's get rid of the multilingual code just in case.
                String strBaseLanguageFieldName = m_DataDict.getDataDictCompnt().stripMultilingualCode(fieldName);

                //If the multilingual code was here, then we are now left with the base language field name.
                Field objField = findMultilingualField(strBaseLanguageFieldName);
                // This overload ignores the language mode and, for a translatable field, always
                // resolves to the column for objLocale.
                if (objField == null){
                    return null;
                }

                //So if it's a Flexfield, then there are no translations, so we just return it.
                if(objField.isFlexField()){
                    return objField;
                }

                //Get the developer field definition so that we know whether
                //this is a translatable field or not.
                DdField objDdField = objField.getDdField();

                //No field definition is available for this field.
                if(objDdField == null){
                    return null;
                }

                //If the field is NOT translatable, we return the base field.
                if(!objDdField.isTranslatable()){
                    return objField;
                }

                //Use objLocale to get the appropriate multilingual code and then return its item.
                DdLanguage objLanguage = m_DataDict.getDataDictCompnt().getLanguage(objLocale);
                if(objLanguage == null){
                    objLanguage = m_DataDict.getDataDictCompnt().getBaseLanguage();
                }
                String strMultiLingualFieldName = strBaseLanguageFieldName + objLanguage.getMultilingualCode();
                return findMultilingualField(strMultiLingualFieldName);
        }



	private Field getMultilingualItem(String strMultiLingualFieldName){
		Field myField;
		myField = (Field)m_FieldItems.get(strMultiLingualFieldName);
		if (myField == null){
			// Dispatch 500 builds the field by name. setFields links the Field back so that its
			// release can remove it from these caches.
			KJniDisp fieldDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_GET_ITEM, new Object[] {strMultiLingualFieldName});
			myField = new Field(fieldDisp, this);
			m_FieldItems.put(strMultiLingualFieldName,myField);
			m_FieldNumbers.put(new Integer(myField.getDBOrdinal()),strMultiLingualFieldName);
			myField.setFields(this);
		}
		return myField;
        }


	/**
	* Returns the Field object of the Field collection by name.
	* @param fieldName The name of the field to be retrieved.
	* @return The Field object whose name matches <b>fieldName</b>.
	* @see Field
	*/
	public Field getItem(String fieldName){
                //First of all, we retrieve the field given with the name in "fieldName"
		Field objField = getMultilingualItem(fieldName);

                //If the LanguageMode for this data object is "All" then we want
                //to return the field as it is.
                if(m_bLanguageModeAll){
                    return objField;
                }

                //So we know that the language mode is qualified, so then we don't want to return
                //translation fields which are for languages other than the current language.

                //So if it's a Flexfield, then there are no translations, so we just return it.
                if(objField.isFlexField()){
                    return objField;
                }

                //Get the developer field definition so that we know whether
                //this is a translatable field or not.
                DdField objDdField = objField.getDdField();

                //No field definition is available for this field.
                if(objDdField == null){
                    return null;
                }

                //If the field is NOT multilingual, we return the item that the user asked for.
                if(!objDdField.isMultilingual()){
                    // This check uses isMultilingual, while findField uses isTranslatable.
                    return objField;
                }

                //At this point, if the requested name is different from its base name, we want to return
                //the field just as it is... e.g. if the user did CBO.getItem("xyz-ja"), we want to return
                //the "xyz-ja" field that the user asked for.
		String strBaseLanguageName = objDdField.GetBaseLanguageName();
                // With current code "-ja", getItem("xyz-ja") returns the xyz-ja field unchanged,
                // while getItem("xyz") falls through and returns xyz-ja. In both cases the
                // requested name has already been fetched and cached above.
                if(!strBaseLanguageName.equalsIgnoreCase(fieldName)){
                        return objField;
                }

                //Now at this stage, we know that we have a multi-lingual field
                //and the user has requested language qualified data
                String strMultiLingualFieldName = strBaseLanguageName + m_strCurrentMultilingualCode;
                return getMultilingualItem(strMultiLingualFieldName);
        }

        /**
         * Returns the Field object of the Field collection by name for the specified locale.
         */
        public Field getItem(String fieldName, Locale objLocale){
                //First of all, Let's get rid of the multilingual code just in case.
                String strBaseLanguageFieldName = m_DataDict.getDataDictCompnt().stripMultilingualCode(fieldName);

                //If the multilingual code was here, then we are now left with the base language field name.
                Field objField = getMultilingualItem(strBaseLanguageFieldName);

                //So if it's a Flexfield, then there are no translations, so we just return it.
                if(objField.isFlexField()){
                    // This overload ignores the language mode.
                    return objField;
                }

                //Get the developer field definition so that we know whether
                //this is a translatable field or not.
                DdField objDdField = objField.getDdField();

                //No field definition is available for this field.
                if(objDdField == null){
                    return null;
                }

                //If the field is NOT multilingual, we return the base field.
                if(!objDdField.isMultilingual()){
                    return objField;
                }

                //Use objLocale to get the appropriate multilingual code and then return its item.
                DdLanguage objLanguage = m_DataDict.getDataDictCompnt().getLanguage(objLocale);
                if(objLanguage == null){
                    objLanguage = m_DataDict.getDataDictCompnt().getBaseLanguage();
                }
                String strMultiLingualFieldName = strBaseLanguageFieldName + objLanguage.getMultilingualCode();
                return getMultilingualItem(strMultiLingualFieldName);
        }


	/**
	* Returns always the Field object of the Field collection by name in the base language.
	* @param fieldName The name of the field to be retrieved.
	* @return The Field object whose name matches <b>fieldName</b>.
	* @see Field
	*/
	public Field getItemBaseLanguage(String fieldName){
            //First of all, handle the case where the fieldName arg. may have
            //already had the multilingual code in it.  If it does, then we want
            //to get rid of the code and get the BASE LANGUAGE name.
            String strBaseLanguageFieldName = m_DataDict.getDataDictCompnt().stripMultilingualCode(fieldName);

            //Check to see if we already have the field in our collection of fields.
            if(m_FieldItems.containsKey(strBaseLanguageFieldName)){
                    // Returns whatever is cached under the base name, including a wrapper cached
                    // earlier by getItem(String) for that same name.
                    return (Field)m_FieldItems.get(strBaseLanguageFieldName);
            }

            //So we create the field for the base language name --however, we
            //populate the language code parameter on the inner Field dispatcher argument
            //with an empty string so that we always work with the base language.
            KJniDisp fieldDisp = m_Disp.invokeDispatch(
                    500,
                    new Object[] {strBaseLanguageFieldName, new String("")});
                Field myField = new Field(fieldDisp, this);

            m_FieldItems.put(strBaseLanguageFieldName,myField);
            m_FieldNumbers.put(new Integer(myField.getDBOrdinal()),strBaseLanguageFieldName);
            myField.setFields(this);

            // Returns the entry stored just above.
            return (Field)m_FieldItems.get(strBaseLanguageFieldName);
	}

	/**
	* Returns the Field object of the Field collection by position.
	* @param fieldNumber The ordinal number of the field to be retrieved.
	* @return The Field in this collection at the specified ordinal position.
	* @see Field
	*/
	public Field getItem(int fieldNumber){
            //Resolve the position to the index of the underlying multilingual field.
            Integer nMultilingualIdx = new Integer(m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELDS_GET_MULTILINGUAL_IDX, new Object[] {new Integer(fieldNumber)}));

            // The position is first mapped by dispatch 514. A cache hit depends on that index
            // matching the getDBOrdinal() keys stored by the name-based lookups.
            String name = (String)m_FieldNumbers.get(nMultilingualIdx);

            Field myField = null;
            if (name != null) myField = (Field)m_FieldItems.get(name);
            else {
                KJniDisp fieldDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_GET_ITEM, new Object[] {nMultilingualIdx});
                myField = new Field(fieldDisp, this);
                // Cached under its DB name, so a later getItem(String) with that name reuses this
                // wrapper.
                String myFieldName = myField.getDBName();
                m_FieldItems.put(myFieldName, myField);
                m_FieldNumbers.put(nMultilingualIdx,myFieldName);
                myField.setFields(this);

            }
            return myField;
	}

	/**
	* Returns always the Field object of the Field collection by position in the base language.
	* @param fieldNumber The ordinal number of the field to be retrieved.
	* @return The Field in this collection at the specified ordinal position.
	* @see Field
	*/
	public Field getItemBaseLanguage(int fieldNumber){
                Field objField = null;

                String myFieldName = null;
                Integer nMultilingualIdx = new Integer(m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELDS_GET_MULTILINGUAL_IDX, new Object[] {new Integer(fieldNumber)}));


                if (m_FieldNumbers.containsKey(nMultilingualIdx)){
                    objField = (Field)m_FieldItems.get((String)m_FieldNumbers.get(nMultilingualIdx));
                    myFieldName = objField.getDBName();
                }
                else{
                    KJniDisp fieldDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_GET_ITEM, new Object[] {nMultilingualIdx});
                    Field myField1 = new Field(fieldDisp, this);

                    myFieldName = myField1.getDBName();
                    m_FieldItems.put(myFieldName, myField1);
                    m_FieldNumbers.put(nMultilingualIdx,myFieldName);
                    myField1.setFields(this);
                    objField = (Field)m_FieldItems.get(myFieldName);
                }

                //Now from the MyFieldName string, we can then strip out the code...
                //as this will only have an effect if the fieldNumber actually redirects
                //to a translation column, (i.e. ABC-JA) etc.
                String strBaseLanguageFieldName = m_DataDict.getDataDictCompnt().stripMultilingualCode(myFieldName);
                // If the position resolves to "abc-ja", stripping gives "abc"; the names differ,
                // so the abc base-language field is returned instead.
                if(myFieldName.equalsIgnoreCase(strBaseLanguageFieldName)){
                    //Then we know that the fieldNumber points to a
                    //non-translation field.
                    return (Field)m_FieldItems.get(myFieldName);
                }
                else{
                    //The fieldNumber resolved to a translation field; now get the
                    //base language field obj. (if it's already there).

                    if (m_FieldItems.containsKey(strBaseLanguageFieldName)){
                        return (Field)m_FieldItems.get(strBaseLanguageFieldName);
                    }
                    else{
                        //Create a field obj. for the base language name, with an empty
                        //code value so that the field obj. will default to the base language.
                        KJniDisp fieldDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_GET_ITEM, new Object[] {strBaseLanguageFieldName, new String("")});
                        Field myField2 = new Field(fieldDisp, this);
                        m_FieldItems.put(strBaseLanguageFieldName, myField2);
                        m_FieldNumbers.put(new Integer(myField2.getDBOrdinal()),strBaseLanguageFieldName);
                        myField2.setFields(this);
                    }
                }

                return (Field)m_FieldItems.get(strBaseLanguageFieldName);

	}

        /**
        * Returns the Field object of the Field collection by FIELD generic id and default locale.
        * @param nGenericId The ordinal generic id of the field to be retrieved.
        * @return The Field in this collection with the specified generic id.
        * @see Field
        */
        public Field getItemByGenericId(int nGenericId){
            Field target_fld = null;
            // An empty locale name asks dispatch 506 for the field number in the default locale.
            String strLocaleName = "";

            // Find FieldNum by GenericNum and locale name
            Integer nFieldNumber = new Integer(m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELDS_GET_ITEM_ORDINAL_BY_GENERICID, new Object[] {new Integer(nGenericId), strLocaleName}));

            // The number from 506 is treated as a position and goes through getItem(int), so the
            // 514 mapping and caching apply.
            target_fld = getItem(nFieldNumber.intValue());
            return target_fld;
        }

        /**
        * Returns the Field object of the Field collection by FIELD generic id and  locale.
        * @param nGenericId The ordinal generic id of the field to be retrieved.
        * @return The Field in this collection with the specified generic id.
        * @see Field
        */
        public Field getItemByGenericId(int nGenericId, Locale objLocale){
            Field target_fld = null;
            // Locale.toString() gives forms such as "ja_JP", or "" for an empty locale.
            String strLocaleName = objLocale.toString();

            // Find FieldNum by GenericNum and locale name
            Integer nFieldNumber = new Integer(m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELDS_GET_ITEM_ORDINAL_BY_GENERICID, new Object[] {new Integer(nGenericId), strLocaleName}));

            target_fld = getItem(nFieldNumber.intValue());
            return target_fld;
        }


	/**
	* Returns the number of fields in the business object.
	* @return The count of Fields objects in the Fields object.
	*/
	public int getCount(){
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELDS_GET_COUNT, null);
	}

	/**
	* Returns the number of edited Field objects in the Fields collection.
	* Edited fields are the ones whose values have been changed by the user
	* within the object's cache, but that have not yet been synchronized with
	* the data in the database.
	* @return The number of edited Field objects in the Fields collection.
	*/
	public int getEditedCount(){
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELDS_GET_EDITED_COUNT, null);
	}
	/**
	* Returns an Enumeration of the Field objects in the Fields object.
	* @return An Enumeration of the Field objects in the Fields object.
	*/
	public Enumeration elements(){
		// 0 is the default filter type.
		return elements(0);
	}
	/**
	* Returns an Enumeration of the Field objects in the Fields object.
	* @param eFieldSetType The filter type to be used; 0 is the default.
	* @see Field#isEdited
	* @see Field#needsUpdate
	* @return An Enumeration of the Field objects in the Fields object.
	*/
	public Enumeration elements(int eFieldSetType){
		// Restarts the counter so the next nextElement issues the "first" fetch. Because this
		// object is its own enumeration, calling elements() restarts any loop already running over
		// the same instance.
		m_EnumCount = 1;
		m_EnumType = eFieldSetType;
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELDS_INITELEMENTS, new Object[] {new Integer(eFieldSetType)});
		return this;
	}
	/**
	* Tests to determine if the Enumerator has more elements.
	* @return True if there are more elements, false if not.
	*/
	public boolean hasMoreElements(){
		// Reports the dispatch cursor's state; m_EnumCount plays no part.
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELDS_HASMOREELEMENTS, null);
	}
	/**
	* Used to return the next Field object in the Enumeration. If no more
	* exist, the method returns null.
	* @return The next Field in the Enumeration.
	*/
	public Object nextElement() throws NoSuchElementException{
		Field myField = null;
		KJniDisp ipx;
		// On the first fetch, Fields handed out by the previous enumeration are released and
		// forgotten, so references to them must not be used once a new loop begins.
		if (m_EnumCount == 1) {
			ipx = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_GETFIRSTELEMENT, null);
			Iterator iter = m_FieldsRef.iterator();
			while (iter.hasNext()){
				try{
					Field fld = (Field) iter.next();
					if (fld != null)
						fld.doRelease(true);
				}
				catch(NoSuchElementException exp){
				}
			}
			m_FieldsRef.clear();
		} else {
			ipx = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_GETNEXTELEMENT, null);
		}
		// A null dispatch yields null instead of throwing NoSuchElementException, and the counter
		// still advances.
		if(null != ipx) {
			myField = new Field(ipx, this);

			//Keep track of the outstanding Fields associated with this Fields object.
			//Because this Field has been created using nextElement(), it needs to be
			//released before it's safe to cleanup the Fields object of which it's part.
			m_FieldsRef.add(myField);

			//Setting the parent reference of the Field is necessary so that the
			//Field object can remove itself from the Fields cache when its
			//release method is called.
			myField.setFields(this);
		}
		m_EnumCount++;
		return myField;
	}
	/**
	* Removes a released field from this collection so that it can no
	* longer be accessed via the Field collection.
	*/
	void releaseField(Field fld) {
		// Entries are removed only if getName() and getOrdinal() equal the keys used when the
		// field was cached.
		String fldName = fld.getName();
		Integer index = new Integer(fld.getOrdinal());
		if (m_FieldItems.containsKey(fldName))
			m_FieldItems.remove(fldName);
		if (m_FieldNumbers.containsKey(index))
			m_FieldNumbers.remove(index);
		if (m_FieldsRef.contains(fld))
			m_FieldsRef.remove(fld);
	}

	public synchronized void release(){
		//Cleanup each of the fields associated with this Field set.
		Iterator iter = m_FieldItems.values().iterator();
		// Cached fields are released first, then enumerated ones. m_FieldItems and m_FieldNumbers
		// keep their entries.
		while (iter.hasNext()){
			try{
				Field fld = (Field) iter.next();
				if (fld != null)
					fld.doRelease(true);
			}
			catch(NoSuchElementException exp){
			}
		}
		//Iteratively cleanup any Field objects that have been
		//retrieved using methods like nextElement().
		iter = m_FieldsRef.iterator();
		while (iter.hasNext()){
			try{
				Field fld = (Field) iter.next();
				if (fld != null)
					fld.doRelease(true);
			}
			catch(NoSuchElementException exp){
			}
		}
		m_FieldsRef.clear();

		// The dispatch is released only after all child Fields. Clearing m_Bo makes getBo() return
		// null afterwards.
		m_Disp.release();
		m_Bo = null;

	}

	/**
	 * Returns null once release() has run.
	 */
	Base getBo(){
		return m_Bo;
	}
}
