/*
 * Command-line tool that reads the configuration stored in the database through DBconUtil's reader
 * and saves it as files in the folder given as the single argument. The process exits with 0 on
 * success or after printing help, and with -1 on a wrong argument count or a ConfigException.
 */
package com.dalvatec.config;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.XMLFileToResourceImpl;
import com.mellano.config.core.model.XMLToResource;

/**
 * <code>{@link DumpASCdBconfigToFiles}</code> - stand-alone application for dump configuration 
 *                                                                                    from DB to files.
 *
 */
public class DumpASCdBconfigToFiles  {
    
    private static DBconUtil sDbConUtil;
    private static ConfigManager sConfigManager;
	
	public static void main(String[] args) {
		// Exactly one argument is required, and "-help" as that argument only prints the
		// description.
		if(args.length != 1) {
			System.out.println("Usage: dump_configuration [-help] | <<output Folder>>");
			System.exit(-1);
		}
		else if(args[0].equals("-help")) {
			System.out.println("This script creates the ASC *.conf files from the configuration residing in CRM table ADP_CONFIG. \n" +
					           "The script should be invoked with one parameter, which is the destination directoy to which *.conf files will be written.");
			System.exit(0);
		}
		else {
			System.out.println("dumping configuration into folder: " +  args[0]);
		}

		try {									
			XMLToResource xmlResource = null;
			if (sDbConUtil == null) {
				sDbConUtil = new DBconUtil();
			}		

			xmlResource = sDbConUtil.newASCxmlToResourceObj();
			sConfigManager = ConfigManager.getInstance();	
			// When no reader is returned, nothing is written and the exit code is still 0.
			if(null != xmlResource) {
				sConfigManager.initialize(xmlResource);
				sConfigManager.saveAs(new XMLFileToResourceImpl(args[0]));
			}											
			System.exit(0);
		}
		catch(ConfigException e) {
			System.out.println("---> !!! Error dumping of ASC config. Error is: " + e.getMessage());
			System.exit(-1);
		}
		
	}															    
		
}
