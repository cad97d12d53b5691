package com.dalvatec.cbo;

import java.util.ArrayList;
import java.util.HashMap;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 *
 * This class provides the logger to log events in the bg_action table.
 *
 */
public final class EventLogger
{
	//
	// Data members
	//
	private static volatile HashMap m_EvtPublisherList = null;
	/**
	 * Holds one list per addNewEvent call, each with one DaEvent per configured publisher. It is
	 * null until the first call and again after updateAll.
	 */
	private ArrayList m_EventGrps = null;
	private Generic m_boBgAction;
	private FormContext m_Form;
    /**
     * Static like the publisher map: set when the map is loaded and then read by every instance in
     * addNewEvent.
     */
    private static boolean m_bLicOK = false;

	//
	// Constructor
	//
	/**
	 Construct an event logger object.
	 @param form FormContext object.
	*/
	public EventLogger(FormContext form)
	{
		this(form, null);
	}

	/**
	 Construct an event logger object with a given bulk object.
	 @param form FormContext object.
	 @param newBulk Bulk object so that you can commit/rollback the
	 pending actions as part of the bulk object.
	 For more details on Bulk objects, please see
	 Bulk documentation.
	*/
	public EventLogger(FormContext form, Bulk newBulk)
	{
		// Set member variables
		m_Form = form;

		// Read publisher names the first time
		if (m_EvtPublisherList == null)
		{
			synchronized (EventLogger.class)
			{
				readPublisherNameList();
			}
		}

		// Other BOs
		setupBOs();

		// Set bulk object if one is available
		if (newBulk != null)
		{
			// Only the object created by this constructor gets the bulk. updateAll replaces
			// m_boBgAction through setupBOs and does not attach newBulk again.
			m_boBgAction.setBulk(newBulk);
		}
	}

	private void setupBOs()
	{
		// Every column is requested, so updateAll can set any bg_action field and activateEvents
		// can read operation.
		m_boBgAction = m_Form.createGenericBO("bg_action");
		m_boBgAction.setDataFields("*");
	}

	/**
	 * Repeats the caller's null test so that a second entry does not load the map again.
	 */
	private synchronized void readPublisherNameList()
	{

		// do a double check to avoid conflicts
		// most of the time test will not be failed
		if (m_EvtPublisherList != null)
			return;

        // Check license
        m_bLicOK = m_Form.getSession().isLicenseValid("UNIV_XIG");
        // A failed license check throws before the map is assigned, so the map stays null and the
        // next constructor tries again.
        if (!m_bLicOK)
        {
            String msg = "Could not find a valid license for data change events. ";
            msg += "EventLogger will not generate any events.";
            m_Form.getSession().trace("DaEvt", msg);
            throw new CboError(m_Form.getSession(), "EventLogger.addNewEvent", "XML_IGW_LICENSE_NOT_FOUND", null);
        }

		//
		// open a new formcontext locally
		//

		FormContext frm = m_Form.getSession().createFormContext();

        // The map is filled completely before it is assigned to the static field, so other
        // instances never see a partly built map.
        HashMap localList = new HashMap();
		//
		// BOs to populate publisher name list
		//
		Generic boEvtHdr = frm.createGenericBO("da_evt_hdr");
		boEvtHdr.setDataFields("objid, event_name, evt_gen_type, inactive");

		Generic boPubEvt = frm.createGenericBO("da_pub_evt");
		boPubEvt.setDataFields("objid, dapub_evt2dapub_hdr");
		// boPubEvt is tied to the event header through daevt_hdr2dapub_evt, and its rows are
		// walked once for each header in the loop below.
		boPubEvt.setParentBO(boEvtHdr);
		boPubEvt.setParentRelation("daevt_hdr2dapub_evt");

		Generic boPubHdr = frm.createGenericBO("da_pub_hdr");
		boPubHdr.setDataFields("objid, publisher_name");

		// Populate publisher name list
		boEvtHdr.getBulk().query();
		boEvtHdr.moveFirst();
		while (!boEvtHdr.getEOF())
		{
			String evtName = boEvtHdr.getFields().getItem("event_name").toString();
            int inactive = ((Integer)boEvtHdr.getValue("inactive")).intValue();
            int evtGenType = ((Integer)boEvtHdr.getValue("evt_gen_type")).intValue();
            // Inactive headers and headers not of the programmatic generation type are skipped.
            // The moveNext must stay before continue, or the loop never leaves that row.
            if (inactive == 1 || evtGenType != EventLogger.EVENT_HEADER_EVENT_GENERATION_TYPE_PROGRAMMATIC_EVENT)
            {
			    boEvtHdr.moveNext();
                continue;
            }
			ArrayList pubNames = new ArrayList();
			boPubEvt.moveFirst();
			while (!boPubEvt.getEOF())
			{
				String fkToPubHdr = boPubEvt.getFields()
							.getItem("dapub_evt2dapub_hdr")
							.toString();
				// Linear scan over all publisher headers for each link, so the work grows as
				// headers × links × publishers.
				boPubHdr.moveFirst();
				while (!boPubHdr.getEOF())
				{
					// A compareTo result of 0 means an exact objid match. A link with no matching
					// header adds no name.
					if (boPubHdr.getId().compareTo(fkToPubHdr) == 0)
					{
						String pubName = boPubHdr.getFields()
								.getItem("publisher_name")
								.toString();
						pubNames.add(pubName);
						break;
					}
					else
						boPubHdr.moveNext();
				}
				boPubEvt.moveNext();
			}

			// Events without any publisher are left out, so addNewEvent rejects them as not
			// configured. Keys are lower case, for example "Case_Open" is stored as "case_open",
			// and lookups lower-case the name too.
			if (pubNames.size() > 0)
				localList.put(evtName.toLowerCase(), pubNames);

			boEvtHdr.moveNext();
		}

		m_EvtPublisherList = localList;

		// done
		frm.release();
	}

