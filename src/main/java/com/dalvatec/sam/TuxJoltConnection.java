/*
 * Wraps one Jolt session and runs remote services over it, with parameters passed in maps.
 * createTuxConnection must run first to open the session from configuration. executeService then
 * checks that the session is alive, loads the input map through fillInputs, makes the call, and
 * writes the results back through extractOutputs. Both directions use one list delimiter: a
 * delimited string becomes several occurrences of a field, and several occurrences come back as
 * one delimited string.
 */
package com.dalvatec.sam;

import bea.jolt.JoltDefinition;
import bea.jolt.JoltException;
import bea.jolt.JoltMessage;
import bea.jolt.JoltParam;
import bea.jolt.JoltRemoteService;
import bea.jolt.JoltSession;
import bea.jolt.JoltSessionAttributes;
import bea.jolt.SessionException;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.util.Iterator;
import java.util.Map;

class TuxJoltConnection extends ConnectionBase {

	TuxJoltConnection (String name, ResourceBase baseService, IEnvConfig config)
	{
		m_hConfig = config;
		m_strServiceName = name;
		m_baseService = baseService;
	}

	/**
	 * Returns this, so createServiceConnection can hand back the same object. Failures are
	 * rethrown as ConnectionError with the connection name and the exception text.
	 */
	TuxJoltConnection createTuxConnection (Session cboSession,
											String strHost, String strUser,
											String strPwd, String strUserDom )
	{
		String userRole	 = null;
		String appPassword = null;
		String pwd = strPwd;
		String isClarifyFdServer = null;

		try
		{
			// Without configuration, the role and application password fall back to the same fixed
			// defaults that readString is given.
			if(m_hConfig != null)
			{
				userRole = m_hConfig.readString("jolt_user_role", "clarify");
			}
			else
			{
				userRole = "clarify";
			}

			if(m_hConfig != null)
			{
				appPassword = m_hConfig.readString("jolt_appliction_password", "clarify");
			}
			else
			{
				appPassword = "clarify";
			}

			if(m_hConfig != null)
			{
				isClarifyFdServer = m_hConfig.readString("clarify_FDServer", "N");
			}

			// Only when configuration exists and the FD-server flag is "Y", in any case, does the
			// user password gain one trailing space. For example, "secret" is sent as "secret ".
			if(isClarifyFdServer != null)
			{
				if(isClarifyFdServer.compareToIgnoreCase("Y") == 0)
				{
					pwd += " ";
				}
			}

			sattr = new JoltSessionAttributes();
			sattr.setString("APPADDRESS", strHost);
			sattr.setInt("IDLETIMEOUT", 0);

			tuxSession = new JoltSession(sattr, strUser, userRole, pwd, appPassword);
		}
		catch( SessionException  e)
		{
			String params[] = new String[2];
			params[0] = m_strServiceName;
			params[1] = e.toString() + e.getErrno();
			throw new ConnectionError(cboSession, "TUXService.createTuxConnection",
									"SAM_TUX_JOLTSESSION_EXCEPTION", params);
		}
		catch (Exception e )
		{
			String params[] = new String[2];
			params[0] = m_strServiceName;
			params[1] = e.toString();
			throw new ConnectionError(cboSession, "TUXService.createTuxConnection",
									"SAM_TUX_CREATING_JOLT_SESSION_FAILED", params);
		}

		return (this);
	}

	/**
	 * Each map key names a Jolt field, and each array element is written as that field's
	 * occurrence at the same index. Null map values are skipped entirely, while null elements
	 * inside an array are sent as empty strings.
	 */
	void fillInputs(Map inputs, JoltRemoteService tuxService, char delimiter)
	{

		for( Iterator inValues = inputs.keySet().iterator(); inValues.hasNext();)
		{
			String nextKey = (String)inValues.next();
			Object tempObject, tuxparam[];
			tuxparam = null;
			tempObject = inputs.get(nextKey);

			if( tempObject == null) {
				// Skip nulls
				continue;
			} else if( tempObject instanceof String ) {
				// Strings are split on the delimiter by SamBase.splitString. If the result is an
				// array, each part becomes its own occurrence.
				tempObject = SamBase.splitString((String)tempObject, delimiter);
			}

			if( tempObject.getClass().isArray()) {
				tuxparam = (Object[])tempObject;
			} else {
				// Wrap a single non-array value in an array
				tuxparam = new Object[1];
				tuxparam[0] = tempObject;
			}

			int max = tuxparam.length;
		  for( int index = 0; index < max; index++) {
					Object value = tuxparam[index];

					if( value == null) {
						// Send null members as empty strings
						value = "";
					}
					// Integer, Double, Float and Short use the typed setters. Any other type, such
					// as Long or Byte, is sent as its toString text.
					if( value instanceof String) {
						tuxService.setStringItem(nextKey, index,
												 (String)value);

					} else if( value instanceof Integer) {
						tuxService.setIntItem(nextKey, index,
											  ((Integer)value).intValue());
					} else if(value instanceof Double) {
						tuxService.setDoubleItem(nextKey, index,
												 ((Double)value).doubleValue());
					} else if( value instanceof Float) {
						tuxService.setFloatItem(nextKey, index,
												((Float)value).floatValue());
					} else if( value instanceof Short) {
						tuxService.setShortItem(nextKey, index,
												((Short)value).shortValue());
					} else {
						tuxService.setStringItem(nextKey, index,
												 value.toString());
					}
				}
		} // end of inputs handling
	}

