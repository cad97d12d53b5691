package com.dalvatec.igw;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.xmlengine.KXngEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one file of CLFY_XML requests under a CLFY_XML_REQ_LIST root and sends each request to the
 * XML engine on a single logged-in session. Responses, failed requests and a log are written next
 * to the input file. The inner SAX handlers share this instance's fields, so one instance handles
 * one file.
 */
public class XmlMsgReqFileProcessor
{
    private static final String EMPTY_LINE           = "";
    private static final String LINE_MSG_DELIM       = "--------------------------------------------------------";
    private static final String TOTAL_MSG_DELIM      = "========================================================";
    private static final String NEW_LINE             = System.getProperty("line.separator");
    private static final String XML_SUFFIX           = ".xml";
    private static final String XML_HEADER           = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String REQ_FILE_ROOT_ELM_NAME = "CLFY_XML_REQ_LIST";
    private static final String RESP_FILE_ROOT_ELM_NAME = "CLFY_XML_RESP_LIST";
    private static final String CLFY_XML_ROOT_ELM_NAME  = "CLFY_XML";

    private static final String FLAG_HELP       = "-help";
    private static final String FLAG_INPUT_FILE = "-input_file";
    private static final String FLAG_USER       = "-user";
    private static final String FLAG_PASSWORD   = "-password";
    private static final String FLAG_ON_ERROR   = "-on_error";
    private static final String FLAG_EXT_LOGIN  = "-externalLogin";
    private static final String FLAG_VERBOSE    = "-verbose";



    /*
     * Class Variables
     */
    private static FileWriter failedReqsFile = null;
    /**
     * These writers are static and opened once per run. The two XML outputs are well-formed only
     * after closeOutputFiles writes their closing root tags.
     */
    private static FileWriter responsesFile  = null;
    private static FileWriter logFile        = null;

    /*
     * Instance Variables
     */
     private   boolean isRootElement    = true;
     /**
      * Set on any failed request and never reset during a run. It changes behaviour only when
      * isOnErrContinue is false.
      */
     private   boolean abortOccured     = false;
     private   File inFile;
     private   String username;
     private   String password;
     private   boolean isExternalLogin  = false;
     private   boolean isVerbose        = false;
     private   boolean isOnErrContinue  = false;
     /**
      * Holds the request being rebuilt as text. It is cleared at document start and at each
      * CLFY_XML start.
      */
     private   StringBuffer reqStrBfr    = new StringBuffer();
     private   int reqCount              = 0;
     private   int errReqCount           = 0;
     private   int successReqCount       = 0;
     private   int xmlEngineCount        = 0;
     private   int copiedReqCount        = 0;
     /**
      * Set in parseInputFile and always at least 1, so the modulo in endElement never divides by
      * zero.
      */
     private   int logMsgInterval;
     private   Session clfySession;
     private   KXngEngine xmlEngine;
     private   SAXParserFactory saxPrsFact;




    private XmlMsgReqFileProcessor()
    {
        //this class is not to be instanticiated by using this constuctor
        // only the constructor with parameters can be used.
    }