	/**
	 Add a new event to the list
	 @param eventName Event name.
	 @param triggerName Trigger name. e.g., Workflow Name, Trigger name, etc.
	 @param eventSource Event source. e.g., Trigger, Workflow, etc.
	 @param focusObjectName Base business object name. e.g., Case, Contract, etc.
	 @param focusObjid ID of the base business object.
	 @param triggerObjectName Name of the business object that triggers the event,
	 if different from the base business object.
	 @param triggerObjid ID of the trigger business object.
	 @param externData Data/text from external component.
	 @param deferEvent True if the event must be processed asynchronously.
	 False if it must be processed synchronously.
	*/
	public void addNewEvent(
		String eventName,
		String triggerName,
		String eventSource,
		String focusObjectName,
		String focusObjid,
		String triggerObjectName,
		String triggerObjid,
		String externData,
		boolean deferEvent)
	{
        // Checked before anything else, because the publisher map is not loaded when the license
        // failed.
        if (!m_bLicOK)
        {
            throw new CboError(m_Form.getSession(), "EventLogger.addNewEvent", "XML_IGW_LICENSE_NOT_FOUND", null);
        }

		ArrayList eventList = null;

		// Check if the event name is null or not
		if (eventName == null)
			throw new CboError(
				m_Form.getSession(),
				"EventLogger.addNewEvent",
				"BBO_EVENT_NAME_ERROR",
				null);
		else
			eventName = eventName.trim();

		// A name made only of spaces becomes empty after trimming and is rejected just like null.
		if (eventName.length() == 0)
			throw new CboError(
				m_Form.getSession(),
				"EventLogger.addNewEvent",
				"BBO_EVENT_NAME_ERROR",
				null);

		// Add the event to the group if we have the eventName
		ArrayList pubNames
			= (ArrayList) m_EvtPublisherList.get(eventName.toLowerCase());

		if (pubNames == null)
		{
			throw new CboError(
				m_Form.getSession(),
				"EventLogger.addNewEvent",
				"BBO_EVENT_NAME_NOT_CONFIGURED",
				null);
		}
		else
		// Add only if the event is defined
		{
			DaEvent evt = null;
			eventList = new ArrayList(10);

			// One event per configured publisher
			for (int i = 0; i < pubNames.size(); i++)
			{
				// An event configured for two publishers gives two DaEvent objects that differ
				// only in publisher, and updateAll later writes two bg_action rows.
				evt = new DaEvent(
						eventName,
						triggerName,
						eventSource,
						focusObjectName,
						focusObjid,
						triggerObjectName,
						triggerObjid,
						externData,
						(String) pubNames.get(i),
						deferEvent);
				eventList.add(evt);
			}

		}
		if (m_EventGrps == null)
			m_EventGrps = new ArrayList(10);
		m_EventGrps.add(eventList);
	}

