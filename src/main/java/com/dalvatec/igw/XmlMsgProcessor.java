/*
 * Command-line entry point passing its arguments to an XmlIGWProcessor's main.
 */
package com.dalvatec.igw;

import com.dalvatec.jmshandler.XmlIGWProcessor;

public class XmlMsgProcessor
{     
  public static void main(String args[]) {
	  XmlIGWProcessor p = new XmlIGWProcessor();	
	  p.main(args);

  }
}