    /**
     * Readability is checked first so a bad path fails before any output file or session is
     * created. The factory is not namespace aware, so the handlers get the full tag name in qName
     * and compare on that.
     */
    private XmlMsgReqFileProcessor (File inputFile,
                                    String inUsername,
                                    String inPassword,
                                    boolean inIsExternalLogin,
                                    boolean inIsVerbose,
                                    boolean inIsOnErrContinue) throws FileNotFoundException
    {

            inFile = inputFile;
            username = inUsername;
            password = inPassword;
            isExternalLogin = inIsExternalLogin;
            isVerbose = inIsVerbose;
            isOnErrContinue = inIsOnErrContinue;

            if (!inFile.canRead() )
               throw new FileNotFoundException ("!!! Cannot read from input file: " + inFile.getAbsolutePath() + NEW_LINE +
                                                "!!! File is not found or does not have read permisssions.");

            // Create a factory for SAX parser
            saxPrsFact = SAXParserFactory.newInstance();
            // no namespace support
            saxPrsFact.setNamespaceAware(false);

            // no validation
            saxPrsFact.setValidating(false);

    }





/* ********************** Main method **************************************
 * 
 */
    public static void main(String[] args) {

     //defaults
     boolean isExternalUserCre = false;
     boolean isVerbose   = false;
     // This default is overwritten below. The on-error mode is continue only when -on_error is
     // followed by "continue" in any case. A missing or other value means abort.
     boolean isOnErrContinue  = true;


      try {
      if ( isOption (FLAG_HELP, args) ) {
            printUsage("");
            System.exit(0);
      }

      if ( getInParamValue (FLAG_INPUT_FILE, args) == null) {
            printUsage ("No input file is specified");
            System.exit(-1);
      }

      if ( getInParamValue (FLAG_USER, args) == null) {
      	     printUsage("No user name is specified");
            System.exit(-1);
      }

      if ( getInParamValue (FLAG_PASSWORD, args) == null) {
      	     printUsage("No password is specified");
            System.exit(-1);
      }

      //On error flag default is abort
      if ( (getInParamValue (FLAG_ON_ERROR, args) != null) &&
           (getInParamValue (FLAG_ON_ERROR, args).equalsIgnoreCase("continue"))) {
             isOnErrContinue = true;
      } else { isOnErrContinue = false; }

      //External login flag default is false
      if ( (getInParamValue (FLAG_EXT_LOGIN, args) != null) &&
           (getInParamValue (FLAG_EXT_LOGIN, args).equalsIgnoreCase("true"))) {
             isExternalUserCre = true;
      } else { isExternalUserCre = false; }

      //Verbose flag default is false
      if ( (getInParamValue (FLAG_VERBOSE, args) != null) &&
           (getInParamValue (FLAG_VERBOSE, args).equalsIgnoreCase("true"))) {
             isVerbose = true;
      } else { isVerbose = false; }


           // Input file, user and password all have a value here, though the value is whatever
           // argument follows the flag, even another flag.
           XmlMsgReqFileProcessor msgReqProc = new XmlMsgReqFileProcessor(new File (getInParamValue(FLAG_INPUT_FILE, args)),
                                                             getInParamValue(FLAG_USER, args),
                                                             getInParamValue(FLAG_PASSWORD, args),
                                                             isExternalUserCre,
                                                             isVerbose,
                                                             isOnErrContinue);


           msgReqProc.processReqFromFile();
           // Errors the SAX parser reports are only logged inside processReqFromFile, so such runs
           // still exit 0. An exception escaping it exits with -1 below.
           System.exit(0);

      } catch (Exception e) {
           //exit with error return code
           System.out.println(e.getMessage());
           System.exit(-1);
      }

}//end of main method


    private static void printUsage (String message) {
         System.out.println (message);
         System.out.println ("Usage: -input_file < file> -user <user> -password <password> " +
              "[-help] [-on_error continue|abort] [-verbose true|false]");
    }

    /**
     * Flags match case-insensitively and only the first occurrence counts. Returns null when the
     * flag is absent or is the last argument. Example: {"-USER", "u1"} with "-user" gives "u1".
     */
    private static String getInParamValue (String paramName, String[] args) {
             String retVal = null;
             for (int i=0 ;i < args.length; i++) {
                 if (args[i].equalsIgnoreCase(paramName)) {
                   if ((i+1) < args.length) {
                   	retVal = args[i+1];
                   }
                   break;
                 }
             }
             return retVal;
    }//end of getInParamValue


    /**
     * True when the flag appears anywhere, with or without a following value.
     */
    private static boolean isOption (String paramName, String[] args) {
             boolean retVal = false;
             for (int i=0 ;i < args.length; i++) {
                 if (args[i].equalsIgnoreCase(paramName)) {
                     retVal = true;
                     break;
                 }
             }
             return retVal;
    }//end of isOption

