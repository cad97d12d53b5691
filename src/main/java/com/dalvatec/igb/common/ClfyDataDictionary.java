package com.dalvatec.igb.common;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Session;
import com.dalvatec.xvobase.ClfyChoice;
import com.dalvatec.xvobase.ClfyChoiceList;
import com.dalvatec.xvobase.ClfyDdField;
import com.dalvatec.xvobase.ClfyDdRelation;
import com.dalvatec.xvobase.ClfyDdTable;
import com.dalvatec.xvobase.ClfyException;
import com.dalvatec.xvobase.ClfyObjNotFoundException;

/**
 * Catalyst data Dictionary class.
 */
public class ClfyDataDictionary {
	/**
	 * Global Application object.
	 */
	private static Application m_App = null;

	/**
	 * Constructor for ClfyDataDictionary. Initialize global 'Application' object
	 */
	public ClfyDataDictionary() {
		// create Application object if this is the first time this is called.
		synchronized (ClfyDataDictionary.class) {
			// m_App is assigned only after initialize returns. If initialize throws, m_App stays
			// null and a later constructor calls initialize again.
			if (m_App == null) {
				Application app = new Application();
				app.initialize();
				m_App = app;
			}
		}
	}

	/**
	 * Gets the User Strings.
	 */
	public String[] findString(BoContext ctx, String stringIDs[]) {
		// A null context or null ID array gives null, not an empty array.
		if (ctx == null || stringIDs == null)
			return null;

		String[] retStrings = null;
		Session session = ctx.getSession();

		retStrings = new String[stringIDs.length];
		for (int i = 0; i < stringIDs.length; i++) {
			try {
				// Each ID is looked up on its own. A CboError leaves null at that index, and the
				// result keeps the input's length and order.
				retStrings[i] = session.findString(stringIDs[i]);
			} catch (CboError cboerr) {
				retStrings[i] = null;
			}
		}
		return retStrings;
	}

	/**
	 * Gets the ClfyDdTable structure for the passed in Table Name.
	 * 
	 * @see com.dalvatec.xvobase.ClfyDdTable
	 * @see com.dalvatec.xvobase.ClfyDdField
	 * @see com.dalvatec.xvobase.ClfyDdRelation
	 */
	public ClfyDdTable getTable(BoContext ctx, String tableName)
			throws ClfyException {
		// A null context returns null instead of throwing.
		if (ctx == null)
			return null;

		// Names that are blank after trimming are rejected. The untrimmed name is what gets looked
		// up.
		if ((tableName == null) || (tableName.trim().length() < 1))
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getTableInfo", "Table name null or empty.");

		DdDataDict ddDict = null;
		DdTable ddTable = null;
		Session session = ctx.getSession();

		ddDict = (DdDataDict) session.createObj("Clarify.DdDataDict");
		ddTable = ddDict.getTableByName(tableName);

		if (ddTable == null)
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getTableInfo", "Invalid table name.");

		// Flex data tables are reported as not found, the same as unknown names.
		if (ddTable.isFlexDataTable())
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getTableInfo",
					"Requested table is a flex table.");

