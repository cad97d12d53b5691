package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * Contains the information that makes up data dictionary table definition and to maintains a list of the fields, join,
 * relations, indexes etc. The <b>DataDictTable</b> encapsulates the information necessary to define a base table or
 * view.
 * </p>
 *
 *
 */
public final class DataDictTable extends SchemaStatus implements Cloneable, Serializable {
	/**
	 * This flag must be set on the table before updateCommonInfo accepts a new ID.
	 */
	static int TABLE_FLAGS_CONSTRUCT = 0x00010000; // Used to allow changing the table ID

	private int m_nID = 0; // Unique table ID (like object ID)
	private String m_strName = ""; // Name of the table or view

	private String m_strComment = ""; // Informational comment about table or its contents
	private String m_strObjGroup = ""; // Object group this table is a member of

	ArrayList m_FieldArray = new ArrayList();
	private ArrayList m_RelationArray = new ArrayList(); // An array if pointers to DataDictRelation objects
	private ArrayList m_JoinArray = new ArrayList(); // An array if pointers to DataDictJoin objects
	private ArrayList m_BinaryFieldArray = new ArrayList(); // An array if pointers to binary (large object) fields
															// contained in this table or view
	private ArrayList m_IndexArray = new ArrayList();
	/**
	 * This holds the Integer IDs of the views that use this table, and is read when cleaning up or
	 * renumbering.
	 */
	private ArrayList m_ViewArray = new ArrayList();
	/**
	 * These maps are keyed by lower-cased name and by Integer ID. They must stay in step with the
	 * relation and field arrays.
	 */
	HashMap m_MapName2Relation = new HashMap();
	HashMap m_MapID2Relation = new HashMap();
	HashMap m_MapName2Field = new HashMap();
	HashMap m_MapID2Field = new HashMap();

	/**
	 * Check to see if the specified DataDictIndex is being used in this table's m_IndexArray and if so free it and
	 * remove it from the index list.
	 */
	void deleteIndex(DataDictIndex index) {
		boolean bFound = false;
		int nIdx = 0;
		String strTrace = "";

		// Indexes belong to base tables only.
		if (isView()) {
			strTrace = "Apply DeleteIndex to View";
			throw new CboError(145752508, "DataDictTable.deleteIndex", new String[] { strTrace });
		}

		for (nIdx = 0; nIdx < getIndexCount(); nIdx++) {
			// Check to see if this index is the one to delete
			if (index.isEqual(getIndex(nIdx))) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			strTrace = "Invalid index pointer";
			throw new CboError(145752509, "DataDictTable::DeleteIndex", new String[] { strTrace });
		}

		// Free it and remove it from the list
		m_IndexArray.remove(nIdx);
	}

