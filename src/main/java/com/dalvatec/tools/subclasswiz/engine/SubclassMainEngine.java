/*
 * Loads a template-spec XML document and an operations XML document, and sets up the static
 * Velocity engine to read templates from CustUtil.CLARIFY_INSTALL_DIR. It collects values into one
 * VelocityContext and merges named templates with that context into a caller's Writer. Calls must
 * come in order: an init method first, since it creates the context, then the putInContext
 * methods, then processTemplateNMerge; values put before init are lost when the context is
 * replaced. Errors are printed to standard output rather than thrown, and merges report success
 * only through their boolean result.
 */
package com.dalvatec.tools.subclasswiz.engine;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.CustVelocityLogger;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class SubclassMainEngine
{
    private SAXBuilder m_xmlBuilder;
    private Document m_DocumentRoot;
    private Document m_DocumentTempRoot;
    private VelocityContext m_Context;
    private Template m_Template;

    public SubclassMainEngine()
    {
    }
    public void init( String strTemplateXMLSpec, String strOpnsXMLDir )
    {
        // The template spec must be parsed first because it creates the SAXBuilder that
        // initOperationsXML reuses. A failed parse leaves the matching document field as it was,
        // which is null on a fresh engine.
        initTemplateXML( strTemplateXMLSpec );
        initOperationsXML( strOpnsXMLDir );
        init( m_DocumentTempRoot, m_DocumentRoot );
    }
    public void init( Document docTemplateSpec, Document docOpnsXML )
    {
        m_DocumentTempRoot = docTemplateSpec;
        m_DocumentRoot = docOpnsXML;
        m_DocumentTempRoot.getRootElement();
        // Velocity reads templates from the install directory in CustUtil, not from the folder of
        // either XML document.
        String strTemplDir = CustUtil.CLARIFY_INSTALL_DIR;
        initializeVelocity( new File(strTemplDir).getAbsolutePath() );
    }
    public void initializeVelocity(String strTemplatesDir)
    {
        try  {
            Properties prop = new Properties();
            File file = new File( strTemplatesDir );
            // Velocity's file loader resolves the template names given to processTemplateNMerge
            // against this absolute path.
            prop.put("file.resource.loader.path",file.getAbsolutePath());

            // log errors from VelocityEngine to our static Logger
            CustVelocityLogger logger = CustVelocityLogger.getLogger();
            Velocity.setProperty("runtime.log.logsystem", logger);

            // no velocimacro library is loaded
            Velocity.setProperty("velocimacro.library","");

            // this initializes the Velocity processor with the
            // runtime properties

            Velocity.init( prop );
        }catch( Exception e )  {
            e.printStackTrace();
            System.out.println("Velocity initialization exception");
        }
        // A fresh context and template are created even when Velocity.init failed, so every
        // earlier context value is dropped.
        m_Context = new VelocityContext();
        m_Template = new Template();
    }
    private void initTemplateXML( String strTemplateXMLSpec )
    {
        m_xmlBuilder = new SAXBuilder();
        try {
            m_DocumentTempRoot = m_xmlBuilder.build( new File(strTemplateXMLSpec));
            if( m_DocumentTempRoot == null )  {
                System.out.println("null exception");
            }
        }catch  (JDOMException e)  {
            System.out.println(e.getMessage());
        }
        catch  (IOException e)  {
            System.out.println(e.getMessage());
        }
    }
    private void initOperationsXML( String strOpnsXMLDir )
    {
        try {
            m_DocumentRoot = m_xmlBuilder.build( new File(strOpnsXMLDir));
            if( m_DocumentRoot == null )  {
                System.out.println("null exception");
            }
        }catch  (JDOMException e)  {
            System.out.println(e.getMessage());
        }
        catch  (IOException e)  {
            System.out.println(e.getMessage());
        }
    }

    public void putInContext( Element elements )
    {
        List list = elements.getChildren();
        int nIndex = list.size();
        // Each direct child becomes one context entry keyed by its trimmed name. For example, a
        // child named pkg with text " com.x " gives pkg = "com.x", and an empty child gives pkg =
        // false. Grandchildren are not visited, and a later child with the same name replaces the
        // earlier value.
        for( int nLoop = 0; nLoop < nIndex; nLoop++ )
        {
            Element child = (Element) list.get( nLoop );
            String strName = child.getName();
            strName = strName.trim();
            String strText = child.getText();
            strText = strText.trim();

            // empty element text is stored as false
            Object obj = new Boolean( false );
            if( strText.compareTo( "" ) != 0 )  {
                obj = strText;
            }
            m_Context.put( strName, obj );
        }
    }
    public void putInContext( String strName, Object strValue )
    {
        // A null value is skipped, so any earlier value under that name stays in the context.
        if( null != strValue  )
        {
             m_Context.put( strName, strValue );
        }
    }
    public void putInContext( Hashtable hash )
    {
        if( null != hash )
        {
            String strName = null;
            for(Enumeration e = hash.keys() ; e.hasMoreElements() ;)
            {
                // Keys must be Strings or the cast throws; Hashtable holds no null values, so
                // every entry is put.
                strName = (String)e.nextElement();
                m_Context.put( strName, hash.get(strName) );
            }
        }
    }
    public boolean processTemplateNMerge(String strTemplFile, Writer writer, String strEncoding)
    {
        // The public three-argument form always allows the leading spec, so with "UTF-8" in any
        // letter case that spec is written before the merged text.
        return processTemplateNMerge(strTemplFile, writer, strEncoding, true);
    }
    private boolean processTemplateNMerge(String strTemplFile, Writer writer, String strEncoding, boolean bLeadSpec)
    {
        try
        {
            
            // A null writer is refused before any template is loaded.
            if( null == writer )  {
                return false;
            }
    
            // The loaded template replaces m_Template and stays there after a failed merge.
            m_Template = Velocity.getTemplate( strTemplFile, strEncoding);
        }  catch( ResourceNotFoundException rnfe )  {
            System.out.println( "Example : error : cannot find template " + strTemplFile);
            return false;
        } catch( ParseErrorException pee )  {
            System.out.println("Example : Syntax error in template "
                               + strTemplFile + ":" + pee);
            return false;
        }
        catch( Exception e )  {
            System.out.println("getTemplate exception");
            return false;
        }
        try  {
            // The encoding name is matched case-insensitively. Only for UTF-8, and where the caller
            // asks for it, does CustUtil's leading spec precede the merged text.
            if( bLeadSpec && 0 == strEncoding.compareToIgnoreCase("UTF-8") )  {
                writer.write( CustUtil.getLeadingUTF8FileSpec() );
            }
            m_Template.merge( m_Context, writer );
            // The writer is flushed but not closed; the caller owns it.
            writer.flush();
            return true;
        }  catch( ResourceNotFoundException rnfe )  {
          System.out.println( "Example : error : cannot find template "
                              + strTemplFile  );
        } catch( ParseErrorException pee )  {
          System.out.println("Example : Syntax error in template "
                             + strTemplFile + ":" + pee );
        } catch( MethodInvocationException e ) {
          System.out.println( "Merge : Method invokation exception ");
        }
        catch( Exception e )  {
        }
        // Reached after any merge failure, including one whose exception is not printed.
        return false;
    }
    public boolean processTemplateNMerge(String strTemplFile, Writer writer)
    {
        // Defaults to CustUtil.LOCAL_ENCODING. Java sources and markers get no leading UTF-8 spec:
        // javac refuses it, and a marker line starting with it matches no marker.
        return processTemplateNMerge( strTemplFile, writer, CustUtil.LOCAL_ENCODING, false );
    }
    public Document getOperationDocument()
    {
        return m_DocumentRoot;
    }
    public Document getTemplateDocument()
    {
        return m_DocumentTempRoot;
    }
    public static void main(String[] args)
    {
    }
}