    /**
     * Output files are opened first so the start banner and later errors have a log. The session
     * is logged in before parsing because every request uses it. Files are closed in a finally
     * block, so the closing root tags are written even if login, parsing or logout throws.
     */
    private void processReqFromFile () throws Exception {

            openOutputFiles (inFile.getAbsolutePath());
            try {

            String startMsg = EMPTY_LINE + NEW_LINE +
                              TOTAL_MSG_DELIM + NEW_LINE +
                              "--> Process Start " + NEW_LINE +
                              " Time: " + new Date (System.currentTimeMillis()) + NEW_LINE +
                              "    - Input requests file: " + inFile.getAbsolutePath() + NEW_LINE;
            if (isOnErrContinue) {
                startMsg = startMsg + "    - On error continue flag is on " + NEW_LINE;
            } else {
                startMsg = startMsg + "    - On error abort flag is on " + NEW_LINE;
            }

            startMsg = startMsg + TOTAL_MSG_DELIM + NEW_LINE;

            System.out.println (startMsg);
            logFile.write (startMsg);

            //create a Clarify session and log in with the username and password provided
            Application clfyApp = new Application();
            clfyApp.initialize ();

            clfySession = clfyApp.createSession();
            if (isExternalLogin) {
                clfySession.login (username, password, 5, EMPTY_LINE, 0, 0, true, null, "UNIV_ALL");
            } else {
                clfySession.login (username, password, 5, EMPTY_LINE, 0, 0, "UNIV_ALL");
            }
            try {



            // Returns normally even when parsing stops on a SAX error, so the end statistics are
            // still written.
            parseInputFile();

            String endMsg = TOTAL_MSG_DELIM + NEW_LINE +
                            "--> Process End " + NEW_LINE +
                            " Time: " + new Date (System.currentTimeMillis()) + NEW_LINE +
                            " Total statistics: " + NEW_LINE +
                            "    - Total Records in file : " + reqCount + NEW_LINE +
                            "    - Total records processed in XML engine: " + xmlEngineCount + NEW_LINE +
                            "    - Total erroneous responses: " + errReqCount + NEW_LINE +
                            "    - Total success responses: " + successReqCount + NEW_LINE +
                            "    - Total records not processed and copied to failed_requests: " + copiedReqCount + NEW_LINE +
                            TOTAL_MSG_DELIM + NEW_LINE;


            System.out.println (endMsg);
            logFile.write (endMsg);
            } finally {
                clfySession.logout();
            }
            } finally {
                closeOutputFiles();
            }

    }


    /**
     * Any SAXException, including those ParseErrorHandler raises for warnings, stops the parse.
     * Its message goes to the log and the method returns normally. Requests already sent stay
     * processed and the rest of the file is not read.
     */
    private void parseInputFile () throws IOException {

            try {
               SAXParser reqSaxParser = saxPrsFact.newSAXParser();
               XMLReader xmlReader = reqSaxParser.getXMLReader();
               // DOCTYPE declarations are accepted, but no external entities or DTDs are loaded
               xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
               xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
               xmlReader.setContentHandler(new RequestHandler());
               xmlReader.setErrorHandler(new ParseErrorHandler("Requests file"));

               //Calculate the logging interval once at the beginning:
               // square root of the input file size in KB, plus one
               logMsgInterval = new Double(Math.floor(Math.sqrt(inFile.length()/1024)) + 1).intValue();
               // logMsgInterval must be set before parsing starts, since endElement uses it.
               // Example: a 1,048,576-byte file is 1024 KB, its square root is 32, so the interval
               // is 33. Any file under 1 KB gives 1, logging progress after every request.
               xmlReader.parse(inFile.toURL().toString());

            } catch (SAXException saxE)  {
               //write an error log
               if (logFile != null)
                          logFile.write (saxE.getMessage());
            } catch (ParserConfigurationException parseE) {
               logFile.write (parseE.getMessage());
            }
            return;
    }


