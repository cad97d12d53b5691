/*
 * Turns one method definition into the text pieces a Velocity template needs to generate an EJB
 * method that delegates to an XBean class. These pieces are a remote signature, a local signature,
 * an import set, a transaction attribute, setter and getter statement lines, and optionally a
 * description of a result-holder class. init must run before any getter is read. It loads and
 * checks the XBean class by reflection, resolves the transaction attribute, introspects the XBean
 * properties, and then builds the return type, the parameter list and the throws clause in that
 * order. Only a run that reaches the end sets the generate flag, so an early return leaves
 * generate() false with the other fields partly filled.
 */
package com.dalvatec.igb.tools;

import mellano.core.CoreException;
import mellano.core.util.CodeGenUtil;
import mellano.core.util.VoClass;

import com.dalvatec.xvobase.ClfyException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.velocity.app.Velocity;

/** 
 * Class EjbXBeanMeth
 *
 *    Encapsulates an EjbMethod definition. 
 *    If  bGenerate is false, then the EjbMethod 
 *    is skipped. 
 *
 */
 
public class EjbXBeanMeth
{
    /**
     * Set to false early in init and to true only as init's last step, so templates can skip any
     * method whose validation returned early.
     */
    private boolean      m_bGenerate;
    private String       m_strName;
    private boolean      m_bUnSupported;
    private String       m_strJavadoc;
    private String       m_strTxAttrib;
    private String       m_strXBName;
    private String       m_strXBPkgName;
    private String       m_strRetType;
    private boolean      m_bRetXBProp;
    /**
     * Describes the generated result-holder class; init creates it only when the return type is
     * treated as complex, and sets it to null for unsupported methods.
     */
    private EjbXBeanMethRetCls       m_clsRetType;
    private String       m_strSignature;
    private String       m_strLocalSignature;
    /**
     * Statement lines such as "obj.setCustId( custId );", one per XBean-bound input parameter, in
     * parameter order.
     */
    private String[]     m_arrSetters;
    /**
     * Either one line "obj.getX();" when the return is a single XBean property, or lines
     * "ret.setF( obj.getX() );" that fill the result-holder object.
     */
    private String[]     m_arrGetters;
    /**
     * A HashSet, so imports added by several steps (and by IGToolsUtil.parseDataType) are not
     * duplicated; entries are class names or "package.*" patterns.
     */
    private HashSet      m_arrImports;
    /**
     * Exception class names after IGToolsUtil.orderExceptions; stays null when the definition
     * lists no exceptions.
     */
    private ArrayList    m_arrExceptions;

	/**
	 * Package-private; an instance holds nothing useful until init has been called.
	 */
	EjbXBeanMeth()
	{
	}
	
/** 
 * init 
 *
 *    Initializes the EjbMethod. 
 *
 */
	
