/*
 * Carries one user message with its id, owner name, text and arrival date, plus a send-attempt
 * count that every constructor resets to zero. The read, selected and system-message flags are
 * held as strings.
 */
package com.dalvatec.notifier;

class mns_msg
{
   String objid;
   String user_name;
   String message;
   String arrive_date;
   int nSendAttempts;
   boolean bSent = false;
   /**
    * Title and color stay null unless the second or fourth constructor supplies them.
    */
   String jeoTitle;
   String jeoColor;
   /**
    * Only the second constructor sets this; otherwise it stays 0.
    */
   long sequenceId;
   String strIsRead;
   String strIsSelected;
   String strIsSystemMessage;
mns_msg(String strObjid, String strUserName, String strMessage, String strArrive_date)
{
	objid=strObjid;
	user_name=strUserName;
	message=strMessage;
	arrive_date = strArrive_date;
	nSendAttempts=0;
	// Here and in the second constructor the flags default to "false", "false" and "0"; the other
	// two constructors copy them from the arguments.
	strIsRead =new String("false");
	strIsSelected =new String("false");
	strIsSystemMessage="0";
}
mns_msg(String strObjid, String strUserName, String strMessage, String strArrive_date, String strJeoTitle, String strJeoColor, long lsequenceId)
{
	objid=strObjid;
	user_name=strUserName;
	message=strMessage;
	arrive_date = strArrive_date;
	nSendAttempts=0;
	strIsRead =new String("false");
	strIsSelected =new String("false");
	strIsSystemMessage="0";
	jeoTitle = strJeoTitle;
	jeoColor=strJeoColor;
	sequenceId = lsequenceId;
}
mns_msg(String strObjid, String strUserName, String strMessage, String strArrive_date, String strSelected, String strSystem, String strRead)
{
	objid=strObjid;
	user_name=strUserName;
	message=strMessage;
	arrive_date = strArrive_date;
	nSendAttempts=0;
	strIsRead =strRead;
	strIsSelected =strSelected;
	strIsSystemMessage=strSystem;
}
mns_msg(String strObjid, String strUserName, String strMessage, String strArrive_date, String strSelected, String strSystem, String strRead, String strJeoTitle, String strJeoColor)
{
	objid=strObjid;
	user_name=strUserName;
	message=strMessage;
	arrive_date = strArrive_date;
	nSendAttempts=0;
	strIsRead =strRead;
	strIsSelected =strSelected;
	strIsSystemMessage=strSystem;
	jeoTitle=strJeoTitle;
	jeoColor=strJeoColor;
}
}