    /**
     * Writes msg and the response between dash delimiter lines. In verbose mode it is used for
     * successful records as well as failed ones.
     */
    private static void printVerboseErrMsg (String msg, String xmlResponse) throws Exception {
         logFile.write (EMPTY_LINE + NEW_LINE);
         logFile.write (LINE_MSG_DELIM + NEW_LINE);
         logFile.write (msg + NEW_LINE);
         logFile.write (LINE_MSG_DELIM + NEW_LINE);
         logFile.write (xmlResponse + NEW_LINE);
         logFile.write (LINE_MSG_DELIM + NEW_LINE);
         logFile.write (EMPTY_LINE + NEW_LINE);

    }



    /**
     * The input path must contain ".xml", and the prefix is cut at its first occurrence. Without
     * one, indexOf returns -1 and substring throws. Example: /in/reqs.xml gives
     * /in/reqs.<MMddyyyy_hhmmss>.responses.xml, .failed_requests.xml and .log with the same
     * prefix.
     */
    private void openOutputFiles (String xmlMsgFileName) throws Exception {
          try {

              String fileNamePfx = xmlMsgFileName.substring(0, xmlMsgFileName.indexOf(XML_SUFFIX));
              SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy_hhmmss");
              String strDate = sdf.format(new Date(System.currentTimeMillis()));
              String failedReqfileNm = fileNamePfx + "." + strDate + ".failed_requests" + XML_SUFFIX;
              // Writers open in append mode, so an existing file with the same name is extended.
              failedReqsFile = new FileWriter (failedReqfileNm, true);
              String respFileNm = fileNamePfx + "." + strDate + ".responses" + XML_SUFFIX;
              responsesFile = new FileWriter (respFileNm, true);
              String logFileNm = fileNamePfx + "." + strDate + ".log";
              logFile = new FileWriter (logFileNm, true);

              //Add Headers
              failedReqsFile.write (XML_HEADER);
              //Add root element
              failedReqsFile.write ("<" + REQ_FILE_ROOT_ELM_NAME + ">");
              //Add Headers
              responsesFile.write (XML_HEADER);
              //Add root element
              responsesFile.write ("<" + RESP_FILE_ROOT_ELM_NAME + ">");

      } catch (IOException e) {
              if (logFile != null)
                      logFile.write ("Error In \"output files creation \" " + e.getMessage() + NEW_LINE);
              throw new Exception (e.getMessage(), e);
      }
  }//end of openOutputFiles


  /**
   * to close all open files.
   */
    private void closeOutputFiles() throws Exception {
        // The null checks allow this call after a partial open. The closing root tags written here
        // make the two XML outputs well-formed.
        if (failedReqsFile != null) {
               failedReqsFile.write ("</" + REQ_FILE_ROOT_ELM_NAME + ">");
               failedReqsFile.close();
        }

        if (responsesFile != null) {
                responsesFile.write ("</" + RESP_FILE_ROOT_ELM_NAME + ">");
                responsesFile.close();
        }

        if (logFile != null) {
                logFile.close();
        }
    }



/* *********************************************************************
 *                   Inner Classes
 **********************************************************************
 */


    private class ParseErrorHandler implements ErrorHandler  {

            private String msgPrefix;


            ParseErrorHandler(String prefix) {
                msgPrefix = prefix;
            }

            private String formatParseExceptionInfo (SAXParseException spe,
                                                     String errType) {

                String systemId = spe.getSystemId();
                if (systemId == null) systemId = "null";
                String info = errType + ", in parsing " + msgPrefix + NEW_LINE +
                              " File URI: "+ systemId + NEW_LINE +
                              " Line: " + spe.getLineNumber() + NEW_LINE +
                              " ERROR Message: "+ spe.getMessage() + NEW_LINE;
                return info;
            }


            /**
             * Warnings are raised as SAXException as well, so any parser warning stops the parse
             * like an error.
             */
            public void warning (SAXParseException spe) throws SAXException {
                throw new SAXException (formatParseExceptionInfo(spe, " Warning "));
            }

            public void error (SAXParseException spe) throws SAXException {
                throw new SAXException (formatParseExceptionInfo(spe, " !!!Error "));
            }

            public void fatalError (SAXParseException spe) throws SAXException {
                throw new SAXException (formatParseExceptionInfo(spe, " !!!Fatal Error "));
            }
        }