	void  init( MethodDef objMethod, EjbDef objEjbDef, 
	            EjbXBeanGrp objEjbGroup )
	{
	// init HashSet.
	    m_arrImports = new HashSet();
	
		// Added before any validation, so the import set is non-empty even when init returns
		// early.
		m_arrImports.add( "com.dalvatec.xvobase.MethodStat" );
		int nEjbStyle = objEjbDef.getEjbStyle();
        // The session-id and API-invoker styles need the exception types in the generated code
        // whether or not the method is supported.
        if( nEjbStyle == EjbXbGen.EJBSTYLE_SESSIONID || 
            nEjbStyle == EjbXbGen.EJBSTYLE_API_INVOKER )
        {
            m_arrImports.add( "mellano.core.CoreException" );
            m_arrImports.add( "com.dalvatec.xvobase.ClfyException" );
            m_arrImports.add( "com.dalvatec.xvobase.ClfyInitializationException" );
        }
	    
	    // skip by default
	    m_bGenerate = false;

	    m_strName        = objMethod.getMethodName();
	    m_bUnSupported   = objMethod.isUnsupported();
	    m_strJavadoc     = objMethod.getJavaDoc();

	    // Both arrays are flat pairs: even index holds the property name (String), the next odd
	    // index its Class; they stay null for unsupported methods, whose paths below never read
	    // them.
	    Object[] voClsGetters, voClsSetters; 
	    voClsGetters = voClsSetters = null;
	
	    m_strXBPkgName   = null;
	    m_strXBName      = null;
	    
	    // If the method is unsupported, skip processing of mapping with XBean
	    // and Tx Attribute.
	    // Otherwise verify the integrity of user data.
        if( !m_bUnSupported )
        {
            Class      clsDataType;
        
            //verify the XBean implementation class
            String      strXbName  = objMethod.getXBeanName();		
        
            try
            {
                // The class must load, be concrete, be assignable to MethodDef.m_clsXbImpl and to
                // MethodDef.m_clsPub; each failing check warns and returns with generation off.
                clsDataType = Class.forName( strXbName );
                if( Modifier.isAbstract(  clsDataType.getModifiers() )  )
                {
                    Velocity.warn( "<Ejb> " + objEjbGroup.getName() +
                            ", EjbMethod " + objMethod.getMethodName() + 
                            ", XBean class " + strXbName +
                            " is an abstract class and cannot be used to implement" +
                            " an Ejb method. Ejb method will not be generated.");
                    return;
                }
            }
            catch( ClassNotFoundException cnfe1 )
            {
                Velocity.warn( "<Ejb> " + objEjbGroup.getName() +
                            ", EjbMethod " + objMethod.getMethodName() + 
                            ", XBean class " + strXbName +
                            " could not be loaded from the classpath. EjbMethod " +
                            "will not be generated");
                return;
            }
        
            if( !MethodDef.m_clsXbImpl.isAssignableFrom( clsDataType ) )
            {
                Velocity.warn( "<Ejb> " + objEjbGroup.getName() +
                        ", EjbMethod " + objMethod.getMethodName() + 
                        ", XBean class " + strXbName +
                        " does not derive from XBeanImpl. Ejb method will not be generated");
                return;                    
            }

           //XBean implementation class should implement the Public interface		    
            if( !MethodDef.m_clsPub.isAssignableFrom( clsDataType ) )
            {
                Velocity.warn( "<Ejb> " + objEjbGroup.getName() +
                        ", EjbMethod " + objMethod.getMethodName() + 
                        ", XBean class " + strXbName +
                        " does not implement the com.dalvatec.cbo.Public interface." +
                        " Ejb method will not be generated");
                return;            
            }
				    
            //Set the XBean Package and class name		    
            m_strXBPkgName = CodeGenUtil.getPackageName( clsDataType.getName() );
            m_strXBName = CodeGenUtil.getClassName( clsDataType.getName() );
            
            m_arrImports.add( "com.dalvatec.cbo.BoContext" );
    	    m_arrImports.add( "mellano.core.CoreException" );

		// Additional imports depending on the Ejb style
		if ( nEjbStyle == EjbXbGen.EJBSTYLE_API_INVOKER )
		{
      	  m_arrImports.add( "com.dalvatec.cbo.IEnvConfig" );
      	  m_arrImports.add( "mellano.acmarch.exceptions.ACMException" );
      	  m_arrImports.add( "mellano.acmarch.exceptions.ArchExternalException" );
      	  m_arrImports.add( "mellano.acmarch.exceptions.ACMArchErrorMessages" );
      	  m_arrImports.add( "com.dalvatec.uams.adapter.DataManagerAdapter" );
		}
		else if ( nEjbStyle == EjbXbGen.EJBSTYLE_SESSIONID )
		{
      	  m_arrImports.add( "com.dalvatec.xvobase.ClfyApplicationException" );
		}
		
            // Stays null when the group does not use container-managed transactions.
            m_strTxAttrib    = null;
				    
		// Tx Attribute processing depends on the parent bean's transaction type.
	    if( objEjbGroup.getTxType() == EjbXbGen.EJBTXTYPE_CONTAINER ) 
	    {
		    //get the transaction attribute for the Ejb method		    
			m_strTxAttrib = objMethod.getTxAttrib();
				    
		    // check for the validity of the TxAttribute value
		    
		    // If the implementing XBean is a non-enlistable class,  the 
		    // the following are valid values --
		    // NotSupported. This is the default.		    
		    if( MethodDef.m_clsNonEnlistable.isAssignableFrom( clsDataType ) )
	        {		
	            // Non-enlistable XBeans accept only "NotSupported"; a missing value or any other
	            // value is replaced with a warning, and compareTo is case-sensitive, so
	            // "notsupported" is replaced too. This test runs first, so a class assignable to
	            // both marker types gets this rule.
	            if ( m_strTxAttrib == null ) 
   	            {
					Velocity.warn( "<Ejb> " + objEjbGroup.getName()+
									", EjbMethod " + objMethod.getMethodName() + 
									", transaction-attribute will default to \"NotSupported\"" );
					m_strTxAttrib = "NotSupported";   
   	            }
				else if ( m_strTxAttrib.compareTo( "NotSupported" ) != 0 )
				{
					Velocity.warn( "<Ejb> " + objEjbGroup.getName()+
									", EjbMethod " + objMethod.getMethodName() + 
									", transaction-attribute value \"" + m_strTxAttrib + 
									"\" is not supported for non-enlistable XBeans." +
									" Transaction-attribute will default to \"NotSupported\"" );
					m_strTxAttrib = "NotSupported";
				}
			}
		    // If the implementing XBean is an enlistable class, the following are 
		    // valid values --
		    // Supports. This is the default.
		    // Required. 
		    else if ( MethodDef.m_clsEnlistable.isAssignableFrom( clsDataType ) )
		    {
	            // Enlistable XBeans accept "Supports" or "Required"; anything else, or no value,
	            // becomes "Supports".
	            if ( m_strTxAttrib == null ) 
	                {
					Velocity.warn( "<Ejb> " + objEjbGroup.getName()+
									", EjbMethod " + objMethod.getMethodName() + 
									", transaction-attribute will default to \"Supports\"" );
					m_strTxAttrib = "Supports";   
	                }
				else if ( m_strTxAttrib.compareTo( "Supports" ) != 0 && m_strTxAttrib.compareTo( "Required" ) != 0 )
				{
					Velocity.warn( "<Ejb> " + objEjbGroup.getName()+
									", EjbMethod " + objMethod.getMethodName() + 
									", transaction-attribute value \"" + m_strTxAttrib + 
									"\" is not supported for enlistable XBeans." +
									" Transaction-attribute will default to \"Supports\"" );
					m_strTxAttrib = "Supports";
				}
		    }
		    // If the implementing XBean is neither an enlistable nor a non-enlistable class,
		    // the following are valid values --
		    // Supports. This is the default.		       
		    else
		    {
	            // Other XBeans accept only "Supports", which is also the default.
	            if ( m_strTxAttrib == null ) 
	                {
					Velocity.warn( "<Ejb> " + objEjbGroup.getName()+
									", EjbMethod " + objMethod.getMethodName() + 
									", transaction-attribute will default to \"Supports\"" );
					m_strTxAttrib = "Supports";   
	                }
				else if ( m_strTxAttrib.compareTo( "Supports" ) != 0)
				{
					Velocity.warn( "<Ejb> " + objEjbGroup.getName()+
									", EjbMethod " + objMethod.getMethodName() + 
									", transaction-attribute value \"" + m_strTxAttrib + 
									"\" is not supported for XBeans that are neither" +
									" enlistable nor non-enlistable." +
									" Transaction-attribute will default to \"Supports\"" );
					m_strTxAttrib = "Supports";
				}
		    
		    }
			
	    }
	    
	    //search for the XBean getter/setter /methods
	    VoClass voclsXBean; 
	    try
	    {
     	    // Any Throwable from introspection is caught and the method is skipped, with the stack
     	    // trace in the warning.
     	    voclsXBean = VoClass.findVoClass( clsDataType );
	    }
	    catch( Throwable tbl )
	    {
	        Velocity.warn("An exception occurred while introspecting XBean class " +
                            strXbName + " for <Ejb> " + objEjbGroup.getName() +
                            ", EjbMethod " + m_strName + " Ejb method" +
                            " will not be generated. \n Exception : " +
                            CoreException.getStackTraceAsString( tbl ));
	        return;
	    }
		// The false result drives return-type resolution and the true result drives input
		// parameters.
		voClsGetters = voclsXBean.getFieldInfo( false );
		voClsSetters = voclsXBean.getFieldInfo( true );
	    
    }
    else //for un-supported EjbMethod
    {
		// Unsupported methods skip XBean validation; they get "Supports" only when the EJB
		// definition uses container transactions.
		if ( objEjbDef.getTxType() == EjbXbGen.EJBTXTYPE_CONTAINER )
		{
	    	m_strTxAttrib = "Supports";
		}
	}
	
	m_arrExceptions = null;	
	
    //construct the Ejb method signature
    StringBuffer bufSig = new StringBuffer( "public " );

    //Check for the return type
	MethodResult result = objMethod.getResult();
    // Set when the return type names a result-holder class whose fields must be mapped from XBean
    // getters.
    boolean bCplxRetType = false;
	
    m_strRetType = null;
    m_bRetXBProp = false;
    
	// Unsupported methods take the result's declared data type as written, falling back to "void"
	// when parseDataType yields null.
	if ( m_bUnSupported )
	{
		String strType = ( result != null ) ? result.getDataType() : null;
		m_clsRetType = null;
		m_strRetType = IGToolsUtil.parseDataType( strType, m_arrImports);
		if(m_strRetType == null)
		{
			m_strRetType = "void";
		}
		bufSig.append( m_strRetType );
	 	bufSig.append( " " );
	}
	else	
	{
	    // An XBean with no readable properties can only return void.
	    if( voClsGetters.length == 0 )
	    {
	        m_strRetType = "void";
	    	bufSig.append( "void " );	        
	    }
	    else
	    {
	        Class   clsType = null;
            // First check to see if the method result explicitly
            // defines the return xbean property.
            String  xbProp = null;

            if( result != null )
                xbProp = result.getXBeanProp();
                
            // Return type priority: an explicit XBean property, then an explicit data type, then
            // the type of the only getter, and last a generated holder class name.
            if( xbProp != null && xbProp.length() > 0 )
            {
    	        // Steps by 2 because the getter array holds name/Class pairs.
    	        for( int nGetIdx = 0; nGetIdx < voClsGetters.length; nGetIdx +=2 )
    	        {
    	            if( xbProp.equals( voClsGetters[ nGetIdx ] ) )
    	            {
    	                clsType = (Class) voClsGetters[ nGetIdx + 1 ];
    	                break;
    	            }
    	        }
    	        
    	        if( clsType != null )
    	        {
    	            m_strRetType = IGToolsUtil.parseDataType( clsType.getName(), m_arrImports );
    	            bufSig.append( m_strRetType );
    	            bufSig.append( " " );
    	            m_arrGetters = new String[1];
    	            // The property name is appended after "get" exactly as stored, so property
    	            // "Total" yields "obj.getTotal();".
    	            m_arrGetters[0] = "obj.get" + xbProp + "();";
    	            m_bRetXBProp = true;
    	        }
    	        else
    	        {// xbean property does not exist. So return void.
        	        // An unknown property is not fatal: the method returns void and m_arrGetters
        	        // is left unset.
        	        m_strRetType = "void";
        	    	bufSig.append( "void " );
                    Velocity.warn( "<Ejb> " + objEjbGroup.getName() +
                        ", EjbMethod " + m_strName + ", Outputs xbean Property " +
                        xbProp + " (getter) was not found on the implementing XBean. " +
                        " The Ejb method will return void" );
    	        }
            }
            else
            {
                String strRetType = null;
                if( result != null )
                    strRetType = result.getDataType();
                    
                if( strRetType != null && strRetType.length() > 0 )
                {
                    m_strRetType =
                        IGToolsUtil.parseDataType( strRetType,
                                                   m_arrImports );
                    bufSig.append( m_strRetType );
                    bufSig.append( " " );
                    // An explicit data type is also treated as a holder class, so getters are
                    // mapped into it below.
                    bCplxRetType = true;
                }   
                else if( voClsGetters.length == 2)
        	    {// Only 1 getter. Use its return type as this method's return 
        	     // type.
        	        strRetType = ((Class) voClsGetters[1]).getName();
    	            // A pair array of length 2 means exactly one readable property, whose Class
    	            // name becomes the return type.
    	            m_strRetType =
    	                IGToolsUtil.parseDataType( strRetType,
    	                                           m_arrImports );
    	            bufSig.append( m_strRetType );
    	            bufSig.append( " " );
        	    }
        	    else
        	    {
        	        // Builds EjbClass + capitalized method name + "Result"; for example
        	        // "pkg.Order" and method "place" give "pkg.OrderPlaceResult".
        	        strRetType = objEjbGroup.getEjbClass() +
        	                Character.toUpperCase( m_strName.charAt( 0 ) ) +
        	                m_strName.substring( 1 ) +
        	                "Result";            	                    
                    m_strRetType =
                        IGToolsUtil.parseDataType( strRetType,
                                                   m_arrImports );
                    bufSig.append( m_strRetType );
                    bufSig.append( " " );
                    bCplxRetType = true;            	    
        	    }
                
                if( bCplxRetType )
                {// generate the class
                    // The holder's package is imported with a wildcard so the signature can use
                    // its simple name.
                    String strRetClsName = CodeGenUtil.getClassName( strRetType );
                    String strRetPkgName = CodeGenUtil.getPackageName( strRetType );
                    if( strRetPkgName != null && strRetPkgName.length() > 0 )
                        m_arrImports.add( strRetPkgName + ".*" );
            	    m_clsRetType = new EjbXBeanMethRetCls( strRetClsName,
            	                                strRetPkgName,
            	                                m_strXBName,
            	                                m_strName );
            	    String strXBProp = null;
            	    ArrayList arrGetters = new ArrayList();
            	    Parameter[] outputs = null;
            	    if( result != null )
            	        outputs = result.getOutParams();
            	    	    
        	        // With declared outputs, only properties named by some output's XBean property
        	        // become fields (named by the output name, or else the capitalized property);
        	        // without outputs every readable property becomes a field. For example,
        	        // property "Amount" gives field "Amount" and "ret.setAmount( obj.getAmount()
        	        // );".
        	        for( int nGetIdx = 0; nGetIdx < voClsGetters.length; nGetIdx +=2 )
        	        {
        	            strXBProp = (String) voClsGetters[ nGetIdx ];
        	            if( outputs != null && outputs.length > 0 )
        	            {
            	            for( int nOutIdx = 0; nOutIdx < outputs.length; nOutIdx++ )
            	            {
            	                Parameter output = outputs[nOutIdx];
            	                if( strXBProp.equals( output.getXBeanProp() ) )
            	                {
            	                    String strFldName;
            	                    if( output.getName() != null && output.getName().length() > 0 )
            	                    {
            	                        strFldName = output.getName();
            	                    }
            	                    else
            	                    {// use xbean property name capitalized.
            	                        strFldName = Character.toUpperCase( strXBProp.charAt( 0 ) ) + strXBProp.substring(1);                	                        
            	                    }
            	                    m_clsRetType.addField( strFldName,
            	                        (Class) voClsGetters[ nGetIdx + 1 ] );
            	                    arrGetters.add( "ret.set" + strFldName + "( obj.get" + strXBProp + "() );" );
            	                    // Stops at the first output bound to this property, so later
            	                    // outputs naming the same property are ignored.
            	                    break;
            	                }
            	            }
    	        	    }
    	        	    else
    	        	    {
        	                String strFldName = Character.toUpperCase( strXBProp.charAt( 0 ) ) + strXBProp.substring(1);
        	                m_clsRetType.addField( strFldName,
                                (Class) voClsGetters[ nGetIdx + 1 ] );
                            arrGetters.add( "ret.set" + strFldName + "( obj.get" + strXBProp + "() );" );
    	        	    }
    	        	}
    	        	m_arrGetters = (String[]) arrGetters.toArray( new String[0] );            	    
                }
            }		
	    }
	}
	
	// The parameter list follows the method name; commas are placed by count, not by index.
	bufSig.append( m_strName );
	bufSig.append( "(" );
	MethodInputs inputs = objMethod.getInputs();
	
	// Unsupported methods take parameters from the declared data types and produce no setters; an
	// unnamed parameter at index 2 becomes "arg2".
	if( m_bUnSupported )
	{
		m_arrSetters = null;
		if( inputs == null || inputs.getInParams().length == 0 )
		{
			bufSig.append( ")" );
		}
		else
		{
			Parameter[] inParams = inputs.getInParams();
			for( int i=0; i<inParams.length; i++ )
			{
				Parameter input = inParams[i];
				if( i>0 )
					bufSig.append( ", " );
				String type = IGToolsUtil.parseDataType( input.getDataType(), m_arrImports);
				bufSig.append( type );
				bufSig.append( " " );				
				String name = input.getName();
				if( (name!=null) && (name.length()>0) )
					bufSig.append( name );
				else
				{
					bufSig.append( "arg" );
					bufSig.append( i );
				}
			}
			bufSig.append( ")" );
		}
	}
	else
	{
	    // Counts parameters actually written, so skipped inputs or the session-id prefix don't
	    // break comma placement.
	    int nParamCount = 0;
	    if ( nEjbStyle == EjbXbGen.EJBSTYLE_SESSIONID )
	    {
	        // The session-id style always passes the session as the first parameter.
	        bufSig.append( "String sessionId" );
	        nParamCount++;
	    }
		if( inputs != null )
		{
			Parameter[] inParams = inputs.getInParams();
		    ArrayList arrSetters = new ArrayList();
			for( int i=0; i<inParams.length; i++ )
			{
				Parameter input = inParams[i];
				String xbprop = input.getXBeanProp();
				// An input with no XBean property becomes a plain parameter of its declared type
				// with no setter line; with neither a type nor a property it is skipped with a
				// warning.
				if( (xbprop == null) || (xbprop.length() < 1))
				{
				    String type = input.getDataType();
				    if( type != null && type.length() > 0 )
				    {
					    type = IGToolsUtil.parseDataType( type, m_arrImports);
					    	
					    if( nParamCount > 0 )
					        bufSig.append( ", " );
					    bufSig.append( type );
					    bufSig.append( " " );				
					    String name = input.getName();
					    if( (name!=null) && (name.length()>0) )
						    bufSig.append( name );
					    else
					    {
						    bufSig.append( "arg" );
						    bufSig.append( i );
					    }
					    nParamCount++;
					}
					else
					{// continue to the next parameter
					    Velocity.warn( "<Ejb> " + objEjbGroup.getName()+
									    ", EjbMethod " + objMethod.getMethodName() + 
									    ", input parameter at index " + input.getIndex() +
									    " has neither the data type nor the xbean property" +
									    " set. Input parameter will be skipped" );
					    continue;					    
					}
				}
				else
				{
					// An input with an XBean property takes its type from the matching writable
					// property; without a name it gets the property with a lower-cased first
					// letter, e.g. "CustId" gives "custId". If no property matches, the input is
					// dropped without a warning.
					for( int j=0; j<voClsSetters.length; j+=2 )
					{
						if( xbprop.compareTo( (String) voClsSetters[j] ) == 0 )
						{
						    if( nParamCount > 0 )
						        bufSig.append( ", " );
							String type = IGToolsUtil.parseDataType
							(
								((Class)voClsSetters[j+1]).getName(),
								m_arrImports
							);
							bufSig.append( type );
							bufSig.append( " " );
							String name = input.getName();
							if( (name ==null) || (name.length()<1) )
							{
								name = xbprop.toLowerCase().substring( 0,1 );
								name += xbprop.substring( 1 );
							}
							bufSig.append( name );
							arrSetters.add( "obj.set" + xbprop + "( " + name + " );" );
						    nParamCount++;
							break;
						}
					}
				}				
			    m_arrSetters = (String[])arrSetters.toArray( new String[0] );				
			}
		}
		else
		{
			// With no inputs element, every writable property becomes a parameter in introspection
			// order, with one setter line per pair.
			m_arrSetters = new String[voClsSetters.length/2];
			for( int i=0; i<voClsSetters.length; i+=2 )
			{
			    if( nParamCount > 0 )
			        bufSig.append( ", " );
				String xbprop = (String) voClsSetters[i];
				String type = IGToolsUtil.parseDataType
				(
					((Class)voClsSetters[i+1]).getName(),
					m_arrImports
				);
				bufSig.append( type );
				bufSig.append( " " );
				String name = xbprop.toLowerCase().substring( 0,1 );
				name += xbprop.substring( 1 );
				bufSig.append( name );
				m_arrSetters[i/2] = "obj.set" + xbprop + "( " + name + " );";
			    nParamCount++;				
			}
		}
		bufSig.append( ")" );
	}

	// Copied before any throws clause, so the local and remote signatures share the return type,
	// name and parameters.
	StringBuffer bufLocSig = new StringBuffer( bufSig.toString() );

	//add the throws exception list
    if( nEjbStyle == EjbXbGen.EJBSTYLE_API_INVOKER )
    {
		// The API-invoker style declares fixed exceptions; the listed ones are loaded, those that
		// fail to load are dropped, and the rest are ordered and recorded in m_arrExceptions but
		// never appended to either signature.
		bufSig.append( "\n        throws java.rmi.RemoteException, mellano.acmarch.exceptions.ACMException" );
		bufLocSig.append( "\n        throws mellano.acmarch.exceptions.ACMException" );

		Class clsEx = null;
		ArrayList arrExs;
		Object[] strExs;
		
		ArrayList arrExceptions = objMethod.getExceptions();
        if( arrExceptions != null && arrExceptions.size() > 0 )
        {
            arrExs = new ArrayList();
            strExs = arrExceptions.toArray();
    		for( int k=0; k< strExs.length; k++ )
    		{
    		    try
    		    {
        			clsEx = Class.forName( ( (String) strExs[k] ) );    		        
            		arrExs.add( clsEx );
            	}
            	catch( ClassNotFoundException cnfe )
            	{
            	    // do nothing.
            	}
    		} 
    		
    		IGToolsUtil.orderExceptions( arrExs );
    		
    		m_arrExceptions = new ArrayList();
    		Object[] exs = arrExs.toArray();
            for( int k=0; k<exs.length; k++ )
            {
                m_arrExceptions.add( ((Class) exs[k]).getName() );
            }            	    			    		
        }
     }
     else
     {
		// Other styles put RemoteException only on the remote signature; the local throws keyword
		// is written only once a first extra exception exists.
		bufSig.append( "\n        throws java.rmi.RemoteException" );

		Class clsEx = null;
		ArrayList arrExceptions = objMethod.getExceptions();
        if( arrExceptions != null )
        {
            // Unsupported methods append the exception names as written, without loading them.
            if( m_bUnSupported )
            {
        	    for( int k=0; k<arrExceptions.size(); k++ )
             	{
            		bufSig.append( ", " );
               		bufSig.append( (String) arrExceptions.get( k ) );
               		if( k == 0 ) bufLocSig.append( "\n        throws " );
               		else bufLocSig.append( ", " );
               		bufLocSig.append( (String) arrExceptions.get( k ) );
             	}            	    
            }                  
            else
            {
		        // Supported methods keep only exceptions whose classes load, add ClfyException for
		        // the session-id style, order them, and write the result to both signatures and
		        // m_arrExceptions.
		        String[] strExs = (String[]) arrExceptions.toArray( new String[0] );
		        ArrayList arrExCls = new ArrayList();
		
		        for( int k=0; k< strExs.length; k++ )
		        {
		            try
		            {
			            clsEx = Class.forName( strExs[k] );
        			    arrExCls.add( clsEx );
		            }
        	        catch( ClassNotFoundException cnfe )
                    {
                        // do nothing.
                    }
		        }		
		        if( nEjbStyle == EjbXbGen.EJBSTYLE_SESSIONID )
		        {
		            arrExCls.add( ClfyException.class );
		        }
        		IGToolsUtil.orderExceptions( arrExCls );
        		
        		m_arrExceptions = new ArrayList();
        		Object[] exs = arrExCls.toArray();
                for( int k=0; k<exs.length; k++ )
                {
                    bufSig.append( ", " );
                    bufSig.append( ((Class) exs[k]).getName() );
                    if( k == 0 ) bufLocSig.append( "\n        throws " );
                    else bufLocSig.append( ", " );
                    bufLocSig.append( ((Class) exs[k]).getName() );
                    m_arrExceptions.add( ((Class) exs[k]).getName() );
                }
            }
        }
    }
	    
	//set the member strings
	m_strSignature = new String( bufSig );
	m_strLocalSignature = new String( bufLocSig );
	
	// Reached only when no validation step returned early.
	m_bGenerate = true;
	
}

/*
* constructGetterName
* 
*    This method constructs and returns the name of the getter method.
*/
private String constructGetterName( Class clsXBean, String strPropName )
{
    // Looks for a public no-argument "get"+name method, then "is"+name, and returns the first one
    // found or null; a null parameter array counts as no parameters.
    String strRet = null;
    Method meth;
    try
    {
        meth = clsXBean.getMethod( "get" + strPropName, null );
        strRet = "get" + strPropName;
    }
    catch( NoSuchMethodException nsme1 )
    {
        try
        {
            meth = clsXBean.getMethod( "is" + strPropName, null );
            strRet = "is" + strPropName;
        }
        catch( NoSuchMethodException nsme2 )
        {// do nothing.
        }
    }
    
    return strRet;
}

/** 
 * get methods
 * 
 */
 
 
public boolean  generate()
{
	return m_bGenerate;
}

public String  getName()
{
	return m_strName;
}

public boolean getUnsupported()
{
	return m_bUnSupported;
}

public String  getJavadoc()
{
	return m_strJavadoc;
}

public String  getTxAttrib()
{
	return m_strTxAttrib;
}

public String  getXBName()
{
	return m_strXBName;
}

public String  getXBPkgName()
{
	return m_strXBPkgName;
}

public String  getRetType()
{
	return m_strRetType;
}

public boolean  getRetXBProp()
{
	return m_bRetXBProp;
}

public String  getSignature()
{
    return m_strSignature;
}

public String  getLocalSignature()
{
    return m_strLocalSignature;
}

public String[]  getGetters()
{
	return m_arrGetters;
}

public String[]  getSetters()
{
	return m_arrSetters;
}

public HashSet  getImportsList()
{
	// Returns the live set that init filled, so changes made by a caller show up for later
	// readers.
	return m_arrImports;
}

public ArrayList  getExceptions()
{
	// Null when no exception list was processed, or when the definition listed none.
	return m_arrExceptions;
}

public EjbXBeanMethRetCls getRetTypeCls()
{
    return m_clsRetType;
}
}
