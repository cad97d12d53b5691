/*
 * Cuts inbound email text at the earliest point where any of a set of regular expressions matches.
 * The expressions come from the map given to setRegExp or, if none was given, from the
 * EmailManager/TextScrubExpression configuration node. They are compiled on the first executeImpl
 * and reused, so later map changes have no effect. The caller sets the text, optionally sets the
 * map, runs executeImpl and reads getText.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.email.beans.EmailXBBase;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextScrubXB extends EmailXBBase {
   private final String ACTIONNAME = "com.dalvatec.email.actions.inbound.TextScrubXB";
   protected String m_strOriginalText = null;
   protected String m_strScrubbedText = null;
   /**
    * Only the values are used as expressions; keys and iteration order do not change the result,
    * since the earliest match wins.
    */
   protected Map m_mapRegExp = null;
   
   /**
    * The expressions compiled on this instance's first run, from its own map.
    */
   protected volatile Pattern[] m_Patterns = null;

   public void setText(String strText){
     m_strOriginalText = strText;
   }

   public void setRegExp(Map mapRegExp) {
       m_mapRegExp = mapRegExp;
   }
 
   public void setRegExp(){
     m_mapRegExp = null;
   }
 
  public String getText() {
     return m_strScrubbedText;
  }

  // Compiles the scrub expressions once, from the map or else from the environment configuration
  protected synchronized void init(Application app, Map mapRegExp){
	  // A map passed after this instance's patterns exist is ignored.
	  if (m_Patterns != null) {
		 return;
	  }
	  Vector vec = new Vector();
	  IEnvConfig cfg = null;
	  String strExpr = null;
	  if(mapRegExp == null){
	  	 // Every key under the node is read and a null value is skipped; an invalid expression
	  	 // throws PatternSyntaxException out of init.
	  	 cfg = app.getEnvConfigNode(null);
	  	 cfg = cfg.readNode("EmailManager/TextScrubExpression");
	  	 Enumeration enumr = cfg.enumKeys();
	  	 while (enumr.hasMoreElements()) {
		  	 strExpr = cfg.readString((String) enumr.nextElement(), null);
		  	 if (strExpr != null) {
		  		 vec.add(Pattern.compile(strExpr));
		  	 }	  	 
	  	 }
	  }
	  else {
	     Iterator itr = mapRegExp.entrySet().iterator();
	     while (itr.hasNext()){
		   	 strExpr = (String) ((Map.Entry) itr.next()).getValue();
			 vec.add(Pattern.compile(strExpr));
	     }
	  }
	  // With no expressions the array is empty and executeImpl returns the text unchanged.
	  m_Patterns = (Pattern[])vec.toArray(new Pattern[vec.size()]);
  }
   
   // Cuts the text at the earliest match of any scrub expression
   @Override
   public void executeImpl( BoContext boContext) {

	  // The volatile read skips locking once patterns exist, and init checks again under the lock.
	  if (m_Patterns == null){
	     init(boContext.getSession().getApp(), m_mapRegExp);
	  }
      int[] arrPos = new int[m_Patterns.length];
      for(int i = 0; i < m_Patterns.length; i++){
    	Matcher matcher = m_Patterns[i].matcher(m_strOriginalText);
        if (matcher.find()){
        	arrPos[i] = matcher.start();
        }
        else{
        	arrPos[i] = -1;
        }
      }
      // Takes the smallest non-negative position: positions {-1, 40, 12} give 12, so characters 0
      // to 11 remain, and a match at 0 yields an empty string.
      int nPos = -1;
      for(int i = 0; i < arrPos.length; i++){
        if (nPos == -1){
        	if (arrPos[i] >= 0){
        		nPos = arrPos[i];
        	}
        }
        else{
        	if (arrPos[i] >= 0 && arrPos[i] < nPos){
        		nPos = arrPos[i];
        	}
        }
      }
      
      if (nPos < 0){
      	  m_strScrubbedText = m_strOriginalText;
      }
      else{
        m_strScrubbedText = m_strOriginalText.substring(0, nPos);
      }

   }
}