    /**
     * Rebuilds each CLFY_XML element as text in reqStrBfr. When that element closes, the request
     * is sent to the engine, or, after an abort in abort mode, copied unprocessed to the failed
     * requests file.
     */
    private class RequestHandler extends DefaultHandler {

            private DOMBuilder domBld = new DOMBuilder();
            private Document respDoc = null;
            /** Escapes the text and attribute values copied into a request. */
            private XMLOutputter escaper = new XMLOutputter();

            //Parsing Events


            public void startDocument () {
                // Resets per-document state and creates one engine that is reused for every
                // request in the file.
                isRootElement = true;
                reqStrBfr.delete(0, reqStrBfr.length());
                // create Clarify Xml Engine object
                xmlEngine = new KXngEngine(false);
            }


            public void startElement (String namespaceURI,
                                      String localName,
                                      String qName,
                                      Attributes atts)  throws SAXException {

                    // Only the first element is checked. A wrong root is logged and an unchecked
                    // exception is thrown, so no request is processed.
                    if (isRootElement) {
                        //check if root tag is not of the expected one
                        if ( !qName.equals(REQ_FILE_ROOT_ELM_NAME)) {
                               //if the file doesnot have a root element then we can't proccess it
                               //throw an error,
                              // this is not a well formatted  input file
                              try {
                                String errMsg = "!!! Error, wrong format for input requests file " +
                                                ", required root element " + REQ_FILE_ROOT_ELM_NAME +
                                                " does not exist. Input file was not processed." + NEW_LINE;
                                logFile.write (errMsg);
        	                    throw new RuntimeException (errMsg);
        	                } catch (IOException ioE) {
        	                    ioE.printStackTrace();
        	                    throw new RuntimeException ("Error writing to output file");
        	                }
                        }
                        //set the indicator to false
                        isRootElement = false;
                     } else  {
                        //if this is the starting of a request then
                        if (qName.equals(CLFY_XML_ROOT_ELM_NAME)) {
                            //clear the string buffer containing the request
                             reqStrBfr.delete(0, reqStrBfr.length());
                             //start the request XML Document
                             reqStrBfr.append(XML_HEADER);
                             // Counts every request read, including ones later copied unprocessed.
                             // This number labels records in the log and in the response comments.
                             reqCount ++;
                        }
                        //create the XML document representing the request
                        //to be sent to the Xml Engine
                         //start the element
                         reqStrBfr.append("<");
                         // Elements between requests are appended too, but the buffer is cleared
                         // at the next CLFY_XML start, so only the current request is sent.
                         reqStrBfr.append(qName);
                         //add the parameters in case there is any
                         for (int i = 0; i < atts.getLength(); i++) {
                        	reqStrBfr.append(" ");
                        	reqStrBfr.append(atts.getQName(i));
                        	reqStrBfr.append("=\"");
                             reqStrBfr.append(escaper.escapeAttributeEntities(atts.getValue(i)));
                             reqStrBfr.append("\"");
                         }
                         //end the attributes and close the tag
                         reqStrBfr.append(">");
                    }
           }//end of startElement