	/**
	 Add a new event to the list
	 @param eventName Event name.
	 @param triggerName Trigger name. e.g., Workflow Name, Trigger name, etc.
	 @param eventSource Event source. e.g., Trigger, Workflow, etc.
	*/
	public void addNewEvent(String eventName, String triggerName, String eventSource)
	{
		// The optional fields are passed as empty strings, which updateAll skips, so those columns
		// stay unset. The event is not deferred.
		addNewEvent(
			eventName,
			triggerName,
			eventSource,
			"",
			"",
			"",
			"",
			"",
			false);
	}

    /**
     * Sets the LOG_DATA field in the bg_action record.
	 * This method sets log data for the current event, it must be called immediately
	 * after calling addNewEvent
     */
    public void setLogData(String strValLogData)
    {
        // With no pending group the call does nothing. Only the most recent group is changed, so
        // this must follow its addNewEvent before the next one.
        if (m_EventGrps != null && m_EventGrps.size() > 0)
        {
			// get the current event group
			int evtGrpIndex = m_EventGrps.size();
			// Every event in that group gets the same value, stored with an "S" prefix.
			ArrayList evtList = (ArrayList) m_EventGrps.get(evtGrpIndex-1);

			// set logdata for each event
			for (int j = 0; j < evtList.size(); j++)
				((DaEvent)evtList.get(j)).setLogData("S" + strValLogData);
        }
    }

	/**
	 * Sets the LOG_DATA field in the bg_action record as XML elements.
	 * This method sets log data for the current event, it must be called immediately
	 * after calling addNewEvent
	 */
    public void setLogData(Element xmlElement)
    {
        XMLOutputter outputter = new XMLOutputter();
        String logdata = outputter.outputString(xmlElement);
        // The XML text goes through the string overload, so it gets the same "S" prefix.
        setLogData(logdata);
    }

	// Doubles single quotes so a value cannot end its quoted literal in a filter
	private static String escapeQuotes(String value)
	{
		return value.replace("'", "''");
	}

	/**
	 * Null or blank arguments add no clause, and the others are trimmed and quoted. For example
	 * ("Case Open", " wf1 ", null, "") gives action_type=0 and evt_name='Case Open' and
	 * trig_name='wf1'.
	 */
	private String generateFilter(
		String eventName,
		String triggerName,
		String focusObjid,
		String externData)
	{
		// Generate filter

		String filter = "action_type=0 ";

		// A non-empty event name replaces the base text instead of appending to it, so every later
		// clause still follows action_type=0.
		if (eventName != null)                      // don't move it as nested if
		{
			eventName = eventName.trim();
			if (eventName.length() > 0)
				filter = "action_type=0 and evt_name='"
						+ escapeQuotes(eventName)
						+ "'";
		}

		if (triggerName != null)
		{
			triggerName = triggerName.trim();
			if (triggerName.length() > 0)
				filter += " and trig_name='" + escapeQuotes(triggerName) + "'";
		}

		if (focusObjid != null)
		{
			focusObjid = focusObjid.trim();
			if (focusObjid.length() != 0)
				filter += " and focus_objid='" + escapeQuotes(focusObjid) + "'";
		}

		if (externData != null)
		{
			externData = externData.trim();
			if (externData.length() > 0)
				filter += " and extern_data='" + escapeQuotes(externData) + "'";
		}
		return filter;
	}

