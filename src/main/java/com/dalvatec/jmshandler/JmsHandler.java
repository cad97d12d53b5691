package com.dalvatec.jmshandler;

/**
 *  This class starts the XmlGateway
 * 
 */
public class JmsHandler
{
	public static void main(String[] args)
	{

		// Command-line arguments pass through unchanged to XmlIGWProcessor.
		XmlIGWProcessor igwProc = new XmlIGWProcessor();
		igwProc.main(args);
	}
}