           public void endElement (String uri, String localName, String qName) throws SAXException {

               String xmlResponse = null;

               try {

                  // The list root gets no closing tag here, matching startElement, which never
                  // appends its opening tag.
                  if (!qName.equals(REQ_FILE_ROOT_ELM_NAME)) {
                         reqStrBfr.append("</");
                         reqStrBfr.append(qName);
                         reqStrBfr.append(">");
                  }

                  // The test below reduces to abortOccured && !isOnErrContinue, so in continue
                  // mode every request reaches the engine even after failures. The XML header is
                  // stripped before copying so the request nests under the root element written by
                  // openOutputFiles.
                  if (qName.equals(CLFY_XML_ROOT_ELM_NAME)) {
                       //decide if we copy the buffer to failed requests
                       //directly or we send it to XML Engine
                       if ((abortOccured)  && (!abortOccured || !isOnErrContinue) ) {
                          //Already an error occured and now we are not to continue then just copy to failed requests file
                          failedReqsFile.write (reqStrBfr.substring (XML_HEADER.length(), reqStrBfr.length()));
                          copiedReqCount ++;
                       } else {
                           try {
                               responsesFile.write ("<!-- Begin processing request #" + reqCount + "-->");
                               // Flushed before the engine call so the begin marker is on disk
                               // even if that call fails or does not return.
                               responsesFile.flush();

                               xmlResponse = xmlEngine.process(clfySession, reqStrBfr.toString(), null, null, null);
                               xmlEngineCount ++;
                               //decide if response is erronous
                               //if response has been negative then log the failed request into the
                               //failed requests file. then set abort Occured to true

                               //check for errors in response
                               respDoc = null;
                               try {
                                 SAXBuilder builder = new SAXBuilder();
                                 // External entities and DTDs are not loaded while reading the
                                 // engine response.
                                 builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                 builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                 builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                                 // The response is then written starting one character before the
                                 // first CLFY_XML, at its opening "<". This drops any XML
                                 // declaration so the response nests under the responses root.
                                 respDoc = builder.build(new InputSource(new StringReader(xmlResponse)));
                                 //write the response to the responses file
                                 responsesFile.write (responseBody (xmlResponse));
                                 responsesFile.write ("<!-- End processing request #" + reqCount + "-->");
                                 responsesFile.flush();
                               } catch (JDOMException e) {
                                  logFile.write ("==> unable to parse input response message " +
                                                 "For record #" + reqCount + " message is: " + e.getMessage() + NEW_LINE);
                                  // An unparsable response is not written to the responses file;
                                  // it counts as an error response below.
                               }


                               if  ((respDoc == null) || isErrorResponse(respDoc, reqCount)) {
                                         //record processing error
                                          errReqCount ++;
                                          //add the failed request into the failed requests file.
                                          failedReqsFile.write (reqStrBfr.substring(XML_HEADER.length(),reqStrBfr.length()));
                                          if (isVerbose) {
                                              printVerboseErrMsg ("==> Record # " + reqCount + " failed to process, " +
                                                                   "XML response error is:", xmlResponse);
                                          }
                                          //abort occured
                                          abortOccured = true;
                                          logOnErrAbort();
                               } else {
                                         //positive response
                                         //the response is already written to the responses file
                                          successReqCount ++;
                                          if (isVerbose) {
                                                printVerboseErrMsg ("==> Record # " + reqCount + " Processed Succesfully", xmlResponse);
                                          }
                               }
                               //if quantity processed is equivlent to the default logging interval print a log milestone
                               if ((reqCount % logMsgInterval) == 0) {
                                    logFile.write (TOTAL_MSG_DELIM + NEW_LINE);
                                    logFile.write ("Time: " + new Date (System.currentTimeMillis()) + NEW_LINE);
                                    logFile.write (  "Progress statistics " + NEW_LINE +
                                           "   - Records read : " + reqCount + NEW_LINE +
                                           "   - Records Processed in XML engine : " + xmlEngineCount + NEW_LINE +
                                           "   - Records Not Processed in XML engine : " + copiedReqCount + NEW_LINE +
                                           "   - Erroneous responses :" + errReqCount + NEW_LINE +
                                           "   - Success responses :" + successReqCount + NEW_LINE +
                                           "   - Records written to failed_requests file: " + (copiedReqCount + errReqCount) + NEW_LINE);
                                     logFile.write (TOTAL_MSG_DELIM + NEW_LINE);
                               }

                          } catch (Exception e) {
                                 //processing of the record failed
                                 logFile.write ("==> Error processing record #" + reqCount + " Error Message: " + e.getMessage()  + NEW_LINE);
                                 // xmlResponse is null when the engine call itself threw; then
                                 // only the request is recorded.
                                 if (xmlResponse != null) {
                                     responsesFile.write (responseBody (xmlResponse));
                                 }

                                 failedReqsFile.write (reqStrBfr.substring (XML_HEADER.length(), reqStrBfr.length()));
                                 abortOccured = true;
                                 logOnErrAbort();
                          } //end of catch (Exception e)
                     } //end of general else  (main body of processing)
           }//end of if end of element ==CLFY_XML
       } catch (IOException ioE) {
             System.out.println ("Error writing to output file " + ioE.getMessage());
             throw new RuntimeException(ioE.getMessage(), ioE);
       }//end catch IOException

      }//end of end of element