	/**
	 Activate events in bg_action table. You can automatically activate
	 events on all fields for each event that matches the eventName,
	 triggerName, focusObjid, or extData.
	 @param eventName Name of the event.
	 @param triggerName Name of the trigger object, e.g., workflow,
	 trigger.
	 @param focusObjid Base business object ID.
	 @param externData external data passed from external componet to internal.
	 @param publisherName Publisher name to decide which entries
	 will be activated and assigned to publisher.
	*/
	public void activateEvents(
		String eventName,
		String triggerName,
		String focusObjid,
		String externData,
		String publisherName)
	{
		// setup the filter
		String filter = generateFilter(eventName, triggerName, focusObjid, externData);
		// Appended after generateFilter. With no event name, the base text's trailing space only
		// produces a double space.
		filter +=  " and operation="
				+ EventLogger.OPERATION_PROGRAMMATIC_EVENT;

		// The publisher condition is appended to the filter built above.
		if ((publisherName != null) && (publisherName.length() != 0))
			filter += " and publisher_name='" + escapeQuotes(publisherName) + "'";
		m_boBgAction.setFilter(filter);

		// do a query to get those records
		m_boBgAction.query();

		// Traverse through the list of events
		m_boBgAction.moveFirst();
		while (!m_boBgAction.getEOF())
		{

			// Get the operation of the action

			int operation = ((Integer) m_boBgAction.getValue("operation"))
					.intValue();

			// The filter already limits the rows to this operation, so this test is true for every
			// row that is read.
			if (operation == EventLogger.OPERATION_PROGRAMMATIC_EVENT)
			{
				// The inner pass rewinds and marks every row of the result as unprocessed. Nothing
				// is written here; the rows change only when the object's bulk is updated.
				m_boBgAction.moveFirst();
				while (!m_boBgAction.getEOF())
				{
					// Activate the event
					m_boBgAction.setValue(
						"status_code",
						new Integer(EventLogger.EVENT_STATUS_CODE_UNPROCESSED));
					m_boBgAction.moveNext();
				}
			}
			m_boBgAction.moveNext();
		}

	}

	public void activateEvents(
		String eventName,
		String triggerName,
		String focusObjid,
		String externData)
	{
		activateEvents(
			eventName,
			triggerName,
			focusObjid,
			externData,
			null);
	}

	/**
	 Purge particular events from bg_action table. You can automatically purge
	 events on all fields for each event that matches the eventName,
	 triggerName, focusObjid, or extData.
	 @param eventName Name of the event.
	 @param triggerName Name of the trigger.
	 @param focusObjid Focus object ID.
	 @param externData External data passed from internal to external.
	 @param publisherName Publisher name to decide which entries will be purged.
	*/
	public void purgeEvent(
		String eventName,
		String triggerName,
		String focusObjid,
		String externData,
		String publisherName)
	{
		// Generate filter
		String filter = generateFilter(eventName, triggerName, focusObjid, externData);

		filter += " and operation="
				+ EventLogger.OPERATION_PROGRAMMATIC_EVENT;

		// Same publisher handling as in activateEvents.
		if (publisherName != null && publisherName.length() > 0)
			filter += " and publisher_name='" + escapeQuotes(publisherName) + "'";
		m_boBgAction.setFilter(filter);

		// do a query to get those records
		m_boBgAction.getBulk().query();

		// Start deleting event
		m_boBgAction.moveFirst();
		// deleteAll is called again until the object has no current row. The deletions stay
		// pending on m_boBgAction like any other change.
		while (!m_boBgAction.getEOF())
		{
			// delete all
			m_boBgAction.deleteAll();
		}

	}

	/**
	 Purge particular events from bg_action table. You can automatically purge
	 events on all fields for each event that matches the eventName,
	 triggerName, focusObjid, or extData.
	 @param eventName Name of the event.
	 @param triggerName Name of the trigger.
	 @param focusObjid Focus object ID.
	 @param externData External data passed from internal to external.
	*/
	public void purgeEvent(String eventName, String triggerName, String focusObjid, String externData)
	{
		purgeEvent(eventName, triggerName, focusObjid, externData, null);
	}

