/*
 * Moves data between Xvo value objects and Base business objects in both directions. copyXvo2bo
 * positions the business object on a row, either an existing one found by objid or view key or a
 * newly added one, and then pushes the xvo's field values into it. Along the way it filters fields
 * by their packed type flags and by the empty-status string, and converts decimals and choice
 * data. bo2xvo reads the current row into an Xvo, building choice data and flex attributes, and
 * finds Xvo constructors through a synchronized cache keyed by database object name.
 * resolveOrConvertToSimpleQuerySpec turns an xvo's lookup object into either a resolved objid or a
 * query spec. Most of the remaining static methods forward straight to Xvo, QuerySpec, RelateSet
 * or BulkResults.
 */
package com.dalvatec.xvobase;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * XvoHelper contains support methods to be used internally by Xvo.
 */
public class XvoHelper {
	/**
	 * Length of STRING_GENERIC ("Generic:" is 8 characters), used to cut that prefix off a type
	 * name.
	 */
	private static final int SIZE_OF_GENERIC = 8;
	private static final String STRING_GENERIC = "Generic:";
	/**
	 * Field that both copy directions skip.
	 */
	private static final String FIELD_NAME_DEV = "dev";

	// Bit Masks used for parsing the xvoDbFieldType integer values.

	/**
	 * Mask used in reading set of data type of a field. Used for checking the
	 * data type in which the field was retrieved, whether it was string or long
	 * string or object, when the class does not have all the needed information
	 */
	public static final int XvoDbDataTypeMask = 0x000000FF;

	/**
	 * Mask used in reading the bitmap for the field.
	 */
	public static final int XvoDbFlagMask = 0x0000FF00;

	/**
	 * Mask used in reading the max length of the field
	 */
	public static final int XvoDbMaxLenMask = 0xFFFF0000;

	/**
	 * Constant for shifting the value anded with data type mask
	 */
	public static final int XvoDbDataTypeShift = 0;

	/**
	 * Constant for shifting the value anded with bitmap.
	 */
	public static final int XvoDbFlagShift = 8;

	// Bitmask values for XvoDbFlagMask
	/**
	 * Indicates whether the field is a foreign key field (relationship field)
	 */
	public static final int XvoFlagForeignKey = 0x0001;

	/**
	 * Indicates whether the field is of kind UserChoiceTitleField
	 */
	public static final int XvoFlagUserChoiceTitleField = 0x0002;

	/**
	 * Indicates whether the field is of kind choice field
	 */
	public static final int XvoFlagChoiceField = 0x0004;

	/**
	 * Indicates whether the field is of kind user choice title peer field
	 */
	public static final int XvoFlagUserTitlePeerField = 0x0008;

	/**
	 * Indicates whether the field is an exclusive relation
	 */
	public static final int XvoFlagExclusiveRelation = 0x0010;

	/**
	 * cache of xvo constructors
	 */
	private static final Map xvoCache = Collections
			.synchronizedMap(new HashMap(100));

	/**
	 * Creates a base object.
	 * 
	 * @param frm
	 *            the FormContext to retrieve the BO from.
	 * @param typeName
	 *            the typeName specifies the typename of the object to create.
	 *            For Generic ojects, this should be "Generic:" + the table
	 *            name.
	 */

	public static Base createBO(FormContext frm, String typeName) {
		// Null typeName is rejected before trim so the error is a CboError rather than a
		// NullPointerException.
		Base baseBo = null;
		String strTableName;
		if (typeName == null) {
			throw new CboError(frm.getSession(),
					"XvoHelper.createBO",
					"XVO_BO_NAME_NULL", null);
		}
		// Trimming first means " Generic:case " still takes the generic branch, and the table name
		// is everything after the 8-character prefix, here "case".
		typeName = typeName.trim();
		if (typeName.startsWith(STRING_GENERIC)) {
			strTableName = typeName.substring(SIZE_OF_GENERIC, typeName
					.length());

			baseBo = frm.createGenericBO(strTableName);
		} else {
			// Any other type name goes to the form context's own factory, and the result is cast
			// to Base.
			baseBo = (Base) frm.createBO(typeName);
		}

		return baseBo;
	}

	/**
	 * Creates a Generic object.
	 * 
	 * @param frm
	 *            the FormContext to retrieve the BO from.
	 */

	public static Generic createGenericBO(FormContext frm, String tableName) {
		// Prepends the generic prefix so the call takes the generic branch of createBO, for
		// example "site" becomes "Generic:site".
		return (Generic) createBO(frm, STRING_GENERIC + tableName);
	}

