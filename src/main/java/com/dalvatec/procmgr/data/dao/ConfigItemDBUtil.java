package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.ConfigItemVO;

import java.util.Calendar;

/**
 * Reads and writes rows of config_itm through ConfigItemVO, using its dirty bits.
 */
public class ConfigItemDBUtil {
    public static final String CLASS_NAME = "ConfigItemDBUtil";

    /**
     * This method inserts a ConfigItemVO into the database.
     * 
     * <p>Only the dirty fields of the instance object are saved.
     * <p> On success the objid is set in the instance object and
     * the dirty bits are cleared.
     *
     * @param clfySession Clarify session handle
     * @param configItemVO  The object to insert into the system
     * @param cardinalityConstraint Optional cardinality constraint, may be null
     *
     * @return The original caller argument with the objid set.
     */
    
    public static ConfigItemVO insertConfigItem(Session clfySession,
            ConfigItemVO configItemVO,String cardinalityConstraint) {
        FormContext formContext = null;
        try {
                // access BO
                formContext = clfySession.createFormContext();
                Generic configItem = (Generic) formContext.createBO(
                        "com.dalvatec.cbo.Generic");
                configItem.setDBObjectName("config_itm");
                configItem.addNew();

                // The constraint is applied only when not null. Insert uses 128 where update uses
                // 192.
                if (cardinalityConstraint != null) {
                    configItem.addCardinalityConstraint(128,
                            cardinalityConstraint);
                }

                // Only dirty attributes are copied, so a VO with nothing dirty inserts a row
                // holding only column defaults.
                setBOValues(configItem, configItemVO);

                configItem.update();

                // The objid is read back only after update() succeeds. If update throws, the objid
                // stays unset and the dirty bits stay set.
                configItemVO.setObjid((String) configItem.getValue("objid"));
                configItemVO.setAllDirtyBits(false);// Reset

                return configItemVO;
           
        }
        finally{
            if(formContext != null){
                formContext.release();
            }
        }
        
    }
    
    /**
     * This version of updateConfigItem does not use cardinality constraints.
     * 
     * @param clfySession
     * @param configItemVO
     * 
     * @see #updateConfigItem(Session, ConfigItemVO, String)
     */
    public static void updateConfigItem(Session clfySession,ConfigItemVO configItemVO){
        updateConfigItem( clfySession, configItemVO, null);
    }
    
    /**
     * This method updates a ConfigItemVO in the database.
     * The method uses a collection of <i>dirty bits</i> provided by the instance object
     * to determine what to update in the underlying config_itm table.<p>
     * On success the dirty bits of the instance data are reset.
     * <p>
     * <code>cardinalityConstraint</code> is generally a query qualifier for
     * the object. It is only applied when not null.
     * <p>
     * Example cardinality constraints:
     * <br>entity2re_opr_grp is-not-null and re_group = 43
     * <br>
     * @param clfySession The active session handle.
     * @param configItemVO The instance object to update
     * @param cardinalityConstraint Query qualifier to exclude or restrict multiple objects. 
     */
    public static void updateConfigItem(Session clfySession,ConfigItemVO configItemVO,String cardinalityConstraint){

        FormContext formContext = null;
        try{
                formContext = clfySession.createFormContext();
                // access BO
                Generic configItem = (Generic) formContext.createBO( "com.dalvatec.cbo.Generic");
                configItem.setDBObjectName( "config_itm");
                // configItemVO must already carry the objid of an existing record.
                configItem.addById(configItemVO.getObjid());
    
                if( cardinalityConstraint != null){
                    configItem.addCardinalityConstraint(192, cardinalityConstraint );
                }
                
                setBOValues( configItem, configItemVO);
    
                // save changes
                configItem.update();
                // Reached only when update() returns. On an exception the dirty bits remain, so a
                // retry writes the same fields.
                configItemVO.setAllDirtyBits(false);// Reset
        }
        finally{
            if( formContext != null){
                formContext.release();
            }
        }
        
    }
    
    public static ConfigItemVO findConfigItemByName(Session clfySession,String configItemName) {
        FormContext formContext = null;
        try {
        formContext = clfySession.createFormContext();

        ConfigItemVO configItemVO = new ConfigItemVO();

        Generic configItem = (Generic) formContext.createBO(
                "com.dalvatec.cbo.Generic");
        configItem.setDBObjectName("config_itm");
        configItem.setDataFields("*");

        // The name passes through toSQLString before being placed in the filter.
        configItem.setFilter( "name = " + clfySession.toSQLString(configItemName,0,5) );
        configItem.query();

        // Exactly one matching row is required. None throws NotFoundException, and more than one
        // throws TooManyException.
        if (configItem.getCount() < 1) {
            throw new NotFoundException(clfySession,CLASS_NAME);
        }

        if (configItem.getCount() > 1) {
            throw new TooManyException(clfySession, CLASS_NAME);            
        }

        configItemVO.setObjid((String) configItem.getValue("objid"));
        configItemVO.setName((String) configItem.getValue("name"));
        configItemVO.setStrValue((String) configItem.getValue("str_value"));
        configItemVO.setFValue((Float) configItem.getValue("f_value"));
        configItemVO.setIValue((Integer) configItem.getValue("i_value"));
        configItemVO.setLastModTime((Calendar) configItem.getValue("last_mod_time"));
        configItemVO.setDescription((String) configItem.getValue("description"));
        configItemVO.setScope((Integer) configItem.getValue("scope"));
        configItemVO.setValueType((Integer) configItem.getValue(
                "value_type"));
        // Cleared last, so a later updateConfigItem writes only attributes changed after this
        // load.
        configItemVO.setAllDirtyBits(false); // Explicitly resetting
        // dirty bits

        return configItemVO;
    }
    finally{
        if(formContext != null){
            formContext.release();
        }
    }
    }   
    /**
     * Protected method to set the dirty field values of the instance object
     * on the supplied BO.
     *
     * @param configItem BO to initialize
     * @param configItemVO Source for the BO's fields
     */
     protected static void setBOValues( Generic configItem, ConfigItemVO configItemVO){
         // Each column is written only when its attribute bit is dirty. Clean columns keep their
         // stored values.
         if( configItemVO.isAttributeDirty(2)){
             DBUtil.setBOField(configItem,"name",configItemVO.getName());
         }
         if( configItemVO.isAttributeDirty(6)){
             DBUtil.setBOField(configItem,"str_value",configItemVO.getStrValue());
         }
         if( configItemVO.isAttributeDirty(4)){
             DBUtil.setBOField(configItem,"i_value",configItemVO.getIValue());
         }
         if( configItemVO.isAttributeDirty(5)){
             DBUtil.setBOField(configItem,"f_value",configItemVO.getFValue());
         }
         if( configItemVO.isAttributeDirty(8)){
             DBUtil.setBOField(configItem,"description",configItemVO.getDescription());
         }
         if( configItemVO.isAttributeDirty(7)){
             DBUtil.setBOField(configItem,"scope",configItemVO.getScope());
         }
         // Bit 1 (last_mod_time) is tested but never written, so a changed last_mod_time on the VO
         // never reaches the table.
         if( configItemVO.isAttributeDirty(1)){
             //last_mod_time is not written back
         }
         if( configItemVO.isAttributeDirty(3)){
            DBUtil.setBOField(configItem,"value_type",configItemVO.getValueType());
        }
    }
}
