package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.xvobase.ClfyObjid;

/**
 * A focus object is a table name plus an objid, both held by ClfyObjid.
 */
public class FocusObjectImpl extends ClfyObjid implements FocusObject {
    
    private static final long serialVersionUID = 881604613718765868L;

    /**
     * Constructor of a FocusObject
     */
    public FocusObjectImpl() {
        super();
    }

    /**
     * Creates a FocusObject specifying value of "objid" and "obj_type"
     *
     * @param strObjType  The name of the obj_type corresponding to table name
     * @param strObjid    value of objid
     */
    public FocusObjectImpl(String strObjType, String strObjid) {

        super(strObjType, strObjid);

    }

    /**
     * Initializes this FocusObject from an external id
     * <p>
     * @param cboSession   The database Session
     * @param strPartnerId  External id in ':' delimited form
     */
    public void fromExternId(Session cboSession, String strPartnerId) {

        // check its non empty string
        if (strPartnerId.compareTo("") == 0) {
            // An empty partner id is rejected before any parsing.
            SamBase.throwError(new CboError(cboSession, "FocusObjectImpl.fromExternId()", "DTP_INVALID_PARTNER_ID",
                                            new String[]{strPartnerId}));
        }

        // split the string in ':' delimited format
        int nIndex = strPartnerId.lastIndexOf(':');

        // SHOUD BE NON ZERO VALUE
        if (nIndex <= 0) {
            // The partner id must be PARTNER:EXTID with a non-empty partner part. Splitting at the
            // last ':' lets the partner name contain colons. For example, "a:b:42" gives partner
            // "a:b" and extern id "42".
            SamBase.throwError(new CboError(cboSession, "FocusObjectImpl.fromExternId()", "DTP_INVALID_PARTNER_ID",
                                            new String[]{strPartnerId}));
        }

        String strPartnerName = strPartnerId.substring(0, nIndex);
        String strPartId = strPartnerId.substring(nIndex + 1);

        // A trailing ':' leaves an empty extern id, which is rejected.
        if (strPartId.compareTo("") == 0) {
            SamBase.throwError(new CboError(cboSession, "FocusObjectImpl.fromExternId()", "DTP_INVALID_PARTNER_ID",
                                            new String[]{strPartnerId}));
        }

        // Form context
        FormContext clfyFormContext = cboSession.createFormContext();

        // Now query the EXTERN_ID table and get the 
        // Corresponding objid and object type
        Generic ExternId = (Generic) clfyFormContext.createBO("com.dalvatec.cbo.Generic");

        ExternId.setDBObjectName("extern_id");
        ExternId.setDataFields("*");
        // Single quotes are doubled so each value stays one SQL string literal.
        ExternId.setFilter("partner_id = '" + strPartnerName.replace("'", "''") +
                           "' AND extern_id = '" + strPartId.replace("'", "''") + "'");
        ExternId.query();

        // Exactly one extern_id row must match. Both zero and several matches raise
        // DTP_EXTERN_ID_ERROR.
        if (ExternId.getCount() <= 0 || ExternId.getCount() > 1) {
            SamBase.throwError(new CboError(cboSession, "FocusObjectImpl.fromExternId()", "DTP_EXTERN_ID_ERROR",
                                            new String[]{strPartnerId}));
        }

        ExternId.moveFirst();
        String strObjType = ExternId.getValue("clarify_type").toString();
        this.setObjid(ExternId.getValue("clarify_objid").toString());
        DdDataDict dataDict = null;
        DdTable ddTable = null;

        try {
            dataDict = (DdDataDict) cboSession.createObj("Clarify.DdDataDict");
        } catch (Exception e) {
            SamBase.throwError(e);
        }

        // clarify_type is parsed as an integer table id, and the data dictionary maps it to the
        // table name.
        try {
            ddTable = dataDict.getTableById(Integer.parseInt(strObjType));

            if (ddTable == null) {
                SamBase.throwError(new CboError(cboSession, "FocusObjectImpl.fromExternId()", "DTP_INVALID_TABLE",
                                                new String[]{strObjType}));
            }
            this.setTableName(ddTable.getName());
        } finally {
            if (dataDict != null) {
                dataDict.release();
            }
        }
    }

    /*******
     * Create instance of focus object from its clarify object reference.
     * for eg : ITEM:33541
     */
    public void fromClarifyId(String strClarifyId) {
        // The string is split at the last ':'. For example, "ITEM:33541" gives table ITEM and
        // objid 33541. A missing ':' or one at index 0 raises an error.
        int nIndex = strClarifyId.lastIndexOf(':');
        if (nIndex <= 0) {
            SamBase.throwError("Invalid clarify id given : " + strClarifyId);
        }

        this.setTableName(strClarifyId.substring(0, nIndex));
        this.setObjid(strClarifyId.substring(nIndex + 1));

    }
}