	/**
	 * Internal method used for sending a VO to the internal BO object. This
	 * method should not be used. The specification and behavior of this method
	 * are internal.
	 * 
	 * @param xvo
	 * @param baseBo
	 */
	public static void copyXvo2bo(Xvo xvo, Base baseBo) {
		// strFieldName is kept current through the field loop so that the catch-all at the end can
		// report which field was being processed.
		String objid = null;
		String strFieldName = null;

		// The error is built from baseBo's session, so baseBo itself must not be null even when
		// xvo is.
		if (xvo == null) {
			throw new CboError(baseBo.getFormContext().getSession(),
					"Base.addVo",
					"XVO_ILLEGAL_OPERATION", new String[] {
							"Xvo passed is Null", "" });
		}

		// The xvo and the business object must name the same table, compared without regard to
		// case.
		if (xvo.getDBObjectName().compareToIgnoreCase(
				baseBo.getDdTable().getName()) != 0) {
			throw new CboError(baseBo.getFormContext().getSession(),
					"Base.addVo",
					"BBO_XVO_ADDVO_MISMATCH", new String[] {
							xvo.getClass().getName(),
							baseBo.getDdTable().getName() });
		}

		// An existing row is located by objid for a table xvo, or by the value of the declared key
		// field for a view xvo.
		if (xvo.isNewRow() == false) {
			objid = null;

			if (xvo.isView() == false) {
				objid = xvo.getObjidValue();
			} else {
				String keyFieldName = xvo.getKeyFieldName_();
				if (keyFieldName == null) {
					throw new CboError(
							baseBo.getFormContext().getSession(),
							"Base.addVo",
							"XVO_ILLEGAL_OPERATION",
							new String[] {
									xvo.getDBObjectName(),
									"View does not have key field, not possible to addVo" });

				}
				// The key field's value is cast to String, so a view's key field is expected to
				// hold a String.
				objid = (String) xvo.readFieldObjectValue(keyFieldName);

			}
			if (objid == null) {
				throw new CboError(baseBo.getFormContext().getSession(),
						"Base.addVo",
						"XVO_ADDVO_OBJID_NULL", null);
			}

			// An objid beginning with "****NEW****" is refused instead of being passed to addById.
			if (objid.startsWith("****NEW****")) {
				throw new CboError(baseBo.getFormContext().getSession(),
						"Base.addVo",
						"BBO_XVO_ADDVO_NEW_OBJID", new String[] {
								xvo.getDBObjectName() });

			} else {
				baseBo.addById(objid);
			}

		} else {
			// It could be the new case, or cloned case, in either case, it
			// should work like a 'new row'
			try {
				// New and cloned xvos both add a fresh row, and any failure is rethrown with its
				// stack trace as message text.
				baseBo.addNew();
			} catch (Throwable t) {
				throw new CboError(baseBo.getFormContext().getSession(),
						"Base.addVo",
						"XVO_ILLEGAL_OPERATION", new String[] {
								CboError.getStackTraceAsString(t), "" }

				);
			}
		}

		try {
			// associate ClfyExternId if any is set
			associateExternId(xvo, baseBo);

			// xvoFieldTypes, xvoDbFlds and the characters of strEmptyFields share one index, found
			// through findXvoDbField.
			String[] fieldNames = xvo.getFieldNames();
			int[] xvoFieldTypes = getXvoDbFieldTypes_(xvo);
			String[] xvoDbFlds = xvo.getXvoDbFields_();
			String strEmptyFields = xvo.returnEmptyStatusString_();
			Object value;
			// With no empty-status string, the empty check below is skipped and every field goes
			// on to the other filters.
			boolean bUseEmptyStatus = strEmptyFields != null;
			Field fld;
			Fields fields = baseBo.getFields();

			for (int i = 0; i < fieldNames.length; i++) {
				// Do not send down dev, objid to the bbo's
				strFieldName = fieldNames[i];

				if (strFieldName == null) {
					continue;
				}
				if (strFieldName.compareToIgnoreCase(FIELD_NAME_DEV) == 0) {
					continue;
				}
				if (strFieldName.compareToIgnoreCase("objid") == 0) {
					continue;
				}

				// If it is a Flex Attribute, it would be handled below
				value = xvo.readFieldObjectValue(strFieldName);

				// Flex attribute values are skipped here and applied in the flex section after the
				// loop.
				if (value instanceof ClfyFlexAttr) {
					continue;
				}

				// Xvo fields that have no matching business object field are ignored.
				fld = fields.findField(strFieldName);

				if (null == fld) {
					continue;
				}

				int xvoFlagMask = 0;

				// Pass a foreign key value to the BO only if its DbFlag has
				// the ExclusiveRelation status set
				if (fld.isForeignKey() && !fld.isChoiceOrUserChoice()) {
					// If the field is not among the xvo's db fields (k is -1), the foreign key
					// value is passed on without a flag check.
					int k = findXvoDbField(strFieldName, xvoDbFlds);
					if (k >= 0) {
						// Example: a packed type of 0x00001004 masked with 0xFF00 gives 0x1000,
						// and shifting by 8 gives 0x10, the exclusive relation bit, so the value
						// is sent. A type of 0x00000104 gives 0x01, foreign key only, so the field
						// is skipped.
						xvoFlagMask = (xvoFieldTypes[k] & XvoDbFlagMask);
						xvoFlagMask >>= XvoDbFlagShift;
						if ((xvoFlagMask & XvoFlagExclusiveRelation) == 0)
							continue;
					}
				}

				// do not pass an empty key string to bbo
				if (fld.isKeyTypeField() && (value instanceof String)
						&& (((String) value).length() == 0)) {
					continue;
				}

				if (fld.getGenericId() == 155) { // TITLE
					continue;
				}

				// A '0' at the field's index marks it empty, so with status "101" the second db
				// field is not sent.
				if (bUseEmptyStatus) {
					int k = findXvoDbField(strFieldName, xvoDbFlds);
					if (k >= 0) {
						if (strEmptyFields.charAt(k) == '0') {
							continue;
						}
					}
				}

				// Decimal and currency values reach the business object as strings formatted by
				// the session.
				if ((value instanceof BigDecimal)
						|| (value instanceof ClfyCurrency)) {
					String strDecValue = null;
					BigDecimal dec = null;
					if (value instanceof ClfyCurrency) {
						dec = ((ClfyCurrency) value).getDecValue();
					} else {
						dec = (BigDecimal) value;
					}

					strDecValue = baseBo.getFormContext().getSession()
							.toString(dec, 11);

					value = strDecValue;
				} else if (value instanceof ClfyChoiceData) {
					ClfyChoiceData clfyChoice = (ClfyChoiceData) value;
					String strRefId = clfyChoice.getRefId();
					String strListRefId = clfyChoice.getListRefId();

					// On a choice field, first check whether id value is given.
					// If yes, set that and continue.
					// Else, if refid is given, set the choice by refid (together
					// with the list refid when one is given for a non user
					// choice field).
					// Else, check whether title is given for a UserChoice
					// title field. If yes, set that and continue.
					// Else, resolve the choice id the way the Dd loop does.

					if (null != clfyChoice.getId()
							&& !fld.isUserChoiceTitleField()
							&& (clfyChoice.getId().length()) != 0) {
						// choice id
						value = clfyChoice.getId();
					} else if (null != strRefId && (strRefId.length()) != 0) {
						// Use the list refid only for non user choice fields
						// that have one.
						if (true == fld.isUserChoice()
								|| (null == strListRefId || strListRefId
										.length() == 0)) {
							// Refid resolution sets the choice on the field directly. A user
							// choice field, or one with no list refid, uses the refid alone, and
							// other fields use the list refid plus the refid.
							fld.setChoiceByRefId(strRefId);
						} else {
							fld.setChoiceByRefId(strListRefId, strRefId);
						}

						// In either case, set value to null
						value = null;
					} else if (null != clfyChoice.getTitle()
							&& (clfyChoice.getTitle().length()) > 0
							&& fld.isUserChoiceTitleField()) {
						// A user choice title field takes the title string itself as its value.
						value = clfyChoice.getTitle();
					} else {

						// Do something similar to what dd loop does for
						// obtaining choice id.

						value = getClfyChoiceValue(clfyChoice, baseBo,
								strFieldName);

						if (null == value) {
							throw new CboError(baseBo.getFormContext()
									.getSession(), "Base.addVo",
									"XVO_ILLEGAL_OPERATION",
									new String[] { fld.getName(),
											baseBo.getDdTable().getName() });

						}
					}
				}

				// A dirty field on a table xvo becomes an edit through setValue. Otherwise the
				// value is only loaded as the original value, and not at all if the field already
				// holds an edit.
				if (null != value) {
					if (xvo.isView() == false && xvo.isFieldDirty(strFieldName))
					{
						fld.setValue(value);
					} else {
						if (!fld.isEdited()) {
							fld.setOriginalValue(value);
						}
					}
				}
			}

			// Handling the FlexFields
			if (baseBo.getDdTable().hasFlexDataTable()) {
				// Each attribute gets a fresh enumeration and a linear, case-insensitive name
				// scan. The scan relies on nextElement returning null once the fields run out, and
				// attributes with no matching flex field are dropped.
				ClfyFlexAttr[] attrs = xvo.readFlexAttributes();
				strFieldName = "";

				if (null != attrs) {
					for (int i = 0; i < attrs.length; i++) {
						java.util.Enumeration flexFields = baseBo
								.getFlexFields().elements(0);
						Field flexField = (Field) flexFields.nextElement();
						while (null != flexField
								&& 0 != flexField.getName()
										.compareToIgnoreCase(
												attrs[i].getAttributeName())) {
							flexField = (Field) flexFields.nextElement();
						}

						if (null != flexField) {
							strFieldName = flexField.getName();
							// After setting the value, the field's dirty flag is copied from the
							// xvo so that a clean attribute stays clean on the business object.
							flexField.setValue(attrs[i].getAttributeValue());
							// we need to also set the field to clean state if
							// vo is clean state for this field.
							baseBo.setFieldDirty(attrs[i].getAttributeName(),
									xvo.isFieldDirty(attrs[i]
											.getAttributeName()));
						}
					}
				}
			}
		} catch (Throwable e2) {
			// Any failure after the row was positioned is wrapped together with the name of the
			// last field reached.
			throw new CboError(baseBo.getFormContext().getSession(),
					"Base.addVo",
					"XVO_ILLEGAL_OPERATION", new String[] {
							CboError.getStackTraceAsString(e2), strFieldName });

		}
	}

