package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.DataBeanImpl;

/**
 * <p>Title: SimpleInprocCustomEventHandler.java</p>
 * <p>Description: The class implements the IPublisherEventHandler and is
 * a simpler implementation of the handler class, whose methods are invoked by the
 * framework during event processing for each event </p>
 *
 */
public abstract class SimpleInprocCustomEventHandler implements IPublisherEventHandler{

    //This is the event record which is passed in as input to the handler methods
    protected IClarifyEventInfo m_EventInfo;

    /**
     * The implementation of the methods is left to the sub-classes
     */
    public SimpleInprocCustomEventHandler(){

    }


    /**
    The method is invoked by the framework (with the IClarifyEventInfo retrieved
    from reading card in the IClarifyService object)
    to process the event data. This implementation only stores the event record.
    @param clfyService Service object containing the event record information
    @param currentEvtInfoRec event record containing the event information
    @param returnVals array containing status of the method call
    */
    public synchronized int collectEventData(IClarifyService clfyService, IClarifyEventInfo currentEvtInfoRec,int returnVals[]){

        // Keeps only the latest record and overwrites any earlier one. This method and
        // publishEvent both lock the instance, so they never overlap on one handler. returnVals is
        // left untouched.
        m_EventInfo = currentEvtInfoRec;
        return 0;
    }

    /**
    The method is invoked by the framework to publish event information.
    @param clfyService service object containing the event to be published
    @param evtInfoRec event record containing the publishable information
    @param returnVals array containing status of the method call
    */
  public synchronized int publishEvent(IClarifyService clfyService, IClarifyEventInfo evtInfoRec, int returnVals[]){

        // The default does nothing and returns 0.
        return 0;
   }


   /**
    The method is invoked by the framework to retrieve the acknowledgement
    status of the event published using publishEvent method.
    @param clfyService service object containing the event to be published
    @param customEvent event record containing the publishable information
    @param returnVals array containing status of the method call
    */
   public int checkCustomAcknowledgementStatus(IClarifyService clfyService, IClarifyEventInfo customEvent,int returnVals[]){
       // Unlike the two methods above this is not synchronized. It returns 0 without checking
       // anything.
       return 0;
   }


   /**
    * Releases resources used by the class during the processing of events
    * 
    */
   public void release() {

   }


    /**
     * Creates a DataBeanImpl and its bean factory.  Only should be called
     * when processing embedded C (INPROC) events
     * @param beanName Java class path name for the bean
     * @param mySession The session used to create the BeanFactory
     * @return A bean that can be used to process DaEventPublisher
     * INPROC events
     */
    protected DataBeanImpl createBean(String beanName, Session mySession){
        // The factory is created through the session and must be given the session before it
        // creates the bean.
        BeanFactory myBeanFactory = (BeanFactory)
            mySession.createObj("com.dalvatec.webframework.BeanFactory");

        myBeanFactory.setCboSession(mySession);

        DataBeanImpl myBean = (DataBeanImpl)
            myBeanFactory.createObject(beanName);

        // The bean is given both the session and its factory. releaseBean calls release on the
        // bean only.
        myBean.setSession(mySession);
        myBean.setBeanFactory(myBeanFactory);

        return myBean;

    }


    /**
     * Releases the resources associated with a bean.
     * @param myBean A bean that was obtained by the
     * SimpleInprocCustomEventHandler.createBean method.
     */
    protected void releaseBean(DataBeanImpl myBean){

        // Null is ignored, and exceptions from release are swallowed so cleanup does not throw to
        // the caller.
        if (myBean != null){
            try{
                myBean.release();
            }catch(Exception e){}
        }
    }

}