	/**
	 Update all the pending actions.
	*/
	public void updateAll()
	{

		// One bg_action row is added for every pending event of every group
		int i = 0, j = 0;

		if (m_EventGrps != null)
			for (i = 0; i < m_EventGrps.size(); i++)
			{
				ArrayList events = (ArrayList) m_EventGrps.get(i);
				for (j = 0; j < events.size(); j++)
				{
					DaEvent evt = (DaEvent) events.get(j);
					// One new bg_action row for each DaEvent of each group.
					m_boBgAction.addNew();
					m_boBgAction.setValue("create_time", m_Form.getSession().getCurrentDate());
					m_boBgAction.setValue("evt_name", evt.getEvtName());
					// Null and empty values leave their column unset; this applies to every
					// optional field below.
					if (evt.getTriggerName() != null && evt.getTriggerName().length() > 0)
						m_boBgAction.setValue("trig_name", evt.getTriggerName());
					if (evt.getEvtSource() != null && evt.getEvtSource().length() > 0)
						m_boBgAction.setValue("event_source", evt.getEvtSource());
					if (evt.getFocObjName() != null && evt.getFocObjName().length() > 0)
						m_boBgAction.setValue("focus_obj_type", evt.getFocObjName());
					if (evt.getFocObjid() != null && evt.getFocObjid().length() > 0)
						m_boBgAction.setValue("focus_objid", evt.getFocObjid());
					if (evt.getTrigObjName() != null && evt.getTrigObjName().length() > 0)
						m_boBgAction.setValue("trig_obj_type", evt.getTrigObjName());
					if (evt.getTrigObjid() != null && evt.getTrigObjid().length() > 0)
						m_boBgAction.setValue("trig_objid", evt.getTrigObjid());
					if (evt.getExternData() != null && evt.getExternData().length() > 0)
						m_boBgAction.setValue("extern_data", evt.getExternData());
					if (evt.getLogData() != null && evt.getLogData().length() > 0)
						m_boBgAction.setValue("log_data", evt.getLogData());
					// Always written, since each DaEvent carries exactly one configured publisher.
					m_boBgAction.setValue("publisher_name", evt.getPublisher());
					// status_code is set only for deferred events. Otherwise the new row keeps
					// whatever default it has.
					if (evt.isDeferredEvent())
						m_boBgAction.setValue("status_code", new Integer(EventLogger.EVENT_STATUS_CODE_DEFER_EVENT));
				}
			}
		// Saves the rows added here together with any activation or purge changes still pending on
		// the same object.
		m_boBgAction.getBulk().updateAll();
		// Releases and rebuilds the object, so the next batch starts on a new bg_action object.
		release();
		// Re-instantiate business objects
		setupBOs();
		// Clear all the data
		clearData();
	}

	private void release()
	{
		m_boBgAction.release();
	}

	private void clearData()
	{
		// The groups are emptied and the list is dropped, so a setLogData before the next
		// addNewEvent finds nothing to change.
		if (m_EventGrps != null)
		{
			for (int j = 0; j < m_EventGrps.size(); j++)
			{
				ArrayList evtGrp = (ArrayList) m_EventGrps.get(j);
				evtGrp.clear();
			}
			m_EventGrps.clear();
			m_EventGrps = null;
		}
	}

	static final int EVENT_STATUS_CODE_UNPROCESSED = 0;
	static final int EVENT_STATUS_CODE_DEFER_EVENT = 30;

	/***********************************************************************************
	 * Event Header related constants
	 ***********************************************************************************/
	static final int EVENT_HEADER_EVENT_ACTIVE = 0;
	/**
	 * Only headers of this generation type that are not flagged inactive are loaded into the
	 * publisher map.
	 */
	static final int EVENT_HEADER_EVENT_GENERATION_TYPE_PROGRAMMATIC_EVENT = 3;

	/**
	 * Appended to both the activateEvents filter and the purgeEvent filter.
	 */
	static final int OPERATION_PROGRAMMATIC_EVENT = 0;
}