	/**
	 * Case-insensitive linear search that returns the first matching index, or -1 when no entry
	 * matches.
	 */
	private static int findXvoDbField(String strFieldName, String[] xvoDbFlds) {
		int k = 0;
		for (; k < xvoDbFlds.length; k++) {
			if (strFieldName.compareToIgnoreCase(xvoDbFlds[k]) == 0) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * Resolves a choice id for a choice field from refid or title and a list refid or list name,
	 * or returns null when nothing can be found.
	 */
	private static String getClfyChoiceValue(ClfyChoiceData value, Base baseBo,
			String fieldName) {
		ClfyChoiceData choice = value;
		String refId = choice.getRefId();
		String listRefId = choice.getListRefId();
		String choiceId = null;
		// An empty refid falls back to the title, and an empty list refid falls back to the list
		// name, so later lookups may be matching a title.
		if (null == refId || refId.length() == 0) {
			refId = choice.getTitle();
		}
		if (null == listRefId || listRefId.length() == 0) {
			listRefId = choice.getListName();
		}
		// Returns null only when both the refid and the list refid are empty after the fallbacks.
		if ((null == refId || refId.length() == 0)
				&& (null == listRefId || listRefId.length() == 0)) {
			return null;
		}
		ChoiceList choiceList = null;
		Field fld = null;

		fld = baseBo.getFields().getItem(fieldName);

		// Only choice or user choice fields can be resolved, and any other field raises
		// XVO_FIELD_NOT_CHOICE.
		if (fld.isChoiceOrUserChoice() == false) {
			throw new CboError(baseBo.getFormContext().getSession(),
					"Base.addVo",
					"XVO_FIELD_NOT_CHOICE", new String[] {
							fld.getName(), baseBo.getDdTable().getName() });
		}

		// For a dependent choice field the loop climbs parent indexes to the topmost parent, and
		// the list is the child list of that parent's current choice. Any given list refid is
		// ignored on this path.
		if (fld.getDdField().getChoiceParentIndex() != -1) {
			Field parentFld = fld;

			DdField ddParentField = null;
			// Walk up to the topmost choice parent field
			while (parentFld.getDdField().getChoiceParentIndex() != -1) {
				ddParentField = parentFld.getDdField().getTable()
						.getFieldByIndex(
								parentFld.getDdField().getChoiceParentIndex());
				parentFld = baseBo.getFields().getItem(ddParentField.getName());
			}
			choiceList = parentFld.getChoice().getChildChoiceList();
		} else if (null != listRefId && (listRefId.length()) != 0) {

			// ListRefId is given, find the list, and use that to find the
			// choice in the field.

			choiceList = fld.findChoiceListByRefId(listRefId);
			try {
				if (null == choiceList) // look for it by name.
				{
					choiceList = fld.getChoiceListByName(listRefId);
				}
			} catch (CboError e) {
				String strId = null;
				if (baseBo.isEdited(1) == false) {
					strId = baseBo.getId();
				} else {
					strId = new String("new row");
				}
				throw new CboError(baseBo.getFormContext().getSession(),
						"Base.addVo",
						"XVO_ILLEGAL_CHOICE_VALUE", new String[] {
								refId, listRefId, strId }, e);
			}
		} else {

			// With no list given and no parent, the field's default choice list is used.
			choiceList = fld.getChoiceListByName(fld
					.getDefaultChoiceListName());
		}

		// When no list was found, choiceId stays null and the caller raises the error.
		if (choiceList == null) {
			// nothing now, we could not find any list
		} else {
			boolean bNoItem = false;
			// Example: refid empty and title "Open" makes refId "Open". If no choice has that
			// refid, items 1 through getCount are compared by title, ignoring case, and the first
			// match wins.
			Choice choiceItem = choiceList.getChoiceByRefId(refId);

			if ((null == choiceItem) || bNoItem) {

				for (int k = 1; k <= choiceList.getCount()
						&& (null == choiceId); k++) {
					if ((choiceList.getItem(k).getTitle())
							.equalsIgnoreCase(refId)) {
						// we get by title
						choiceId = choiceList.getItem(k).getId();
					}
				}
			} else {

				// A refid match yields an id only for a choice field or a user choice relation
				// field, and otherwise choiceId stays null.
				if (fld.isChoice()) {
					choiceId = choiceItem.getId();
				} else if (fld.isUserChoiceRelationField()) {
					choiceId = choiceItem.getId();
				}
			}
			// The list is released once the search is done, whether or not an id was found.
			choiceList.release();
		}

		return choiceId;
	}

	/**
	 * Used internally to associate extern Id to the business object
	 * 
	 * @param xvo
	 * @param baseBo
	 */
	public static void associateExternId(Xvo xvo, Base baseBo) {
		// Does nothing when the xvo carries no extern id.
		ClfyExternId clfyExternId = xvo.readExternId();
		if (clfyExternId != null) {

			Generic genExternIdBo;
			String relName = null, invRelName = null;
			String invTable = null;
			int relCount = 0;
			String baseTableName = baseBo.getDdTable().getName();
			FormContext frm = baseBo.getFormContext();

			genExternIdBo = frm.createGenericBO("extern_id");

			DdTable ddtable = genExternIdBo.getDdTable();
			DdRelation ddRel;
			relCount = ddtable.getRelationCount();
			int i = 0;
			// Uses the first relation of the extern_id table whose inverse table is the business
			// object's table, and copies its names before releasing it.
			for (i = 0; i < relCount; i++) {
				ddRel = ddtable.getRelationById(i);
				relName = ddRel.getName();
				invTable = ddRel.getInvTableName();
				invRelName = ddRel.getInvRelName();
				ddRel.release();
				if (invTable.compareToIgnoreCase(baseTableName) == 0) {
					break;
				}
			}

			// The loop ran to the end without a break, so the extern_id table has no relation to
			// this table.
			if (i == relCount) // no relation to the base table found
			{
				genExternIdBo.release();
				throw new CboError(
						frm.getSession(),
						"Base.addVo",
						"XVO_ILLEGAL_EXTERNID_REQUEST",
						new String[] { xvo.getClass().getName(),
								baseTableName, baseTableName });
			}

			// A new xvo always creates a new extern_id row. An existing one is first searched by
			// partner, type, objid and object type id.
			if (xvo.isNewRow()) {
				genExternIdBo.addNew();
			} else {
				genExternIdBo.setDataFields("extern_id");
				StringBuffer filterBuf = new StringBuffer();
				filterBuf.append("partner_id='"
						+ escapeFilterValue(clfyExternId.getPartnerId())
						+ "'");
				filterBuf
						.append("and ext_type='"
								+ escapeFilterValue(clfyExternId.getExternType())
								+ "'");
				filterBuf.append("and clarify_objid='"
						+ escapeFilterValue(xvo.getObjidValue())
						+ "'");
				filterBuf.append("and clarify_type="
						+ baseBo.getDBObjectTypeId());

				genExternIdBo.setFilter(filterBuf.toString());
				genExternIdBo.query();
				int count = genExternIdBo.getCount();

				// No match adds a new row, exactly one match is updated in place, and more than
				// one match is an error.
				if (count == 0) {
					genExternIdBo.addNew();

				} else if (count > 1) {
					genExternIdBo.release();
					throw new CboError(baseBo.getFormContext().getSession(),
							"Base.addVo",
							"XVO_ILLEGAL_OPERATION", new String[] {
									"", "ClfyExternId" });
				}

			}
			// Links the extern_id row to the business object through the relation found above,
			// then writes the three identifying values.
			genExternIdBo.relateById(baseBo.getId(), relName);
			genExternIdBo.setValue("extern_id", clfyExternId.getExternId());
			genExternIdBo.setValue("partner_id", clfyExternId.getPartnerId());
			genExternIdBo.setValue("ext_type", clfyExternId.getExternType());
		}
	}

	// Doubles single quotes so a value cannot end its quoted filter literal
	private static String escapeFilterValue(Object value) {
		// For example O'Neil becomes O''Neil, and a null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Internal method used to retrieve a VO from the business object and
	 * construct it as a new object. This method should not be used. The
	 * specification and behavior of this method are internal.
	 * 
	 * @param baseBo
	 * @param bRetrieveFlexValues
	 */
	public static Xvo bo2xvo(Base baseBo, boolean bRetrieveFlexValues) {
		// Returns null rather than throwing when the query found no rows or the cursor is past the
		// last one.
		Constructor ctor;
		if (baseBo == null) {
			throw new CboError("Base.addVo", -1,
					"The BO passed is Null");
		}

		// return null (inform caller that no row exists ) if query was done but
		// there were no rows returned
		// this is a valid case
		if (baseBo.getCount() == 0) {
			return null;
		}
		
		//return null if we are at eof aka there are no more records
		if(baseBo.getEOF()){
			return null;
		}

		// first construct the correct type of vo
		Xvo xvo = null;

		try {
			String typeName;
			typeName = baseBo.getDbObjectName();

			// The constructor cache is keyed by the business object's database object name, so
			// reflection runs once per name.
			ctor = (Constructor) xvoCache.get(typeName);
			if (ctor == null) {
				// The Xvo class name is derived from the database name, and the class needs a
				// public no-argument constructor.
				String fullName = XvoUtil.transformDbNameToXvoName(typeName);
				Class theClass = Class.forName(fullName);
				ctor = theClass.getConstructor(null);
				xvoCache.put(typeName, ctor);
			}
			xvo = (Xvo) ctor.newInstance(null);

		}

		catch (Throwable e) {
			String fullName = XvoUtil.transformDbNameToXvoName(baseBo
					.getDbObjectName());

			throw new CboError(
					baseBo.getFormContext().getSession(),
					"Base.addVo",
					"XVO_COULD_NOT_CONSTRUCT_CLASS", new String[] {
							fullName, CboError.getStackTraceAsString(e) });

		}

		bo2xvo(baseBo, xvo, bRetrieveFlexValues);

		return xvo;
	}

	/**
	 * Internal method used to retrieve a VO from the business object. This
	 * method should not be used. The specification and behavior of this method
	 * are internal.
	 * 
	 * @param baseBo
	 * @param xvo
	 * @param bRetrieveFlexValues
	 */
	public static Xvo bo2xvo(Base baseBo, Xvo xvo, boolean bRetrieveFlexValues) {

		// The xvo must be non-null and of the same table as the business object, or
		// XVO_INVALID_OBJECT_TYPE is raised.
		String typeName = baseBo.getDdTable().getName();
		if (xvo == null || typeName.compareToIgnoreCase(xvo.getDBObjectName()) != 0) {
			String xvotypeName = null;
			if (xvo != null) {
				xvotypeName = xvo.getDBObjectName();
			}
			throw new CboError(baseBo.getFormContext().getSession(),
					"Base.getVo",
					"XVO_INVALID_OBJECT_TYPE",
					new String[] { xvotypeName });
		}

		Field field = null;
		DdField ddField = null;
		Fields fields = baseBo.getFields();
		int fldCnt = fields.getCount();
		// Fields are numbered from 1, and each is stored under its trimmed logical name.
		for (int i = 1; i <= fldCnt; i++) {

			field = fields.getItem(i);
			String fieldName = field.getLogicalName();
			fieldName = fieldName.trim();

			if (fieldName.compareToIgnoreCase(FIELD_NAME_DEV) == 0) {
				continue;
			}

			Object value;

			if (field.isChoiceOrUserChoice() == true) {
				Choice fieldChoice = null;

				// getValueForXvo_ gives the raw value that decides whether a choice field is
				// copied at all.
				Object choiceValue = field.getValueForXvo_();
				// Skip the field when we receive an empty value, the
				// PICK_NONE (-2) or PICK_REMOVE_LINK(-3) for a choice field
				// as value.
				if (null == choiceValue) {
					continue;
				} else if (choiceValue instanceof String) {
					String strChVal = (String) choiceValue;
					if ((strChVal.length() == 0)
							|| (strChVal.compareTo("-2") == 0)
							|| (strChVal.compareTo("-3") == 0)) {
						continue;
					}

				}

				ChoiceList fieldChoiceList = null;

				// A bad stored choice is reported as new-row or existing-row based on isEdited(1),
				// and only the existing-row message carries the row id.
				try {
					fieldChoice = field.getChoice();

					fieldChoiceList = field.getChoiceList();

				} catch (CboError ex) {
					if (baseBo.isEdited(1) == true) {
						throw new CboError(baseBo.getFormContext().getSession(),
								"Base.getVo",
								"XVO_BAD_CHOICE_VALUE_NEW_ROW",
								new String[] { field.getName(),
										baseBo.getDdTable().getName() }, ex);
					} else {
						throw new CboError(baseBo.getFormContext().getSession(),
								"Base.getVo",
								"XVO_BAD_CHOICE_VALUE",
								new String[] { field.getName(),
										baseBo.getDdTable().getName(),
										baseBo.getId() }, ex);
					}
				}
				// The choice data is stored even when the field has no current choice, in which
				// case it is left unfilled.
				ClfyChoiceData choiceData = new ClfyChoiceData();

				if (null != fieldChoice) {
					String listRefId = "";
					String listName = "";
					if (null != fieldChoiceList) {
						listRefId = fieldChoiceList.getRefId();
						listName = fieldChoiceList.getName();

					}
					choiceData.setRefId(fieldChoice.getRefId());
					choiceData.setTitle(fieldChoice.getTitle());
					choiceData.setListRefId(listRefId);
					choiceData.setListName(listName);
					choiceData.setRank(fieldChoice.getRank());
					choiceData.setDescription(fieldChoice.getDescription());
					choiceData.setId(fieldChoice.getId());

					int nState = 0;

					// Example: the state "Default" maps to 2 and "Inactive" to 1. Any other
					// non-null state is cast to Integer and used as is, and a null state is left
					// unset.
					Object state = fieldChoice.getState();

					// 0: active, 2: default, 1: any other state
					if (state instanceof String) {
						String strState = (String) state;
						if (strState.compareToIgnoreCase("active") == 0) {
							nState = 0;
						} else if (strState.compareToIgnoreCase("default") == 0) {
							nState = 2;
						} else {
							nState = 1;
						}
					} else if (null != state) {
						nState = ((Integer) state).intValue();
					}
					if (null != state) {
						choiceData.setState(nState);
					}
				}
				value = choiceData;

				// The list and the choice are released only after their values were copied into
				// choiceData.
				if (null != fieldChoiceList) {
					fieldChoiceList.release();
				}
				if (null != fieldChoice) {
					fieldChoice.release();
				}
			} else {
				value = field.getValueForXvo_();

				if (null == value) {
					continue;
				}
			}

			// The xvo field's dirty flag mirrors whether the business object field holds an edit.
			xvo.internalSetFieldObjectValue(fieldName, value, field.isEdited());

		}

		// Handling the FlexDataTable for this BO
		if (bRetrieveFlexValues == true
				&& baseBo.getDdTable().hasFlexDataTable()) {

			// First pass counts the flex fields so the attribute array can be sized, then a second
			// enumeration fills it.
			java.util.Enumeration flexFields = baseBo.getFlexFields()
					.elements(1);
			Field flexField = (Field) flexFields.nextElement();
			int nActiveFields = 0; // may not be equal to fld_count if some
			// fields are virtual
			ClfyFlexAttr attr = null;

			while (null != flexField) {
				nActiveFields++;
				flexField = (Field) flexFields.nextElement();
			}

			ClfyFlexAttr attrs[] = new ClfyFlexAttr[nActiveFields];

			flexFields = baseBo.getFlexFields().elements(1);
			flexField = (Field) flexFields.nextElement();
			for (int i = 0; i < nActiveFields; i++) {
				Object flexValue = flexField.getValue();

				/*
				 * 2: FIELDTYPE_INT, 5: FIELDTYPE_CHOICE, 6: FIELDTYPE_DATETIME,
				 * 8: FIELDTYPE_DECIMAL
				 */

				switch (flexField.getType()) {
				case 2: {
					attrs[i] = new ClfyFlexAttr(flexField.getName(),
							((Integer) flexValue).intValue());
					break;
				}
				case 5: {
					attrs[i] = new ClfyFlexAttr(flexField.getName(),
							(String) flexValue);
					break;
				}
				case 6: {
					attrs[i] = new ClfyFlexAttr(flexField.getName(),
							((Calendar) flexValue).getTime());
					break;
				}
				case 8: {
					attrs[i] = new ClfyFlexAttr(flexField.getName(), baseBo
							.getSession().stringToBigDecimal(
									(String) flexValue));
					break;

				}
				default:
					throw new CboError(baseBo.getSession(),
							"XvoHelper.bo2Xvo",
							"XVO_FA_FIELD_TYPE_NOT_SUPPORTED",
							new String[] { baseBo.getDdTable().getName(),
									flexField.getName() });

				}
				attrs[i].setAttributeLabel(flexField.getLogicalName());

				flexField = (Field) flexFields.nextElement();
			}
			// The flex attributes are handed to the xvo with a false flag.
			xvo.internalSetFlexAttributes(attrs, false);

		}

		// A table xvo gets the row id as objid, while a view xvo gets its key field's value as a
		// string when one exists.
		if (xvo.isView() == false) {
			Object value = baseBo.getId();
			xvo.internalSetFieldObjectValue("objid", (String) value);
		} else {
			String keyField = xvo.getKeyFieldName_();
			if (keyField != null) {
				Object value = baseBo.getValue(keyField);
				if (value != null) {
					xvo.internalSetFieldObjectValue(keyField, value.toString());
				}
			}
		}

		// isEdited(1) marks whether the row is still new.
		xvo.setNewRow(baseBo.isEdited(1));
		return xvo;

	}

	/**
	 * Body is empty, so every call is a no-op.
	 */
	public static void writeVoAttribute_(Session session, String attribute,
			String value, Object Vo) {
		// intentionally empty
	}

	/**
	 * Returns null for a null or new xvo, for an objid, extern id or name lookup (after storing
	 * the resolved id in the xvo), and when there is no lookup object. Only an index lookup yields
	 * a query spec.
	 */
	public static SimpleQuerySpec resolveOrConvertToSimpleQuerySpec(
			FormContext frm, Xvo xvo) {
		SimpleQuerySpec specs = null;
		if (xvo == null) {
			return null;
		}
		if (xvo.isNewRow()) {
			return null;
		}

		Object lookupClass = xvo.getLookupClass();
		if (lookupClass != null) {
			// A ClfyObjid lookup sets objid directly and marks the xvo as an existing row.
			if (lookupClass instanceof ClfyObjid) {
				xvo.internalSetFieldObjectValue("objid", ((ClfyObjid) lookupClass)
						.getObjid());
				xvo.setNewRow(false);

				specs = null;
			} else if (lookupClass instanceof ClfyExternId) {
				ClfyExternId externId = (ClfyExternId) lookupClass;
				if (externId == null) {
					throw new CboError(frm.getSession(),
							"BoContext.resolveLookup",
							"XVO_EXTERNID_NULL", null);
				}
				// An extern id without a cached objid is resolved by querying extern_id on extern
				// id, partner and type, and exactly one row must match.
				ClfyObjid objid = externId.getClfyObjid();
				if (objid == null) {
					Generic bo = frm.createGenericBO("extern_id");
					bo.setDataFields("clarify_type,clarify_objid");
					bo
							.addFilterCondition("extern_id", "=", externId
									.getExternId());
					bo.addFilterCondition("partner_id", "=", externId
							.getPartnerId());
					bo.addFilterCondition("ext_type", "=", externId
							.getExternType());
					bo.query();

					int count = bo.getCount();
					String clfyobjid;
					if (count == 1) {
						Integer clfyType = (Integer) bo
								.getValue("clarify_type");
						Object clfyobjidValue = bo.getValue("clarify_objid");
						clfyobjid = clfyobjidValue != null ? clfyobjidValue
								.toString() : null;
						if (clfyobjid != null) {
							clfyobjid = clfyobjid.trim();
						}
						bo.release();
						// A missing type on the single row is reported as if no row had been found
						// (count 0).
						if (clfyType == null) {

							throw new CboError(frm.getSession(),
									"BoContext.resolveLookup",
									"XVO_NO_UNIQUE_ROW_FOUND",
									new String[] { (new Integer(0))
											.toString() });
						}
						// The row's type id is mapped to a table name through the data dictionary,
						// and that name must match the xvo's table.
						DdDataDict ddict = (DdDataDict) frm.getSession()
								.createObj("Clarify.DdDataDict");
						DdTable ddtable = ddict.getTableById(clfyType
								.intValue());

						String name = ddtable.getName();
						ddtable.release();
						ddict.release();

						if (name.compareToIgnoreCase(xvo.getDBObjectName()) != 0) {
							throw new CboError(
									frm.getSession(),
									"BoContext.resolveLookup",
									"XVO_INVALID_OBJECT_TYPE",
									new String[] { xvo.getDBObjectName() });
						}
					} else {
						bo.release();
						throw new CboError(frm.getSession(),
								"BoContext.resolveLookup",
								"XVO_NO_UNIQUE_ROW_FOUND",
								new String[] { (new Integer(count)).toString() });
					}
					// An empty or missing objid on the matched row is also reported as no unique
					// row.
					if ((clfyobjid == null)
							|| (clfyobjid != null && (clfyobjid.length()) == 0)) {
						throw new CboError(frm.getSession(),
								"BoContext.resolveLookup",
								"XVO_NO_UNIQUE_ROW_FOUND",
								new String[] { (new Integer(0)).toString() });
					}
					objid = new ClfyObjid(xvo.getDBObjectName(), clfyobjid);
				}
				if (objid != null) {
					xvo.internalSetFieldObjectValue("objid", objid.getObjid());
					xvo.setNewRow(false);
					specs = null;
				}

			} else if (lookupClass instanceof LookupByIndex) {
				// Index lookups become a query on the generic business object for the xvo's table.
				specs = indexLookupClassToSimpleQuerySpec(xvo,
						(BoContext) frm);
			} else if (lookupClass instanceof LookupByName) {
				// Pairs lookup field names with values by position, so both arrays must have the
				// same length.
				HashMap friendlyNameValuePair = new HashMap();
				String[] fieldNames = ((LookupByName) lookupClass)
						.internalGetFields();
				Object[] fieldValues = ((LookupByName) lookupClass)
						.internalGetValues();
				for (int i = 0; i < fieldNames.length; i++) {
					friendlyNameValuePair
							.put(fieldNames[i], fieldValues[i]);
				}
				// The value returned by the named lookup becomes the objid for a table xvo, or the
				// key field's value for a view xvo when that value is not null.
				if (xvo.isView() == false) {
					xvo.internalSetFieldObjectValue("objid",
							frm.lookup(((LookupByName) lookupClass)
									.internalGetLookupName(),
									friendlyNameValuePair));
				} else {

					String keyFieldName = getXvoKeyFieldName_(xvo);

					if (keyFieldName != null) {
						Object val = frm
								.lookup(
										((LookupByName) lookupClass)
												.internalGetLookupName(),
										friendlyNameValuePair);

						if (val != null) {
							internalSetFieldObject(xvo, keyFieldName, val);
						}
					}
				}
				xvo.setNewRow(false);
				specs = null;
			}
		}

		return specs;
	}

	/**
	 * Returns the extern id for an objid, partner and type, or null unless exactly one extern_id
	 * row matches. A null argument throws.
	 */
	public static ClfyExternId resolveExternId(FormContext frm,
			String clfyobjid, String partnerId, String externType) {
		ClfyExternId clfyExternId = null;

		Generic bo = frm.createGenericBO("extern_id");
		bo.setDataFields("clarify_type,extern_id");

		if (clfyobjid == null || partnerId == null || externType == null) {
			bo.release();
			throw new CboError(frm.getSession(),
					"BoContext.resolveLookup",
					"XVO_EXTERNID_INVALID_PARAMS", new String[] {
							clfyobjid, partnerId, externType });
		} else {
			String extern_id = null;
			String name;

			bo.addFilterCondition("clarify_objid", "=", clfyobjid);
			bo.addFilterCondition("partner_id", "=", partnerId);
			bo.addFilterCondition("ext_type", "=", externType);
			bo.query();
			// The row's type id is turned into a table name so the returned ClfyObjid names its
			// table.
			if (bo.getCount() == 1) {
                int clfyType = ((Integer) bo.getValue("clarify_type")).intValue();
				extern_id = (String) bo.getValue("extern_id");
				DdDataDict ddict = (DdDataDict) frm.getSession().createObj(
						"Clarify.DdDataDict");
				DdTable ddtable = ddict.getTableById(clfyType);
				name = ddtable.getName();
				ddtable.release();
				ddict.release();
				clfyExternId = new ClfyExternId(extern_id, partnerId,
						externType, new ClfyObjid(name, clfyobjid));
			}
			bo.release();
			return clfyExternId;
		}
	}

	/**
	 * StringTokenizer drops empty tokens, so "a,,b" gives ["a","b"], and null gives an empty
	 * array.
	 */
	private static String[] getFieldListArray(String fieldListString) {
		ArrayList strArray = new ArrayList();

		if (fieldListString != null) {
			StringTokenizer tok = new StringTokenizer(fieldListString, ",");
			while (tok.hasMoreTokens()) {
				strArray.add(tok.nextToken());
			}

		}
		String[] stringArray = new String[strArray.size()];
		strArray.toArray(stringArray);
		return stringArray;

	}

	/**
	 * Every call throws CboError.
	 */
	public static Xvo[] lookupUsingXFilter(String xfilterName,
			HashMap filterValues) {
		throw new CboError("XvoHelper.lookupUsingXFilter", -1,
				"Not implemented");
	}

	/**
	 * Builds an equality filter for each lookup field, dispatching on the value type. Integers are
	 * unboxed, and a null or unsupported value raises an error naming the lookup class.
	 */
	static SimpleQuerySpec indexLookupClassToSimpleQuerySpec(Xvo xvo,
			BoContext ctx) {
		SimpleQuerySpec spec = new SimpleQuerySpec(STRING_GENERIC
				+ xvo.getDBObjectName());
		Object fieldValue;
		LookupBase lookupClass = (LookupBase) xvo.getLookupClass();
		String[] fieldNames = lookupClass.internalGetFields();
		Object[] values = lookupClass.internalGetValues();
		for (int i = 0; i < fieldNames.length; i++) {
			String fieldName = fieldNames[i];
			fieldValue = values[i];
			if(fieldValue instanceof java.lang.String){
				spec.addFilterCondition(fieldName, "=",
						(String) fieldValue);

			}else if (fieldValue instanceof BigDecimal) {
				spec.addFilterCondition(fieldName, "=",
						(BigDecimal) fieldValue);
			} else if (fieldValue instanceof Date) {
				spec.addFilterCondition(fieldName, "=",
						(Date) fieldValue);
			} else if (fieldValue instanceof Integer) {
				spec.addFilterCondition(fieldName, "=",
						((Integer) fieldValue).intValue());
			} else if (null == fieldValue) {
				throw new CboError(ctx.getSession(),
						"XvoHelper.indexLookupClassToSimpleQuerySpec",
						"XVO_LOOKUP_NULL_INDEX",
						new String[] { lookupClass.getClass().getName() });
			} else {
				throw new CboError(ctx.getSession(),
						"XvoHelper.indexLookupClassToSimpleQuerySpec",
						"XVO_INVALID_LOOKUP_VALUE",
						new String[] { lookupClass.getClass().getName() });
			}
		}
		return spec;
	}

	/**
	 * Calls a public no-argument method named containedBoName on the parent. A missing method or
	 * any failure yields null instead of an exception.
	 */
	public static Base getContainedBO(Base parentBO, String containedBoName) {
		Base childBo = null;
		try {

			Method method = parentBO.getClass().getMethod(containedBoName,
					null);
			if (method != null)
				childBo = (Base) method.invoke(parentBO, null);
		} catch (InvocationTargetException e) {
		} catch (NoSuchMethodException e1) {
		} catch (Exception e2) {
		}
		;
		return childBo;
	}
    
	public static void putInternalObjectInQuerySpec(QuerySpec spec,
			Object b) {
		spec.putInternalObject(b);
	}

	public static Object getInternalObjectFromQuerySpec(
			QuerySpec spec) {
		return spec.getInternalObject();
	}

	public static void putInternalResultSetInQuerySpec(
			QuerySpec spec, Xvo obj) {
		spec.putInternalResultSet(obj);
	}

	public static Xvo[] getInternalResultSetFromQuerySpec(
			QuerySpec spec) {
		return spec.getInternalResultSet();
	}

	public static Object getInternalExternIdObject(QuerySpec spec) {
		return spec.getInternalExternIdObject();
	}

	public static void putInternalExternIdObject(QuerySpec spec,
			Object b) {
		spec.putInternalExternIdObject(b);
	}

	public static void clearSpecs(QuerySpec spec) {
		spec.clearSpecs();
	}

	/**
	 * Null spec is ignored.
	 */
	public static void clear_(QuerySpec spec) {
		if (spec != null) {
			spec.clear_();
		}
	}

	public static String getXvoDBName(Xvo xvo) {
		return xvo.getDBObjectName();
	}

	/**
	 * Returns 0 for a null relate set.
	 */
	public static int getXvoRelateSetRecordSize(RelateSet relateSet) {
		if (relateSet != null) {
			return relateSet.getRelateRecordSize();
		}
		return 0;
	}

	/**
	 * The relate set writes its results into the command and objValues arrays supplied by the
	 * caller.
	 */
	public static void getXvoRelateSetInfo(RelateSet relateSet,
			int index, int[] command, Object[] objValues) {
		relateSet.getRelateInfo(index, command, objValues);

	}

	public static Object[] getSortConditionCommand(
			QuerySpec spec, int index) {
		return spec.getSortConditionCommand(index);
	}

	public static int getSortConditionCommandSize(
			QuerySpec spec) {
		return spec.getSortConditionCommandSize();
	}

	public static int getFilterConditionCommandSize(
			QuerySpec spec) {
		return spec.getFilterConditionCommandSize();
	}

	public static Object[] getFilterConditionCommands(
			QuerySpec spec, int index) {
		return spec.getFilterConditionCommands(index);
	}

	public static void internalSetFieldObject(Xvo xvo, String fieldName,
			Object value) {
		xvo.internalSetFieldObjectValue(fieldName, value);
	}

	public static void internalSetFieldObject(Xvo xvo, String fieldName,
			Object value, boolean bDirty) {
		xvo.internalSetFieldObjectValue(fieldName, value, bDirty);
	}

	public static Object internalGetFieldObject(Xvo xvo, String fieldName) {
		return xvo.readFieldObjectValue(fieldName);
	}

	public static void internalSetExternId(Xvo xvo, ClfyExternId value) {
		xvo.writeExternId(value);
	}

	public static ClfyExternId internalGetExternId(Xvo xvo) {
		return xvo.getExternId_();
	}

	public static ClfyObjid internalGetClfyObjid(Xvo xvo) {
		return xvo.getClfyObjid();
	}

	public static void internalSetClfyObjid(Xvo xvo, ClfyObjid objid) {
		xvo.setClfyObjid(objid);
	}

	public static void internalSetNewRow(Xvo xvo, boolean bNew) {
		xvo.setNewRow(bNew);
	}

	public static String internalGetDBObjectName(Xvo xvo) {
		return xvo.getDBObjectName();
	}

	public static boolean internalGetNewRow(Xvo xvo) {
		return xvo.isNewRow();
	}

	public static String[] internalGetFieldNames(Xvo xvo) {
		return xvo.getFieldNames();
	}

	public static void setParentBulkResults(BulkResults bulkResults,
			BulkResults parent) {
		bulkResults.setParentBulkResults(parent);
	}

	public static boolean isViewXvo_(Xvo xvo) {
		return xvo.isView();
	}

	public static String getXvoKeyFieldName_(Xvo xvo) {
		return xvo.getKeyFieldName_();
	}

	public static Object getXvoLookupClassName_(Xvo xvo) {
		return xvo.getLookupClass();
	}

	/**
	 * Null-safe: returns null for a null xvo.
	 */
	public static String getObjidValue_(Xvo xvo) {
		if (xvo != null) {
			return xvo.getObjidValue();
		}
		return null;
	}

	public static String getXvoField_(Xvo vo, String dbFieldName) {
		return vo.getXvoFieldName(dbFieldName);
	}

	public static String getDbFieldName_(Xvo vo, String xvoFieldName) {
		return vo.getDbFieldName(xvoFieldName);
	}

	public static boolean checkFieldDirty_(Xvo vo, String dbFieldName) {
		return vo.checkFieldDirty(dbFieldName);
	}

	public static String[] getXvoDbFields_(Xvo xvo) {
		return xvo.getXvoDbFields_();
	}

	/**
	 * Packed type words that copyXvo2bo splits with the data type, flag and length masks.
	 */
	public static int[] getXvoDbFieldTypes_(Xvo xvo) {
		return xvo.getXvoDbFieldTypes_();
	}

	public static int internalGetDBObjectTypeId(Xvo xvo) {
		return xvo.getDBObjectTypeId();
	}
}
