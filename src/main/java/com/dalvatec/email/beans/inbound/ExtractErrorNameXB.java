package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a wrapped invocation error message into the action name, an error class name and the
 * remaining message text.
 */
public class ExtractErrorNameXB extends EmailXBBase{

    protected String m_strErrorMessage = null;
    protected String m_strNewErrorMessage = null;
    protected String m_strAction = null;
    protected String m_strErrorCode = null; 
    
    public void setErrorMessage(String strErrorMessage){
        
        m_strErrorMessage = strErrorMessage;
    }

    public String getAction(){
        return m_strAction;
    }

    public String  getErrorCode(){
        return m_strErrorCode;
    }

    public String  getErrorMessage(){
        return m_strNewErrorMessage;
    }

    public void executeImpl( BoContext boContext ){

        Pattern pattern;
        Matcher mather;
        
        
        // Group 1 is the text inside the next <...> after <execute>. Group 2 runs from the last
        // '<' to the last ':' after it, and group 3 is the rest. In the sample, the action is
        // CheckFormatXB's full name, the code is com.dalvatec.cbo.CboError, and the message starts
        // at "com.dalvatec.email.beans.inbound.InvalidFormatError".
        pattern = Pattern.compile(".*<execute>.*<(.*)>.*<(.*):\\s*(.*)>*");
        mather = pattern.matcher(m_strErrorMessage);
        m_strAction = null;
        m_strErrorCode = null;

        if(mather.find()){
            m_strAction = mather.group(1);
            m_strErrorCode = mather.group(2);
            //check for class for this error
            try{
                // Loading the class only checks that the name is a real class; it also runs that
                // class's static initialisation.
                Class.forName(m_strErrorCode);
            }catch(ClassNotFoundException e)
            {
                //this class is not found so make the error code empty
                m_strErrorCode = "";
            }
            m_strNewErrorMessage = mather.group(3);
        }
        
        // With no match, or with an unknown class, the whole input is returned as the message;
        // with no match, the action and the code stay null.
        if( m_strErrorCode==null || m_strErrorCode.equals("") )
        {
        //no error class found, keep the original message
        m_strNewErrorMessage = m_strErrorMessage;
        }
    }    
    //Sample
    //--------------------
    public static void main(String[] args) {    
        
        //user should login first before calling acess level object.
        Application app=new Application();
        Session session=app.createSession();
        session.predefinedLogin(); 
        BoContext  boContext=session.createBoContext();
          
        ExtractErrorNameXB xb = new ExtractErrorNameXB();
    
        String strMessage = "Error in ActionExec.execute.Invocation of method <execute> on object of type <com.dalvatec.email.beans.inbound.CheckFormatXB> failed. Target exception message: <com.dalvatec.cbo.CboError: com.dalvatec.email.beans.inbound.InvalidFormatError Format in the emai";
        xb.setErrorMessage(strMessage);
        
        System.out.println("INPUT:");
        System.out.println("String:" + strMessage);
        
        xb.execute( boContext );
        
        System.out.println("OUTPUT:");
        System.out.println("Code:" + xb.getErrorCode());
        System.out.println("New Error:" + xb.getErrorMessage());        
        System.out.println("Action:" + xb.getAction());        
    }
}