		return internalGetTable(ddTable);
	}

	/**
	 * Get the ClfyChoiceList structure of the User Choice List.
	 * 
	 * @see com.dalvatec.xvobase.ClfyChoiceList
	 * @see com.dalvatec.xvobase.ClfyChoice
	 */
	public ClfyChoiceList getUserChoiceList(BoContext ctx, String choiceListName)
			throws ClfyException {
		if (ctx == null)
			return null;

		if ((choiceListName == null) || (choiceListName.trim().length() < 1))
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getUserChoiceList",
					"Choicelist name null or empty.");

		ChoiceList ddChList;
		ClfyChoiceList clfyChoiceList = null;
		Session session = ctx.getSession();

		try {
			// A CboError from the lookup and a null result are both reported as
			// ClfyObjNotFoundException.
			ddChList = session.getUserChoiceListByName(choiceListName);
		} catch (CboError cboerr) {
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getUserChoiceList", cboerr.getMessage());
		}
		if (ddChList != null)
			clfyChoiceList = internalGetChoiceList(ddChList);
		else
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getUserChoiceList",
					"Invalid choice list name.");

		return clfyChoiceList;
	}

	/**
	 * Gets the ClfyChoiceList structure of the Clarify Choice List.
	 * 
	 * @see com.dalvatec.xvobase.ClfyChoiceList
	 * @see com.dalvatec.xvobase.ClfyChoice
	 */
	public ClfyChoiceList getClarifyChoiceList(BoContext ctx,
			String choiceTableName, String listName) throws ClfyException {
		if (ctx == null)
			return null;

		if ((choiceTableName == null) || (choiceTableName.trim().length() < 1))
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getClarifyChoiceList",
					"Choicetable name null or empty.");

		ChoiceList ddChList = null;
		ClfyChoiceList clfyChoiceList = null;
		Session session = ctx.getSession();

		try {
			// listName is not checked and is passed as given.
			ddChList = session.getClfyChoiceList(choiceTableName, listName);
		} catch (CboError cboerr) {
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getClarifyChoiceList",
					cboerr.getMessage());
		}
		if (ddChList != null)
			clfyChoiceList = internalGetChoiceList(ddChList);
		else
			throw new ClfyObjNotFoundException(
					"ClfyDataDictionary.getClarifyChoiceList",
					"Invalid choice table or list name.");

		return clfyChoiceList;

	}

	/**
	 * Return the ClfyDdTable object from a DdTable object.
	 * 
	 * @param ddTable
	 *            a DdTable instance.
	 * @return a ClfyDdTable instance initialized with data in DdTable instance.
	 * @throws ClfyException
	 *             occurs if there was an error in transferring data.
	 */
	private ClfyDdTable internalGetTable(DdTable ddTable) throws ClfyException {
		if (ddTable == null)
			return null;

		int i;
		ClfyDdTable clfyTable;
		// The arrays are sized from the counts, and the loops below fill every slot.
		ClfyDdField arrClfyFields[] = new ClfyDdField[ddTable.getFieldCount()];
		ClfyDdRelation arrClfyRels[] = new ClfyDdRelation[ddTable
				.getRelationCount()];

		for (i = 0; i < ddTable.getFieldCount(); i++)
			arrClfyFields[i] = internalGetField(ddTable.getFieldByIndex(i));

		// Relations are fetched by id using the loop index 0 to count-1, while fields are fetched
		// by index.
		for (i = 0; i < ddTable.getRelationCount(); i++)
			arrClfyRels[i] = internalGetRelation(ddTable.getRelationById(i));

		clfyTable = new ClfyDdTable(ddTable.getId(), ddTable.isView(), ddTable
				.getName(), arrClfyFields, arrClfyRels);
		return clfyTable;
	}

	/**
	 * Return the ClfyDdField object from a DdField object.
	 * 
	 * @param ddField
	 *            a DdField instance.
	 * @return a ClfyDdField instance initialized with data in DdField instance.
	 * @throws ClfyException
	 *             occurs if there was an error in transferring data.
	 */
	private ClfyDdField internalGetField(DdField ddField) throws ClfyException {
		if (ddField == null)
			return null;

		ClfyDdField clfyField;
		String strOrgTblName = null;
		String strOrgFldName = null;

		// Origin table and field names are filled only for fields of a view; otherwise they are
		// null.
		if (ddField.getTable().isView()) {
			strOrgTblName = ddField.getOriginTable().getName();
			strOrgFldName = ddField.getOriginField().getName();
		}

		clfyField = new ClfyDdField(ddField.getName(), ddField.getAlias(),
				ddField.getLogicalName(), ddField.getIndex(), ddField
						.getGenericId(), ddField.isObjidType(), ddField
						.isKeyField(), ddField.isForeignKey(), ddField
						.isChoice(), ddField.getDBType(), ddField.getCBOType(),
				ddField.getArraySize(), ddField.getPrecision(), ddField
						.getScale(), ddField.getDefaultValue(),
				strOrgTblName, strOrgFldName, ddField.getTable().getName(),
				ddField.getFlags());

		return clfyField;
	}

	/**
	 * Return the ClfyDdRelation object from a DdRelation object.
	 * 
	 * @param ddRel
	 *            a DdRelation instance.
	 * @return a ClfyDdRelation instance initialized with data in DdRelation
	 *         instance.
	 * @throws ClfyException
	 *             occurs if there was an error in transferring data.
	 */
	private ClfyDdRelation internalGetRelation(DdRelation ddRel)
			throws ClfyException {
		if (ddRel == null)
			return null;

		ClfyDdRelation clfyRel;

		clfyRel = new ClfyDdRelation(ddRel.getName(), ddRel.getRelType(), ddRel
				.getId(), ddRel.getGenericId(), ddRel.getInvTableName(), ddRel
				.getInvRelName(), ddRel.getFocusFieldName(), ddRel
				.getRelPhysicalName(), ddRel.getExclusiveSetName(), ddRel
				.getMTMTableName(), ddRel.getFromTable().getName(), ddRel
				.getFlags());

		return clfyRel;
	}

	/**
	 * Return the ClfyChoiceList object from a ChoiceList object.
	 * 
	 * @param ddChList
	 *            A ChoiceList object.
	 * @return a ClfyChoiceList instance initialized with data in ChoiceList
	 *         instance.
	 * @throws ClfyException
	 *             occurs if there was an error in transferring data.
	 */
	private ClfyChoiceList internalGetChoiceList(ChoiceList ddChList)
			throws ClfyException {
		if (ddChList == null)
			return null;

		ClfyChoiceList clfyChoiceList;
		int i;
		// The default choice's id is read for every list, including child lists, before any item
		// is read.
		String strDefaultChoiceId = ddChList.getDefault().getId();
		ClfyChoice arrChoices[] = new ClfyChoice[ddChList.getCount()];

		// Items are 1-based: array slot i holds item i+1. For example, a count of 3 reads items 1,
		// 2 and 3 into slots 0, 1 and 2.
		for (i = 0; i < ddChList.getCount(); i++)
			arrChoices[i] = internalGetChoice(ddChList.getItem(i + 1),
					strDefaultChoiceId);

		clfyChoiceList = new ClfyChoiceList(ddChList.isUserList(), arrChoices);
		return clfyChoiceList;
	}

	/**
	 * Return the ClfyChoice object from a Choice object.
	 * 
	 * @param ddChoice
	 *            A Choice object.
	 * @param strDefChId
	 *            A String containing the default choice's Id.
	 * @return a ClfyChoice instance initialized with data in Choice instance.
	 * @throws ClfyException
	 *             occurs if there was an error in transferring data.
	 */
	private ClfyChoice internalGetChoice(Choice ddChoice, String strDefChId)
			throws ClfyException {
		if (ddChoice == null)
			return null;

		ClfyChoice clfyChoice;
		ClfyChoiceList chListChild;
		String strId = ddChoice.getId();
		// The default flag comes from an exact, case-sensitive id match.
		boolean bIsDefault = (strId.compareTo(strDefChId) == 0);

		// Child lists are converted recursively. The recursion ends where getChildChoiceList
		// returns null.
		chListChild = internalGetChoiceList(ddChoice.getChildChoiceList());
		clfyChoice = new ClfyChoice(strId, ddChoice.getTitle(), ddChoice
				.getRank(), ddChoice.getDescription(), bIsDefault, chListChild);

		return clfyChoice;
	}

} // end of class ClfyDataDictionary
