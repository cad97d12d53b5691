/*
 * Edits one event header row and the rows linked to it through a shared KdaAccess: publisher links
 * in da_pub_evt, triggers in da_evt_trig and their fields in da_evt_fld. The constructor takes the
 * header row. initializeEvent then gets the KdaAccess from the global configuration and fills two
 * publisher maps keyed by publisher_name, one for publishers linked to this event and one for
 * every row of da_pub_hdr. Adding or removing a link rebuilds the linked map. verify checks the
 * header fields and the trigger count in a fixed order, and save commits and reloads through the
 * main panel only when verify passes.
 */
package com.dalvatec.daevtadmin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

// represents the logic of a dce for the way this dcea has been implemented
// basically it deals with dce rows and tables....
public class DceaEventConfigurator {

    /**
     * True only for a header that is new and not a duplicate; save clears it after a successful
     * commit.
     */
    protected boolean isNewEvent = false;

    protected KdaAccess kdaAccess = null;
    protected KdaGenericRow evtHdrRow = null;

    protected Hashtable pubList = null; // the ones this event is subscribed to
    protected Hashtable availPubList = null; // the ones available
    protected DceaPanel m_MainPanel = null;
    /**
     * Set by the constructor for new or duplicated headers and by removePublisher when it deletes
     * a link; save and cancel clear it.
     */
    protected boolean isDirty = false;

    /**
     * Puts the message for errCode in front of appendTo, so appendTo works as a suffix such as a
     * field name; an unknown code gives "Unknown error" followed by appendTo.
     */
    public static String getErrorString(String appendTo, int errCode) {
        return getErrorString(errCode) + appendTo;
    }

    /**
     * Maps a DceaConstants error code to its message; any code without a case, 0 included, keeps
     * the default "Unknown error".
     */
    public static String getErrorString(int errCode) {
        String result = "Unknown error";
        switch (errCode) {
        case DceaConstants.EVTCFG_ERR_MISSING_PARAM:
            result = "At least one trigger should be specified for the event before it can be saved";
            break;
        case DceaConstants.EVTCFG_ERR_MISSING_TIMEBOMB_TITLE:
            result = "Timebomb title is missing.";
            break;
        case DceaConstants.EVTCFG_ERR_DUPLICATE_TITLE:
            result = "Name already exists";
            break;
        case DceaConstants.EVTCFG_ERR_MISSING_TRIGGER:
            result = "At least one trigger should be specified for the event before it can be saved";
            break;

        case DceaConstants.EVTCFG_ERR_INVALID_RELATION_PATH:
            result = "Relation path is invalid or empty";
            break;

        case DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN:
            result = "field length must be at most  255";
            break;

        case DceaConstants.EVTCFG_ERR_MISSING_PUBLISHER:
            result = "Missing publisher definition";
            break;
        case DceaConstants.EVTCFG_ERR_INVALID_NUM_ENTRY:
            result = "Invalid entry for number field";
            break;
        case DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN32:
            result = "field length must be at most  32";
            break;
        }
        return result;

    }

    public boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(boolean flag) {
        isDirty = flag;
    }

    public DceaEventConfigurator(KdaGenericRow event, DceaPanel MainPanel) {
        evtHdrRow = event;
        // A duplicated row gives false here even when isNew is also true.
        isNewEvent = event.isNew() && !event.isDuplicated();
        // Either flag makes the configurator dirty, so a copied event starts out with unsaved
        // changes.
        isDirty = event.isNew() || event.isDuplicated();

        // Runs before m_MainPanel is set; evtHdrRow must already be assigned because
        // initEventPublishers queries the rows related to it.
        initializeEvent(false);
        m_MainPanel = MainPanel;
    }

    public boolean getIsNewEvent() {
        return isNewEvent;
    }

    public KdaGenericRow getEventHeader() {
        return evtHdrRow;
    }