	/**
	 * Only keys already in the output map are read, and each key's value is replaced with the
	 * result, so the caller chooses the fields by the keys it supplies.
	 */
	void extractOutputs(JoltRemoteService tuxService,
						Map outputs, char delimiter) {

		int maxocc,occ;
		JoltMessage myOutputs = tuxService.getOutputs();
		JoltDefinition messageDef = myOutputs.getDefinition();
		JoltParam jparam;
		int currentType;
		for(Iterator outValues = outputs.keySet().iterator(); outValues.hasNext();)
		{

			String nextKey = (String) outValues.next();

			// The occurrence count sizes the result array. Each occurrence is read using the type
			// from the message definition, and the class's zero or empty defaults apply when an
			// item is absent.
			maxocc = tuxService.getOccurrenceCount(nextKey);
			jparam = messageDef.getParam(nextKey);
			currentType = jparam.getType();

			// Jolt parameter type codes: 0 short, 1 int, 2 byte, 3 float, 4 double, 5 string
			Object[] params = new Object[maxocc];
			for(occ = 0;occ < maxocc ;occ++) {
			if(currentType == 1) {

				params[occ] = new Integer(tuxService.getIntItemDef(nextKey,occ,defaultInt));
			} else if(currentType == 5) {
				String s = tuxService.getStringItemDef(nextKey,occ,defaultString);
				params[occ] = s;
			} else if (currentType == 3) {
				params[occ] = new Float(tuxService.getFloatItemDef(nextKey,occ,defaultFloat));
			} else if (currentType == 4) {
				params[occ] = new Double(tuxService.getDoubleItemDef(nextKey,occ,defaultDouble));
			} else if (currentType == 0) {
				params[occ] = new Short(tuxService.getShortItemDef(nextKey,occ,defaultShort));
			} else if (currentType == 2) {
				params[occ] = new Byte(tuxService.getByteItemDef(nextKey,occ,defaultByte));
			}
			}

			// Zero occurrences store null, and one occurrence stores the typed value itself. More
			// are joined as text: ints 4, 7 and 9 with delimiter '~' become "4~7~9".
			if( params.length == 0) {
				outputs.put( nextKey, null);
			} else if( params.length == 1) {
				outputs.put( nextKey, params[0]);
			} else {
				// Need to combine the members of the array into a string
				StringBuffer outList = new StringBuffer(params[0].toString());
				for(int n = 1; n < params.length; n++) {
					outList.append(delimiter);
					outList.append(params[n].toString());
				}
				outputs.put(nextKey, outList.toString());
			}
			}
	}

	/**
	 * The session must already be open from createTuxConnection. The delimiter is the first
	 * character of the list_delimiter setting, '~' by default.
	 */
	void executeService(Session cboSession, String strServiceName,
						Map inputs, Map outputs)
	{
		if (tuxSession.isAlive())
		{
			try
			{
				char delimiter = cboSession.getApp().getEnvConfigItem(
										"list_delimiter", "~").charAt(0);
				// Call remote service ServiceName
				JoltRemoteService tuxService = new JoltRemoteService(strServiceName, tuxSession);

				// clear() empties the service's buffers before the inputs are set. Inputs must be
				// filled before call, and the outputs are read only after it.
				tuxService.clear();

				fillInputs (inputs, tuxService, delimiter);

				tuxService.call(null);

				extractOutputs(tuxService, outputs, delimiter);
			}
			catch (ConnectionError e)
			{
				// ConnectionError and JoltException are rethrown as ConnectionError, and other
				// exceptions as CboError. Each has its own error code and carries the connection
				// name and the cause text.
				String params[] = new String[2];
				params[0] = m_strServiceName;
				params[1] = e.toString();

				throw new ConnectionError(cboSession, "TuxService.executeService",
										"SAM_TUX_SERVICE_EXECUTION_FAILED" , params);
			}
			catch (JoltException e1)
			{
				String params[] = new String[2];
				params[0] = m_strServiceName;
				params[1] = e1.toString();

				throw new ConnectionError(cboSession,"TuxService.executeService",
										 "SAM_TUX_SERVICE_FAILED_JOLT_EXCEPTION", params);
			}
			catch (Exception e2)
			{
				String params[] = new String[2];
				params[0] = m_strServiceName;
				params[1] = e2.toString();

				throw new CboError (cboSession, "TuxService.executeService",
									"SAM_TUX_EXCEPTION_OCCURRED", params);
			}
		}
		else
		{
			throw new ConnectionError(cboSession, "TuxService.executeService",
									 "SAM_TUX_JOLT_SESSION_NOT_ALIVE", null);
		}
	}

	protected void close(Session session)
	{
		try
		{
			// The session is ended whenever it is still alive. Errors while ending it are
			// ignored.
			if(tuxSession != null && tuxSession.isAlive()) {
				tuxSession.endSession();
			}
		} catch (Exception e) {}
	}

	protected void finalize() {
		// Finalization ends the Jolt session if it is still alive.
		close(null);
	}	// finalize()

	void log (String str)
	{
		System.out.println(str);
	}

	IEnvConfig m_hConfig = null;
	String m_strServiceName = null;
	ResourceBase m_baseService = null;

	String m_strUserName;
	String m_strPassWord;
	String m_strHostId;
	String m_strDomainInfo;

	JoltSession tuxSession;
	JoltSessionAttributes sattr;
	JoltRemoteService cbExeSub;

	static final short defaultShort = 0;
	static final int defaultInt = 0;
	static final String defaultString = "";
	static final byte defaultByte = 0;
	static final float defaultFloat = 0;
	static final double defaultDouble = 0;

	/** Default list delimiter character */
	static char delimiterChar = '~';
}