	/**
	 * Delete the specified join from this view. Optionally removes the view fields that no longer originate from any
	 * joined table, and detaches this view from the joined tables that are no longer in use.
	 */
	public void deleteJoin(DataDictionary dict, DataDictJoin join, boolean bDelViewField) {
		int nIdx = 0;
		int nIdx1 = 0;
		int nFldCnt = 0;
		int nTableId = -1;
		int nJoinTableId = -1;
		int nJoinInvTableId = -1;
		boolean bFound = false;
		DataDictField field = null;
		DataDictRelation relation = null;
		DataDictRelation invRelation = null;
		DataDictTable table = null;
		DataDictTable invTable = null;
		String strTrace = "";

		// Joins exist only on views.
		if (!isView()) {
			strTrace = "Apply DeleteJoin to Table";
			throw new CboError(145752508, "DataDictTable.deleteJoin", new String[] { strTrace });
		}

		for (nIdx = 0; nIdx < getJoinCount(); nIdx++) {
			if (getJoin(nIdx).isEqual(join)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			strTrace = "Invalid join pointer";
			throw new CboError(145752509, "DataDictTable.deleteJoin", new String[] { strTrace });
		}

		// Joins with a flag of 3 or more are handled without looking up a relation. Only their
		// list entry is removed, and no view IDs are touched.
		if (join.getJoinFlag() >= 3) {
			m_JoinArray.remove(nIdx);
		} else {
			// Both joined tables are captured before the join leaves the list. Their IDs are
			// needed for the in-use checks that follow.
			table = join.getRel(dict).getFromTable();
			invTable = join.getRel(dict).getInverseTable(dict, false);
			nJoinTableId = table.getId();
			nJoinInvTableId = invTable.getId();

			m_JoinArray.remove(nIdx);

			// Now remove any fields from the field array that originate from the
			// relation pair.
			if (bDelViewField) {
				nFldCnt = getFieldCount();
				// This walks backwards because deleteViewField removes the field at the current
				// position.
				for (nIdx = nFldCnt - 1; nIdx >= 0; nIdx--) {
					field = getField(nIdx);
					bFound = false;

					// Search join list to check if field's originating table is from any join table
					for (nIdx1 = 0; nIdx1 < getJoinCount(); nIdx1++) {
						relation = getJoin(nIdx1).getRel(dict);
						invRelation = relation.getInverse(dict, false);

						// A field is kept if its origin table is on either side of any remaining
						// join. With no joins left, every view field is deleted.
						nTableId = field.getOriginTableId();

						if (nTableId == relation.getFromTable().getId() || nTableId == invRelation.getFromTable().getId()) {
							bFound = true;
							break;
						}
					}

					if (!bFound) {
						deleteViewField(dict, field, false);
					}

				}

			}

			// This view is detached from a joined table only when no remaining use of that table
			// ID is found in it.
			if (!tableIdInUse(dict, nJoinTableId)) {
				table.removeViewId(getId());
			}
			if (!tableIdInUse(dict, nJoinInvTableId)) {
				invTable.removeViewId(getId());
			}
		}
	}

	/**
	 * Check to see if the specified DataDictJoin is being used in this view's m_JoinArray and if so free it and remove
	 * it from the join list.
	 */
	void deleteJoin(DataDictJoin join) {
		int nIdx = 0;
		boolean bFound = false;
		if (!isView()) {
			String strTrace = "Apply DeleteJoin to Table";
			throw new CboError(145752508, "DataDictTable.deleteJoin", new String[] { strTrace });
		}

		for (nIdx = 0; nIdx < getJoinCount(); nIdx++) {
			if (getJoin(nIdx).isEqual(join)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			String strTrace = "Invalid join pointer";
			throw new CboError(145752509, "DataDictTable::DeleteJoin", new String[] { strTrace });
		}

		// Free it and remove it from the list
		m_JoinArray.remove(nIdx);
	}

	/**
	 * Delete the specified relation entry from this table's relation list.
	 *
	 * @param dict
	 *            The data dictionary object.
	 *
	 * @param relation
	 *            The specific relation entity to be deleted.
	 *
	 * @param bDeleteInv
	 *            if true the symmetric inverse relation entity will also be deleted otherwise only <i>this</i>
	 *            relation is deleted.
	 *
	 */
	public void deleteRelation(DataDictionary dict, DataDictRelation relation, boolean bDeleteInv) {
		int nRelIdx = 0;
		int nIdx = 0;
		int nIdx1 = 0;
		int nViewId = -1;
		int nCnt = 0;
		int nCnt1 = 0;
		boolean bFound = false;
		String strTrace = "";
		String strTmp = "";

		DataDictIndex index = null;
		DataDictTable invTable = null;
		DataDictRelation invRelation = null;
		DataDictRelation joinRel = null;
		DataDictField field = null;
		DataDictTable view = null;
		DataDictJoin join = null;

		if (isView()) {
			strTrace = "Apply DeleteRelation to View";
			throw new CboError(145752508, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		for (nRelIdx = 0; nRelIdx < getRelationCount(); nRelIdx++) {
			// Check to see if this relation is the one to delete
			if (getRelation(nRelIdx).isEqual(relation)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			strTrace = "Invalid relation pointer";
			throw new CboError(145752509, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		// Use different rules to determine if this relation is user modifiable depending on mode.
		if (dict.isClfyMode() == false) {
			// In user mode, a relation may be deleted only when flag 131072 is set and flag 262144
			// is not. Clfy mode skips this check.
			if (!relation.isFlagSet(131072) || (relation.isFlagSet(262144))) {

				strTrace = "User mode, Flags=" + relation.getFlags() + ", REL_FLAGS_REQUIRED";
				throw new CboError(145752499, "DataDictTable::DeleteRelation", new String[] { strTrace });
			}
		}

		/* Do some indices cleaning */
		nCnt = getIndexCount();
		// This walks backwards because deleteIndex removes entries from the index list. Removing
		// from the end leaves the lower positions still to be visited where they were.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			index = getIndex(nIdx);
			bFound = false;
			nIdx1 = 0;
			strTmp = index.getFieldNameAt(nIdx1);
			while (!UtlMisc.isEmpty(strTmp)) {
				// Index field names are compared to the relation name without regard to case. The
				// scan ends at the first empty name returned.
				if (strTmp.compareToIgnoreCase(relation.getName()) == 0) {
					bFound = true;
					break;
				}
				nIdx1++;
				strTmp = index.getFieldNameAt(nIdx1);
			}
			if (bFound) {
				deleteIndex(dict, index);
			}
		}

		/* Do some join cleaning */
		nCnt = m_ViewArray.size();
		// This walks backwards so the loop stays within the view list even if a call below shrinks
		// it. Views that cannot be found are skipped.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			nViewId = ((Integer) m_ViewArray.get(nIdx)).intValue();

			view = dict.findTable(nViewId, true);
			if (view != null) {
				nCnt1 = view.getJoinCount();
				for (nIdx1 = nCnt1 - 1; nIdx1 >= 0; nIdx1--) {
					join = view.getJoin(nIdx1);

					if (join.getJoinFlag() < 3) {
						joinRel = join.getRel(dict);

						// A join is dropped if its relation is either this relation or its
						// inverse. Passing false leaves the view's fields in place.
						if (joinRel.isEqual(relation) || joinRel.getInverse(dict, false).isEqual(relation)) {
							view.deleteJoin(dict, join, false);
						}
					}
				}
			}// end view
		}

		// If the caller wanted to remove the inverse relation, do it now.
		if (bDeleteInv) {
			invTable = relation.getInverseTable(dict, false);
			invRelation = relation.getInverse(dict, false);

			if (invTable != null && invRelation != null) {
				// Passing false stops the inverse from trying to delete this relation again.
				invTable.deleteRelation(dict, invRelation, false); // don't recurse.
			}
		}

		// Custom calculations should be removed from the table as well as the relation.
		if ((relation.isFlagSet(2) || relation.isFlagSet(3)) && (!relation.isFlagSet(1))) {
			// Now remove from the field array. Search it for a matching name.
			bFound = false;
			for (nIdx = 0; nIdx < getFieldCount(); nIdx++) {
				field = getField(nIdx);

				if (field.getName().compareToIgnoreCase(relation.getName()) == 0) {
					bFound = true;
					break;
				}
			}
			if (bFound) {
				m_FieldArray.remove(nIdx);

				// The field maps are keyed by lower-cased name and by an Integer ID. All three
				// structures must change together.
				m_MapName2Field.remove(field.getName().toLowerCase());
				m_MapID2Field.remove(new Integer(field.getId()));

			}
		}

		// If the inverse relation was deleted, locate this relation in the array again.
		if (bDeleteInv) {
			for (nRelIdx = 0; nRelIdx < getRelationCount(); nRelIdx++) {
				// Check to see if this relation is the one to delete
				if (getRelation(nRelIdx).isEqual(relation)) {
					bFound = true;
					break;
				}
			}
			if (!bFound) {
				strTrace = "Invalid relation pointer";
				throw new CboError(145752509, "DataDictTable.deleteRelation", new String[] { strTrace });
			}
		}
		// Deleting the inverse may remove an entry from this same table's relation array when the
		// inverse lives here, which can shift positions. For that reason the relation is searched
		// for again before it is removed.
		m_RelationArray.remove(nRelIdx);
		m_MapName2Relation.remove(relation.getName().toLowerCase());
		m_MapID2Relation.remove(new Integer(relation.getId()));
	}

	/**
	 * Check to see if the specified DataDictRelation is being used in this table's m_RelationArray and if so free it
	 * and remove it from the table.
	 */
	void deleteRelation(DataDictRelation relation) {
		int nRelIdx = 0;
		boolean bFound = false;
		String strTmp = "";

		if (isView()) {
			String strTrace = "Apply DeleteRelation to View";
			throw new CboError(145752508, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		for (nRelIdx = 0; nRelIdx < getRelationCount(); nRelIdx++) {
			// Check to see if this relation is the one to delete
			if (getRelation(nRelIdx).isEqual(relation)) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			String strTrace = "Invalid relation pointer";
			throw new CboError(145752509, "DataDictTable.deleteRelation", new String[] { strTrace });
		}

		// Free it and remove it from the list
		m_RelationArray.remove(nRelIdx);
		m_MapName2Relation.remove(relation.getName().toLowerCase());
		m_MapID2Relation.remove(new Integer(relation.getId()));
	}

	/**
	 * Check to see if the specified DataDictField is being used in this table's m_FieldArray and if so free it and
	 * remove it from the table field list. Only allow deleting this field from the list if the table is not a view.
	 */
	public void deleteTableField(DataDictionary dict, DataDictField field) {
		int nIdx = 0;
		int nIdx1 = 0;
		int nIdxFld = 0;
		int nCnt = 0;
		int nCnt1 = 0;
		int nViewId = 0;
		boolean bFound = false;
		String strTrace = "";
		String strTmp = "";
		DataDictIndex index = null;
		DataDictTable view = null;
		DataDictField vField = null;
		DataDictRelation relation = null;

		// Only normal views are refused here. Other kinds of table may have their fields deleted.
		if (isNormalView())
		{
			strTrace = "Apply DeleteTableField to View";
			throw new CboError(145752508, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (field == null) {
			strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		// Fields with flag 32 are kept only in the binary field array and never in the name or ID
		// maps. The same array is searched here and cleared at the end.
		if (!field.isFlagSet(32)) {
			for (nIdxFld = 0; nIdxFld < getFieldCount(); nIdxFld++) {
				if (field.isEqual(getField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		} else {
			for (nIdxFld = 0; nIdxFld < getBinaryFieldCount(); nIdxFld++) {
				if (field.isEqual(getBinaryField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		}

		if (!bFound) {
			strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		// If the field is predefined, then this can only be deleted in clfy mode.

		if (!dict.isClfyMode() && field.isFlagSet(1)) {
			strTrace = "Flags=" + field.getFlags() + ", Can not delete prefined field in user mode ";
			throw new CboError(145752496, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		// Do some indices cleaning
		nCnt = this.getIndexCount();
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			index = getIndex(nIdx);
			bFound = false;
			nIdx1 = 0;
			strTmp = index.getFieldNameAt(nIdx1);
			while (!UtlMisc.isEmpty(strTmp)) {
				if (strTmp.compareToIgnoreCase(field.getName()) == 0) {
					bFound = true;
					break;
				}
				nIdx1++;
				strTmp = index.getFieldNameAt(nIdx1);
			}
			if (bFound) {
				deleteIndex(dict, index);
			}
		}

		// Do some relation cleaning
		nCnt = getRelationCount();
		// This walks backwards because deleteRelation removes entries from the relation list as it
		// goes.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			relation = getRelation(nIdx);

			// Find any custom calculations based on this field
			if (relation != null && (relation.getFlags() & 1) != 0) {
				if ((relation.getRelType() == 2 || relation.getRelType() == 3)
						&& (field.getName().compareToIgnoreCase(relation.getFocusFieldName()) == 0 || field.getName()
								.compareToIgnoreCase(relation.getPhysRelName()) == 0)) {
					deleteRelation(dict, relation, true); // true==delete the inverse too
				}
			}
		}

		// Do some view field cleaning
		nCnt = m_ViewArray.size();
		// This walks backwards over both views and view fields because deleteViewField shortens
		// the field list being walked.
		for (nIdx = nCnt - 1; nIdx >= 0; nIdx--) {
			nViewId = ((Integer) m_ViewArray.get(nIdx)).intValue();

			view = dict.findTable(nViewId, true);
			if (view != null) {
				nCnt1 = view.getFieldCount();
				for (nIdx1 = nCnt1 - 1; nIdx1 >= 0; nIdx1--) {
					vField = view.getField(nIdx1);
					DataDictField orgField = vField.getOriginField(dict, false);
					// View fields whose origin cannot be resolved are left alone.
					if (orgField != null) {
						if (vField.getOriginField(dict, false).isEqual(field)) {
							view.deleteViewField(dict, vField, false); // false means don't delete join
						}
					}
				}

			}
		}

		if (!field.isFlagSet(32)) {
			// Free it and remove it from the list
			m_FieldArray.remove(nIdxFld);

			m_MapName2Field.remove(field.getName().toLowerCase());
			m_MapID2Field.remove(new Integer(field.getId()));
		} else {
			// Free it and remove it from the list
			m_BinaryFieldArray.remove(nIdxFld);
		}
	}

	/**
	 * Check to see if the specified <b>DataDictField</b> is being used in this table's <i>m_FieldArray</i> and if so
	 * free it and remove it from the table field list. Only allow deleting this field from the list if the table is not
	 * a view.
	 */
	void deleteTableField(DataDictField field) {
		int nIdxFld = 0;
		boolean bFound = false;
		String strTmp = "";

		if (isNormalView())
		{
			String strTrace = "Apply DeleteTableField to View";
			throw new CboError(145752508, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (field == null) {

			String strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (!field.isFlagSet(32)) {
			for (nIdxFld = 0; nIdxFld < getFieldCount(); nIdxFld++) {
				if (field.isEqual(getField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		} else {
			for (nIdxFld = 0; nIdxFld < getBinaryFieldCount(); nIdxFld++) {
				if (field.isEqual(getBinaryField(nIdxFld))) {
					bFound = true;
					break;
				}
			}
		}

		if (!bFound) {
			String strTrace = "Invalid field pointer";
			throw new CboError(145752509, "DataDictTable.deleteTableField", new String[] { strTrace });
		}

		if (!field.isFlagSet(32)) {
			// Free it and remove it from the list
			m_FieldArray.remove(nIdxFld);

			m_MapName2Field.remove(field.getName().toLowerCase());
			m_MapID2Field.remove(new Integer(field.getId()));
		} else {
			// Free it and remove it from the list
			m_BinaryFieldArray.remove(nIdxFld);
		}
	}

	/**
	 * updateIndexField
	 *
	 * This function is used to change a field name in the index definitions of this table. It is usually called as a
	 * result of changing a field's name.
	 *
	 * Arguments:
	 *
	 * dict The data dictionary object.
	 *
	 * strName New name to assign to field.
	 *
	 * strNameOri Old name which is searched for and replaced.
	 *
	 */
	void updateIndexField(DataDictionary dict, String strName, String strNameOri) {
		int nIdx = 0;
		int nIdx1 = 0;
		String strFldNames = "";
		String strTmpMsg = "";
		DataDictIndex index = null;
		boolean bFound = false;

		// Rebuild the field name list of each index
		for (nIdx = 0; nIdx < getIndexCount(); nIdx++) {
			strFldNames = "";
			index = getIndex(nIdx);
			nIdx1 = 0;
			strTmpMsg = index.getFieldNameAt(nIdx1);
			bFound = false;
			while (!UtlMisc.isEmpty(strTmpMsg)) {
				if (nIdx1 != 0) {
					strFldNames += ":";
				}
				if (strTmpMsg.compareToIgnoreCase(strNameOri) == 0) {
					strFldNames += strName;
					bFound = true;
				} else {
					strFldNames += strTmpMsg;
				}
				nIdx1++;
				strTmpMsg = index.getFieldNameAt(nIdx1);
			}

			if (bFound) {
				index.updateData(dict, null, 0, strFldNames, null, null);
			}
		}
	}

	/**
	 * updateCommonInfo
	 *
	 * This function is used to update the common table information and the dictionary maps after some part of the
	 * table definition has been changed.
	 *
	 * Arguments:
	 *
	 * dict The data dictionary object
	 *
	 * strName The new name to give to the table. If empty the name is unchanged.
	 *
	 * nID The new ID to give to the table. If -1 the ID is unchanged. To change the ID of a table the
	 * flag TABLE_FLAGS_CONSTRUCT must be set.
	 *
	 * strGroup New object group. If empty the current group is unchanged
	 *
	 * strComment New comment string. If empty current string is unchanged
	 *
	 * Throws a CboError if the new values cause an inconsistency in the dictionary.
	 *
	 */
	void updateCommonInfo(DataDictionary dict, String strName, int nID, String strGroup, String strComment) {
		DataDictTable table = null;
		DataDictField field = null;
		String strTrace = "";
		String strNameOri = getName();
		int nIDOri = getId();
		int nIdx = 0;

		// Check to see if the name has changed. Naming a table to the same name doesn't count's changing.
		if (!UtlMisc.isEmpty(strName) && strName.compareToIgnoreCase(getName()) != 0) {
			if (dict.findTable(strName, true) != null) {
				strTrace = "NAME=" + strName;
				throw new CboError(145752485, "DataDictTable.updateCommonInfo", new String[] { strTrace });
			}
		}

		// Check to see if the ID has changed. Setting to the same ID doesn't count.
		if (nID != -1) {
			// An ID change needs TABLE_FLAGS_CONSTRUCT and an ID no other table uses. checkTableId
			// runs even when the ID is unchanged.
			if (nID != getId()) {
				if (!isFlagSet(TABLE_FLAGS_CONSTRUCT)) {
					strTrace = "Table ID";
					throw new CboError(145752510, "DataDictTable.updateCommonInfo", new String[] { strTrace });
				}
				if (dict.findTable(nID, true) != null) {
					strTrace = "ID=" + nID;
					throw new CboError(145752486, "DataDictTable.updateCommonInfo", new String[] { strTrace });
				}
			}
			dict.checkTableId(nID);
		}

		// Okay to change now
		if (!UtlMisc.isEmpty(strName)) {
			m_strName = strName;
		}
		if (nID != -1) {
			m_nID = nID;
		}
		if (!UtlMisc.isEmpty(strGroup)) {
			m_strObjGroup = strGroup;
		}
		if (!UtlMisc.isEmpty(strComment)) {
			m_strComment = strComment;
		}

		// If the name changed, update the schema array
		if (!UtlMisc.isEmpty(strName)) {
			// The table map is keyed by the name as stored, so the old key is taken out before the
			// new one goes in.
			dict.getDataDictCompnt().m_MapName2Table.remove(strNameOri);
			dict.getDataDictCompnt().m_MapName2Table.put(getName(), this);
		}
		// If the id changed, update the schema array
		if (nID != -1) {
			table = this;

			dict.getDataDictCompnt().m_MapID2Table.remove(new Integer(nIDOri));
			dict.getDataDictCompnt().m_MapID2Table.put(new Integer(getId()), table);

			// Assign the table id to each field
			for (nIdx = 0; nIdx < getFieldCount(); nIdx++) {
				field = getField(nIdx);
				// Each field's table ID must follow the table's ID.
				field.m_nTableID = nID;
			}

		}
	}

	/**
	 * Updates the base table information with the new user supplied values.
	 */
	public void updateTable(DataDictionary dict, String strName, int nID, String strGroup, String strComment) {
		int nIdx = 0;
		int nIdx1 = 0;
		DataDictRelation rel = null;
		DataDictRelation relInv = null;
		DataDictTable view = null;
		DataDictField field = null;
		DataDictJoin join = null;
		// The original name and ID are read before updateCommonInfo replaces them, because both
		// are needed to find stale references.
		String strNameOri = getName();
		int nIDOri = getId();
		int nCnt = 0;
		int nCnt1 = 0;

		// Do common stuff
		updateCommonInfo(dict, strName, nID, strGroup, strComment);

		// Need to update inverse table name fields if the name has changed
		if (!UtlMisc.isEmpty(strName)) {
			for (nIdx = 0; nIdx < getRelationCount(); nIdx++) {
				rel = getRelation(nIdx);
				relInv = rel.getInverse(dict, false);
				// Inverse relations hold this table's name as text. Only those still naming the
				// old table are rewritten.
				if (relInv.m_strInverseTableName.compareToIgnoreCase(strNameOri) == 0) {
					relInv.m_strInverseTableName = strName;
				}
			}
		}

		// Need to update table id of view table field and join if the id has changed
		if (nID != -1) {
			nCnt = m_ViewArray.size();
			for (nIdx = 0; nIdx < nCnt; nIdx++) {
				// Views listed in m_ViewArray are looked up by ID. Their fields and joins that
				// still carry the old table ID are moved to the new one.
				view = dict.findTable(((Integer) m_ViewArray.get(nIdx)).intValue(), true);
				nCnt1 = view.getFieldCount();
				for (nIdx1 = 0; nIdx1 < nCnt1; nIdx1++) {
					field = view.getField(nIdx1);
					if (field.getOriginTableId() == nIDOri) {
						field.setOriginTableId(nID);
					}
				}
				nCnt1 = view.getJoinCount();
				for (nIdx1 = 0; nIdx1 < nCnt1; nIdx1++) {
					join = view.getJoin(nIdx1);
					if (join.m_nObjType == nIDOri) {
						join.m_nObjType = nID;
					}
				}
			}
		}
	}

	/*
	 * updateView
	 *
	 * Updates the base view information with the new user supplied values and, if the ID has changed, the view
	 * arrays of the tables the view uses.
	 *
	 * Throws a CboError if the new values cause an inconsistency in the dictionary.
	 *
	 */
	public void updateView(DataDictionary dict, String strName, int nID, String strGroup, String strComment) {
		DataDictTable table = null;
		DataDictTable table1 = null;
		DataDictField field = null;
		DataDictJoin join = null;
		DataDictRelation rel = null;
		int nIDOri = getId();
		int nIdx = 0;

		// Do common stuff
		updateCommonInfo(dict, strName, nID, strGroup, strComment);

		// Need to update table view arrays
		if (nID != -1) {
			// Every table a view draws fields or joins from lists the view's ID. The old ID is
			// swapped for the new one in each of them.
			for (nIdx = 0; nIdx < getFieldCount(); nIdx++) {
				field = getField(nIdx);
				table = dict.findTable(field.getOriginTableId(), false);
				table.removeViewId(nIDOri);
				table.addViewArray(getId());
			}
			for (nIdx = 0; nIdx < getJoinCount(); nIdx++) {
				join = getJoin(nIdx);
				// Joins with a flag of 3 or more are skipped, matching how deleteJoin treats them.
				if (join.getJoinFlag() < 3) {
					rel = join.getRel(dict);
					table = rel.getFromTable();
					table1 = rel.getInverseTable(dict, false);
					table.removeViewId(nIDOri);
					table.addViewArray(getId());
					table1.removeViewId(nIDOri);
					table1.addViewArray(getId());
				}
			}
		}
	}

	public void convertToUnicode(int nDbType) {
		int nFieldCount = 0;
		int nFieldIdx = 0;
		DataDictField field = null;

		int nIndexCount = 0;
		int nIndexIdx = 0;
		DataDictIndex index = null;

		// Views are not converted.
		if (isTable() == false) {
			return;
		}

		// Indexes are converted only for database types that pass this check. Fields are converted
		// for every type.
		if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
			// Household for indices
			nIndexCount = getIndexCount();
			for (nIndexIdx = 0; nIndexIdx < nIndexCount; nIndexIdx++) {
				index = getIndex(nIndexIdx);
				index.convertToUnicode(this, nDbType);
			}
		}

		// Household for fields.
		nFieldCount = getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++) {
			field = getField(nFieldIdx);
			field.convertToUnicode(this, nDbType);
		}

		setStatusFlag(0, 1);
		setStatusFlag(1, 1);
	}
}