      /**
       * Text and whitespace between tags are appended as received, escaped again, so the request keeps the
       * input's layout. Text outside any request is discarded at the next CLFY_XML start.
       */
      public void characters (char[] ch, int start, int length) throws SAXException {
            /*
             * append all character data of the request to the buffer,
             * including any CR, TAB or SPACE characters between the tags.
            */
            reqStrBfr.append(escaper.escapeElementEntities(new String(ch, start, length)));
      }//end characters

      /**
       * Returns the response from the "<" before its first CLFY_XML, or, without one, after any
       * leading XML declaration.
       */
      private String responseBody (String xmlResponse) {
            int start = xmlResponse.indexOf(CLFY_XML_ROOT_ELM_NAME) - 1;
            if (start < 0) {
                start = xmlResponse.startsWith("<?") ? xmlResponse.indexOf("?>") + 2 : 0;
            }
            return xmlResponse.substring(start);
      }



      /**
       * A response is an error when its root is FATAL_ERROR, or when the first child of its Body
       * element has Status "Fail", compared case-insensitively. Any exception while inspecting it
       * is printed and leaves the result false, so the response counts as a success.
       */
      private boolean isErrorResponse (Document respDoc, int reqCount) throws Exception {
          //check for errors in response
          boolean retVal = false;

          try {
                           Element rootElement = respDoc.getRootElement();

                           if (rootElement.getName().equals("FATAL_ERROR")) {
                               retVal = true;
                           } else  {
                               //look for the Body element and check the Status of its first child
                               List responseList = rootElement.getChildren();
                               Iterator responseIter = responseList.iterator();
                               Element bodyElement = null;
                               // If no child is named Body, the loop leaves the last child in
                               // bodyElement. bodyElement stays null only when the root has no
                               // children.
                               while (responseIter.hasNext()) {
                                   bodyElement = (Element) responseIter.next();
                                   if (bodyElement.getName().equalsIgnoreCase("Body")) break;
                               }

                               Element respElement = null;

                               if (bodyElement != null) {
                                    // next() on an empty Body throws NoSuchElementException, which
                                    // the catch below turns into a false result.
                                    List respList = bodyElement.getChildren();
                                    Iterator respListIter = respList.iterator();
                                    //get the first element in the children list
                                    respElement = (Element) respListIter.next();
                                    if (respElement != null) {
                                         if (respElement.getAttributeValue("Status") != null &&
                                             respElement.getAttributeValue("Status").equalsIgnoreCase("Fail")) {
                                             retVal = true;
                                         } else retVal = false;

                                    } //end of if respElement != null
                               } else {
                                         //Leave the false value as default and log a message
                                         logFile.write ("==> No Body element found in the Response XML, respone treated as positive" + NEW_LINE);
                                         retVal = false;
                               }// end of if bodyElement != null

                         } //end of else  (rootElement.getName().equals("FATAL_ERROR"))

              } catch (Exception e) {
                    //error occured while trying to figure out if the request was accepted or failed
                    e.printStackTrace();
              }
              return retVal;

        }//end of isErrorResponse

        /**
         * Logs only in abort mode, where the flag just set makes every later request skip the
         * engine.
         */
        private void logOnErrAbort () throws IOException {
             if (!isOnErrContinue) {
                  logFile.write (EMPTY_LINE + NEW_LINE);
                  logFile.write ("==> Time: " + new Date (System.currentTimeMillis()) + NEW_LINE );
                  logFile.write ("==> !!!! Abort occured on record number: " + reqCount + NEW_LINE +
                            "==> !!!! The rest of the records will not be processed and will be copied to failed_requests file " + NEW_LINE);
                  logFile.write ( EMPTY_LINE + NEW_LINE);
             }
        }//end of logOnErrAbort

     }//end of class RequestHandler


}//end of class
