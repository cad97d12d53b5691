/*
 * Fills a popup load bean with the current user's id and login name and, in UIF mode, with a
 * notifier servlet address and protocol settings from session config items. A configured servlet
 * list is walked in a round-robin order shared by all instances, and each entry is probed with an
 * alive request until one answers OK. Without a list, the application server's own address and
 * port are used. setContext has to supply the context root before retrieve, since it prefixes the
 * probe path.
 */
package com.dalvatec.notifier.popup.loadbean;

import com.mellano.fesdk.webframework.CrmAppMode;
import com.dalvatec.cbo.AppSrvrSpHelper;
import com.dalvatec.clntsvrcommon.CNRConst;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.LoadBeanImpl;

import java.io.InputStream;
import java.net.URL;

public class  NotifierPopupLB
extends LoadBeanImpl
{

	public final static String USEROBJID = "USEROBJID";
	public final static String USERNAME		  ="USERNAME";
	public final static String CNRSERVERIP         ="CNRSERVERIP";
	public final static String CNRSERVERPORT       ="CNRSERVERPORT";
	public final static String CNRLOGINSCHEME       ="CNRLOGINSCHEME";
	public final static String CNRDATAREQSCHEME       ="CNRDATAREQSCHEME";
	public final static String CNRDATAREQUESTPORT  ="CNRDATAREQUESTPORT";
	public final static String CNRPOLLINGIPS  ="CNRPOLLINGIPS";
	public final static String PLUGINHTTPSPORT  ="PLUGINHTTPSPORT";
	public final static String CNRPOLLINGAPPLET  ="CNRPOLLINGAPPLET";
	
	
	protected NotifierPopupLB m_beanNotifierPopup;
	private BeanFactory	m_beanFactory;
	/**
	 * Index of the last list entry handed out, shared by all instances and read or changed only
	 * under the class lock; -1 makes the first request start at entry 0.
	 */
	public static int m_lLastPMServletReturned = -1;
   public final static String CNRISIPPROVIDED  ="CNRISIPPROVIDED";


   private String m_strScheme = "http";
	private String m_strContextRoot = null;
   private boolean [] m_bFirstTime = {true};
   private boolean [] m_bFirstTimePort = {true};

	public void setContext(String strContext)
	{
		m_strContextRoot = strContext;
	}

	    /**
     *	initialize, store the {@link BeanFactory} instance, which can be used to create the
     *	sub {@link LoadBean}
     *
     *	@param beanFactory The instance of {@link BeanFactory}
     */
    public void init(BeanFactory beanFactory)
    {
    	// Store the {@link BeanFactory} instance, which can be used to create the sub
		//	{@link LoadBean}
		m_beanFactory = beanFactory;
    }


    public void retrieve()
    {
		setAttribute(USEROBJID, m_ClfySession.getItem("user.id").toString());
		setAttribute(USERNAME, m_ClfySession.getItem("user.login_name").toString());
		// Server location and notifier settings are added only in UIF mode; user id and login name
		// are always set.
		if(CrmAppMode.isUifMode())
		{
			getPMServletLocation();
			getClfyNotifierInfo();
		}
    }

	public void release()
	{
		super.release();
	}



	public void getPMServletLocation()
   {
      try
      {
         if(m_ClfySession.getItem("Config_itm.PMServlet_locations.str_value")!=null)
         {
            String strPMServletsData = m_ClfySession.getItem("Config_itm.PMServlet_locations.str_value").toString();
            // Entries are separated by ';' and each holds comma-separated IP, port and optional
            // data-request port.
            String[] strPMServletsArray = strPMServletsData.split(";");
            
            int i, count = strPMServletsArray.length;
            String strPMServletData = null;
            String[] strPMServletInfo = null;
            String strFakeLoc ="";
            
            boolean bfound = false;
            // round-robin over the configured servlets, starting after the last one returned
            for(i =0; i<count; i++){
               int nIndex;
               synchronized (NotifierPopupLB.class)
               {
                  // Advance with wraparound: with 3 entries and a last index of 2 the next is 0,
                  // and an index above count - 1, left by a longer list, also resets to 0.
                  if(m_lLastPMServletReturned < (count - 1) )
                     m_lLastPMServletReturned ++;
                  else
                     m_lLastPMServletReturned = 0;
                  nIndex = m_lLastPMServletReturned;
               }
               
               strPMServletData = strPMServletsArray[nIndex];
               strPMServletInfo = strPMServletData.split(",");
               // The loop runs count times, but other requests advance the shared index too, so
               // one call may test an entry twice and skip another.
               bfound = isValidPMServlet(strPMServletInfo[0], strPMServletInfo[1]);
               if(bfound)
                  break;
            }
            
            // When no entry answers, a fixed fallback triple is published instead, so the IP and
            // both ports are still set.
            if(!bfound)
            {
               System.out.println("none of the entries in table_config_itm are working");
               strFakeLoc = "xxxx,0,0";
               strPMServletInfo = strFakeLoc.split(",");
            }
            setAttribute(CNRSERVERIP, strPMServletInfo[0]);
            setAttribute(CNRISIPPROVIDED, "TRUE");
            
            // Port and data-request port are published only when the entry has a second and third
            // field.
            if(strPMServletInfo.length <=1)
               return;
            
            setAttribute(CNRSERVERPORT, strPMServletInfo[1]);
      
            if(strPMServletInfo.length <=2)
               return;
            
            setAttribute(CNRDATAREQUESTPORT, strPMServletInfo[2]);
         }
         else
         {
		      // Without a configured list, the IP and port come from the application server
		      // helper, overriding the localhost and 9080 defaults.
		      setAttribute(CNRISIPPROVIDED, "FALSE");
      
            String cnrServerIp = "localhost";
            String cnrServerPort = "9080";
         
            AppSrvrSpHelper appHelper = new AppSrvrSpHelper();
            cnrServerPort = appHelper.getServerPort(m_strScheme, m_bFirstTime);
            cnrServerIp = appHelper.getServerAddress(m_strScheme,  m_bFirstTimePort);
            setAttribute(CNRSERVERIP, cnrServerIp);
            setAttribute(CNRSERVERPORT, cnrServerPort);
         }

      }
      catch(Exception e)
      {
			System.out.println("Exception in MediaControllerLB:getPMServletLocation - " + e.toString());
      }
   }

   /**
    * Returns true only when a GET to the servlet's alive request answers with text containing the
    * OK status; any exception, such as a non-numeric port or a refused connection, yields false.
    */
   private boolean isValidPMServlet(String strIp, String strPort)
   {
      int             nBytes = 0;
      byte[]          arrBytes = new byte[1024];
      boolean         bRet = false;
      try
      {
      	String strLoginProtocol = null;				
      	if (m_ClfySession.getItem("Config_itm.PMServlet_login_protocol.str_value")!=null)
			{
         	strLoginProtocol = m_ClfySession.getItem("Config_itm.PMServlet_login_protocol.str_value").toString();
         }
         else
         {
         	strLoginProtocol = m_strScheme;
         }
			String strFile    = m_strContextRoot + "/PMServlet?&rq_type=" + CNRConst.CNR_CHK_ALIVE;
         // An empty or null port becomes -1, which java.net.URL treats as the protocol's default
         // port.
         int             nPort = (strPort == null || strPort.length() == 0) ? -1 : Integer.parseInt(strPort);
         URL             url = new java.net.URL(strLoginProtocol.toLowerCase(), strIp, nPort, strFile);
         InputStream     in = url.openStream();
         try
         {

         // A single read of at most 1024 bytes is taken, so the OK status must appear in that
         // first chunk; -1 at end of stream leaves false.
         nBytes      = in.read(arrBytes, 0, arrBytes.length);
         if( nBytes >= 0 )
         {
             String message  = new String(arrBytes, 0, nBytes, "UTF8");
             
             if( message.indexOf(CNRConst.CNR_STATUS_OK) >= 0 )
                bRet = true;
         }
         }
         finally
         {
            in.close();
         }
      }
      catch(Exception e)
      {
         System.out.println("Exception in MediaControllerWB:isValidPMServlet: " + e.toString());
      }
      return bRet;
   }


	/**
	 * Copies each optional config item to its attribute only when present, leaving absent ones
	 * unset.
	 */
	private void getClfyNotifierInfo()
	{	
		if (m_ClfySession.getItem("Config_itm.PMServlet_login_protocol.str_value")!=null)
		{
			setAttribute(CNRLOGINSCHEME, m_ClfySession.getItem("Config_itm.PMServlet_login_protocol.str_value").toString());
		}
		if (m_ClfySession.getItem("Config_itm.PMServlet_datarequest_protocol.str_value")!=null)
		{
			setAttribute(CNRDATAREQSCHEME, m_ClfySession.getItem("Config_itm.PMServlet_datarequest_protocol.str_value").toString());
		}
		if (m_ClfySession.getItem("Config_itm.PMServlet_polling_ips.str_value")!=null)
		{
			setAttribute(CNRPOLLINGIPS, m_ClfySession.getItem("Config_itm.PMServlet_polling_ips.str_value").toString());
		}	
	  	if (m_ClfySession.getItem("Config_itm.PMServlet_plugin_ssl_port.i_value")!=null)
      {
         setAttribute(PLUGINHTTPSPORT, m_ClfySession.getItem("Config_itm.PMServlet_plugin_ssl_port.i_value").toString());
		}
		if (m_ClfySession.getItem("Config_itm.PMServlet_polling_pmapplet.str_value")!=null)
      {
         // The polling applet flag is upper-cased, e.g. "true" becomes "TRUE".
         setAttribute(CNRPOLLINGAPPLET, m_ClfySession.getItem("Config_itm.PMServlet_polling_pmapplet.str_value").toString().toUpperCase());
		}
	}

}
