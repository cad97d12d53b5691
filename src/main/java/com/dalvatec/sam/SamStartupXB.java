package com.dalvatec.sam;

import mellano.core.datapath.CoreDataPath;
import mellano.core.util.ConvertType;
import mellano.core.util.CoreConvertTypeHandler;
import mellano.core.util.VoClass;
import mellano.epi.mapping.DataMapper;

import com.dalvatec.cb2ejb.EjbAdapter;
import com.dalvatec.cb2ejb.TraceDispatch;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.cbo.XBeanImpl;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * This class is responsible for starting the adapter layer.
 */
public class SamStartupXB extends XBeanImpl implements NonEnlistable {
  
  /**
  This method is invoked by the framework immediately prior to the
  <b>NonEnlistable.executeImpl()</b> method.
  @param boContext The BO execution environment.
  */
  @Override
  protected void preExecute(BoContext boContext) {}

  /**
   * This method is invoked by the framework when this bean is invoked.
   * @param boContext The BO execution environment.
   */
  @Override
  protected void executeImpl(BoContext boContext) {
    // One class-wide lock covers all of initialization, so concurrent first calls run it once.
    // m_bInitDone is read and written only inside this lock.
    synchronized( SamStartupXB.class ) {
        executeImpl_( boContext );
    }
  }
  
  private void executeImpl_(BoContext boContext) {
    // The flag is static, so after one complete run every later invocation on any instance skips
    // everything. A run that throws leaves it false, and the next invocation repeats the steps
    // again.
    if ( m_bInitDone )
        return;
    
    CoreConvertTypeHandler cth;
    try {
        // The webframework conversion handler is optional. Any failure loading or registering it
        // is ignored.
        cth = (CoreConvertTypeHandler)VoClass.newInstance(
        "com.dalvatec.webframework.XBeanUtil");
        ConvertType.addExternConvertTypeHandler(cth);
    } catch(Throwable fiii) {}

	Application app = boContext.getSession().getApp();
	
	VoClass.addHideFieldList(m_HideFieldList, m_HideFieldList);
	
    CoreDataPath.addDataPathHandler(new SamDataPathHandler());
	
    //make sure the resource manager is created
    ServerActionMgr.getResource(boContext.getSession(), "LocalJava");
    //trace the resource manager's diagnostic info
    app.traceAlways_(ServerActionMgr.getDiagnosticInfo(boContext.getSession()));
	
	EjbAdapter.g_TraceDispatch = new TraceDispatch() {
		private Application m_App;
		public void setTraceHandler(Object ob) {
			m_App = (Application)ob;
		}
		public void trace(String topic, int level, String info,
			Throwable err) {
			// Tracing does nothing until setTraceHandler has supplied an application.
			if ( m_App != null )
			m_App.trace(topic, new SeverityLevel(level), info, err);
		}
	};
	EjbAdapter.g_TraceDispatch.setTraceHandler(app);
	
	// getting the DatamapInitializationFiles file names from the clarify-env
	ArrayList xmlFileNames = null;
	IEnvConfig iec = app.getEnvConfigNode("clarifyenv/DataMapper/DatamapInitializationFiles/File");
	// Without this config node the DataMapper is not initialized at all. With the node but no file
	// entries, it is initialized without file names.
	if (iec != null) {
		xmlFileNames = new ArrayList();
		Enumeration enumr = iec.enumChildren();
		while (enumr.hasMoreElements())
			xmlFileNames.add(enumr.nextElement());
	}

	if (xmlFileNames != null) {
		if (xmlFileNames.size() <= 0)
			DataMapper.initialize(boContext.getSession());
		else {
			String[] names = (String[])xmlFileNames.toArray(new String[0]);
			DataMapper.initialize(boContext.getSession(), names);
		}
		String strVal = app.getEnvConfigItem("clarifyenv/DataMapper/DataMapValidation", "");
		// Only "true", in any case, turns validation on. A missing item reads as empty and leaves
		// it off.
		boolean bValidate = strVal.compareToIgnoreCase("true") == 0;
		DataMapper.setDataMapValidation(bValidate);
		DataMapper.setAttributeValidation(bValidate);
	}
	
	m_bInitDone = true;
  }
  
  /**
  This method is invoked by the framework immediately after the
  <b>NonEnlistable.executeImpl()</b> method.
  @param boContext The BO execution environment.
  */
  @Override
  protected void postExecute(BoContext boContext) {}

  private static boolean m_bInitDone = false;
  private static String[] m_HideFieldList =
  		{"com.dalvatec.xvobase.ClfyObjid:TableName",
  		"com.dalvatec.xvobase.ClfyObjid:ObjType"};

}