    // links the publisher to this event; returns null if it is already linked
    public String addPublisher(String pubName) {
        String result = null;
        // pubName must also be a key of availPubList, since its header row is taken from there;
        // when it is already linked nothing changes and null is returned.
        if (!pubList.containsKey(pubName)) {

            // The new da_pub_evt row is related to both the event header and the publisher header,
            // which is how findRelatedRows later reaches the publisher from the event.
            KdaGenericTable pubEvtTable = kdaAccess.getTable("da_pub_evt");
            KdaGenericRow newRow = pubEvtTable.newRow();
            KdaGenericRow pubRow = ((DceaGenericRow) availPubList.get(pubName)).getGeneric();

            kdaAccess.relateRows(evtHdrRow, newRow);
            kdaAccess.relateRows(pubRow, newRow);

            // Rebuilds pubList from the related rows, so the new name appears in it and in later
            // getPublisherList calls.
            initEventPublishers();

            result = pubName;

        }

        return result;
    }

    /**
     * Deletes each da_pub_evt row of this event whose related da_pub_hdr row has publisher_name
     * equal to pubName; the returned string is empty in every path.
     */
    public String removePublisher(String pubName, DceaEventConfigurationPanel panel) {
        Vector pubEvtRows = kdaAccess.findRelatedRows(evtHdrRow, "da_pub_evt");
        Vector pubHdrRows = null;
        KdaGenericRow r = null;
        KdaGenericRow pubHdrRow = null;
        Hashtable tmp = new Hashtable();
        String ErrorMessage = "";

        int n = 0;
        // A new event is treated as owner 1, so the confirmation below is never shown for it; for
        // a saved event a non-numeric owner makes parseInt throw NumberFormatException.
        int owner = getIsNewEvent() ? 1 : Integer.parseInt(evtHdrRow
                .getStringValue("owner"));

        for (int i = 0; pubEvtRows != null && i < pubEvtRows.size(); i++) {
            r = (KdaGenericRow) pubEvtRows.elementAt(i);
            pubHdrRows = kdaAccess.findRelatedRows(r, "da_pub_hdr");

            for (int j = 0; pubHdrRows != null && j < pubHdrRows.size(); j++) {

                pubHdrRow = (KdaGenericRow) pubHdrRows.elementAt(j);

                // compareTo returning 0 means an exact, case-sensitive name match.
                if (pubHdrRow != null && pubName.compareTo(pubHdrRow.getStringValue("publisher_name")) == 0) {
                    // owner 0 means clarify owned
                    if (owner == 0
                            && Integer.parseInt(pubHdrRow.getStringValue("owner")) == 0) {
                        ErrorMessage = "";
                        Object[] options = { "Yes", "Cancel" };
                        // Asked only when both the event and the matched publisher have owner 0;
                        // options[0] is the default button.
                        int val = JOptionPane.showOptionDialog(panel, "Are you sure you want to remove "
                                + "the clarify owned publisher " + pubName + " from the clarify "
                                + "owned event " + panel.name.getText(), "Remove publisher",
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

                        // Index 0 is the Yes option. Any other result, including closing the
                        // dialog (-1), keeps the publisher.
                        if (val != 0) {
                            // Skips only this header row; its link row is not deleted and the loop
                            // moves on.
                            continue;
                        }
                    }

                    // tmp records deleted link rows by id, so a link whose related rows include
                    // more than one matching header is deleted and counted once.
                    if (!tmp.containsKey(r.getId())) {
                        setIsDirty(true);
                        kdaAccess.deleteRow(r);
                        tmp.put(r.getId(), r);
                        n++;
                    }
                }
            }
            pubHdrRows.removeAllElements();
        }

        // n counts deleted links; pubList is rebuilt only when something was removed.
        if (n > 0) {
            initEventPublishers();
        }

        tmp.clear();
        return ErrorMessage;
    }

    public Hashtable getPublisherList() {
        // Rebuilds pubList on each call, so the caller gets a map of the links as they are now.
        initEventPublishers();
        return pubList;
    }

    public Hashtable getAvailPublisherList() {
        // Likewise reloads the map from every row of da_pub_hdr on each call.
        initAvailablePublishers();
        return availPubList;
    }

    // evt_gen_type: 0 -db, 1 - tb, 2 - dbtb
    public boolean getIsLogToEventQueue() {
        // parseInt throws NumberFormatException if evt_gen_type is not numeric; code 2 makes both
        // this and getIsGenerateTimebomb return true.
        int iflag = Integer.parseInt(getEventHeader().getStringValue("evt_gen_type"));
        return (iflag == 0 || iflag == 2);
    }

    public boolean getIsGenerateTimebomb() {
        // Example: evt_gen_type 1 gives true here and false from getIsLogToEventQueue.
        int iflag = Integer.parseInt(getEventHeader().getStringValue("evt_gen_type"));
        return (iflag == 1 || iflag == 2);
    }

    public void setIsBothGenType() {
        // Sets code 2, which both getters above read as true.
        getEventHeader().setValue("evt_gen_type", new Integer(2));
    }

    public void save() throws Exception {
        String[] errField = new String[1];
        // On any code other than 0 the method prints to stderr and returns without throwing,
        // leaving isNewEvent and isDirty unchanged.
        if (verify(errField) == 0) {
            try {
                // Commit comes before reload; if either throws, the exception propagates before
                // the flags below are cleared, so the event stays new and dirty.
                m_MainPanel.commit();
                m_MainPanel.reload();
            } catch (Exception e) {
                throw e;
            }
            isNewEvent = false;
            isDirty = false;
        } else {
            System.err.println("Error during save operation\n");

        }
    }

    public void cancel() {
        // pubList and availPubList are not rebuilt here; the next getPublisherList or
        // getAvailPublisherList call refreshes them.
        kdaAccess.reload();
        isDirty = false;
    }

    protected void initializeEvent(boolean isNewEvent) {
        KdaGenericTable evtHdrTable = null;
        // Comes from the global DataChangeEventAdmin configuration, so that configuration must be
        // set up before any configurator is built.
        kdaAccess = DataChangeEventAdmin.configuration.getKdaAccess();

        evtHdrTable = kdaAccess.getTable("da_evt_hdr");

        initEventPublishers();
        initAvailablePublishers();
    }

    /**
     * Replaces pubList with a new map: for each da_pub_evt row related to the header it adds the
     * related da_pub_hdr rows, keyed by publisher_name, and keeps the first row when a name is
     * seen twice.
     */
    protected void initEventPublishers() {
        Vector pubEvtRows = kdaAccess.findRelatedRows(evtHdrRow, "da_pub_evt");
        Vector pubHdrRows = null;
        KdaGenericRow r = null;

        pubList = new Hashtable();
        for (int i = 0; i < pubEvtRows.size(); i++) {

            pubHdrRows = kdaAccess.findRelatedRows((KdaGenericRow) pubEvtRows.elementAt(i), "da_pub_hdr");
            for (int j = 0; j < pubHdrRows.size(); j++) {
                r = (KdaGenericRow) pubHdrRows.elementAt(j);
                if (!pubList.containsKey(r.getStringValue("publisher_name"))) {
                    pubList.put(r.getStringValue("publisher_name"), new DceaGenericRow(r));
                }
            }
            pubHdrRows.removeAllElements();
        }
    }

    /**
     * Lists every da_pub_hdr row; when two rows share a publisher_name the later one replaces the
     * earlier, since put overwrites.
     */
    protected void initAvailablePublishers() {
        KdaGenericTable t = kdaAccess.getTable("da_pub_hdr");
        Enumeration e = t.enumRows();
        KdaGenericRow r = null;

        availPubList = new Hashtable();

        while (e.hasMoreElements()) {
            r = (KdaGenericRow) e.nextElement();
            availPubList.put(r.getStringValue("publisher_name"), new DceaGenericRow(r));
        }
    }

    // checks the event header and its triggers; returns 0 or an error code
    // and puts the offending field name into errField[0]
    public int verify(String[] errField) {
        // Checks run in a fixed order and the first failure returns. errField[0] is written only
        // on failure, so on success it keeps whatever the caller put there.
        int resultCode = 0;
        boolean result = false;
        String evtName = evtHdrRow.getStringValue("event_name");
        String evtDesc = evtHdrRow.getStringValue("description");
        String fObjType = evtHdrRow.getStringValue("focus_obj_type");
        // evt_gen_type, inactive and owner are parsed as integers; a non-numeric value throws
        // NumberFormatException instead of yielding an error code.
        int evtGenType = Integer.parseInt(evtHdrRow.getStringValue("evt_gen_type"));

        int inactive = Integer.parseInt(evtHdrRow.getStringValue("inactive"));
        int owner = Integer.parseInt(evtHdrRow.getStringValue("owner"));
        String title = evtHdrRow.getStringValue("timebomb_title");

        result = (evtName != null && evtName.length() > 0);

        if (!result) {
            errField[0] = "event_name";
            resultCode = DceaConstants.EVTCFG_ERR_MISSING_PARAM;
            return resultCode;
        }

        // Only codes 0, 1 and 2 are accepted.
        result = result && (evtGenType >= 0 && evtGenType <= 2);

        if (!result) {
            errField[0] = "evt_gen_type";
            resultCode = DceaConstants.EVTCFG_ERR_MISSING_PARAM;
            return resultCode;
        }

        result = result && (fObjType != null && fObjType.length() > 0);

        if (!result) {
            errField[0] = "focus_obj_type";
            resultCode = DceaConstants.EVTCFG_ERR_MISSING_PARAM;
            return resultCode;
        }

        // Owner must be 0 or 1.
        result = result && (owner >= 0 && owner <= 1);

        if (!result) {
            errField[0] = "owner";
            resultCode = DceaConstants.EVTCFG_ERR_MISSING_PARAM;
            return resultCode;
        }

        // Length limits come from DceaConstants; the focus object type is checked before the name
        // and the description.
        if (result && fObjType != null && fObjType.length() > DceaConstants.EVTCFG_FOBJ_TYPE_LEN) {
            result = false;
            errField[0] = "focus_obj_type";
            resultCode = DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN32;
            return resultCode;
        }

        if (result && evtName != null && evtName.length() > DceaConstants.EVTCFG_NAME_LEN) {
            result = false;
            resultCode = DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN32;
            errField[0] = "event_name";
            return resultCode;
        }

        if (result && evtDesc != null && evtDesc.length() > DceaConstants.EVTCFG_DESC_LEN) {
            result = false;
            resultCode = DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN;
            errField[0] = "description";
            return resultCode;
        }

        // A title is required only when timebombs are generated (code 1 or 2). Example:
        // evt_gen_type 1 with an empty timebomb_title returns EVTCFG_ERR_MISSING_TIMEBOMB_TITLE
        // and sets errField[0] to timebomb_title.
        if (result && (evtGenType == 1 || evtGenType == 2)) {
            result = (title != null && title.length() > 0);
            if (!result) {
                resultCode = DceaConstants.EVTCFG_ERR_MISSING_TIMEBOMB_TITLE;
                errField[0] = "timebomb_title";
                return resultCode;
            } else if (result && (title != null && title.length() > DceaConstants.EVTCFG_TIMEBOMB_TITLE_LEN)) {
                result = false;
                resultCode = DceaConstants.EVTCFG_ERR_EXCEED_MAX_LEN;
                errField[0] = "timebomb_title";
                return resultCode;
            }

        }

        // Checked last because getTriggerList queries the related trigger and field rows; an event
        // with no related da_evt_trig row fails with EVTCFG_ERR_MISSING_TRIGGER.
        if (result && getTriggerList().size() <= 0) {
            result = false;
            resultCode = DceaConstants.EVTCFG_ERR_MISSING_TRIGGER;
            errField[0] = "da_evt_trg";
            return resultCode;
        }

        return resultCode;
    }

    // returns one Object[7] per trigger: name, object type, relation path,
    // operation, condition fields, other fields and the trigger row
    public Vector getTriggerList() {
        // Triggers are read from kdaAccess on each call, in the order findRelatedRows returns
        // them; a null result gives an empty vector.
        Vector result = new Vector();
        Vector rows = kdaAccess.findRelatedRows(evtHdrRow, "da_evt_trig");
        KdaGenericRow r = null;
        int opt = -1;
        Object[] o = null;

        for (int i = 0; rows != null && i < rows.size(); i++) {
            r = (KdaGenericRow) rows.elementAt(i);
            o = new Object[7];

            int index = 0;
            o[index++] = r.getStringValue("trig_name"); // col 1
            o[index++] = r.getStringValue("trig_obj_type"); // col 2
            o[index++] = r.getStringValue("relation_path"); // col 3

            // Operation codes 1, 2, 4, 5 and 6 get fixed labels; any other code, 3 included, falls
            // to Create&Update, and a non-numeric value throws NumberFormatException.
            opt = Integer.parseInt(r.getStringValue("operation"));

            switch (opt) {
            case 1:
                o[index++] = "Insert";
                break;
            case 2:
                o[index++] = "Update";
                break;
            case 4:
                o[index++] = "Relate to";
                break;
            case 5:
                o[index++] = "Unrelate from";
                break;
            case 6:
                o[index++] = "Delete";
                break;
            default:
                o[index++] = "Create&Update";
            }

            // the fields ....
            String uList = "";
            String lList = "";
            // Fields of type EVT_FLD_TYP_UPDATE go into the first list and all other fields into
            // the second, with a comma after each path.
            Vector e = kdaAccess.findRelatedRows(r, "da_evt_fld");

            KdaGenericRow fr = null;
            int fType = -1;
            for (int j = 0; j < e.size(); j++) {
                fr = (KdaGenericRow) e.elementAt(j);
                fType = Integer.parseInt(fr.getStringValue("fld_type"));
                if (fType == DceaTriggerConfigurator.EVT_FLD_TYP_UPDATE)
                    uList = uList + fr.getStringValue("path") + ",";
                else
                    lList = lList + fr.getStringValue("path") + ",";
            }

            // remove the trailing comma
            uList = uList.length() > 0 ? uList.substring(0, uList.lastIndexOf(",")) : uList;
            // Every path was followed by a comma, so cutting at the last comma drops only the
            // trailing one. Example: paths a and b give "a,b", and no fields give an empty string.
            lList = lList.length() > 0 ? lList.substring(0, lList.lastIndexOf(",")) : lList;

            o[index++] = uList;
            o[index++] = lList;

            // The row itself is kept in the last slot so callers can edit or remove the trigger
            // from a table entry.
            o[index++] = r;

            result.addElement(o);

        }

        return result;
    }

    public KdaGenericRow addTrigger(String trgObjType) {

        // Only the object type is set, and the row is not related to evtHdrRow here;
        // getTriggerList lists only rows related to the header.
        KdaGenericRow result = kdaAccess.getTable("da_evt_trig").newRow();

        result.setValue("trig_obj_type", trgObjType);

        return result;
    }

    public void removeTrigger(KdaGenericRow trg) {
        kdaAccess.deleteRow(trg);
    }

    public void setActive(boolean isSelected) {
    	// inactive is stored as the string 0 or 1, the reverse of isSelected.
    	if ( isSelected ) {
            evtHdrRow.setValue("inactive", "0");
    	}
    	else {
            evtHdrRow.setValue("inactive", "1");
    	}
    }

    public boolean getActiveStatus() {
        String aStatus = evtHdrRow.getStringValue("inactive");
    	// Only the exact string 0 counts as active; any other value, such as 1, counts as
    	// inactive.
    	if ( aStatus.compareTo("0") == 0) return true;
    	return false;
    }
}
