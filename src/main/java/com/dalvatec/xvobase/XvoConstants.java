/*
 * Holds constant values used across the data-source classes: integer login-type codes, the
 * operator strings used by criteria nodes, relative date and field-comparison keywords, sort-order
 * codes, a retrieval option flag, and the default text for unset choice fields. The class has no
 * state or methods, so callers only read or compare these values.
 */
package com.dalvatec.xvobase;

/**
 * A collection of constants that are used by other classes 
 * within the distributed spring component set
 *
 */
public class XvoConstants  {    

        /**
         * Choice LoginType setting for the XvoDataSource.
         */
        public static final int cboLoginDefault = 0;        
        /**
         * The login-type codes run from 0 to 5 with no gaps or repeats, so a new login type needs
         * a value not already taken.
         */
        public static final int cboLoginWebContactOnly = 1;
        public static final int  cboLoginWebUserContact = 2;
        public static final int  cboLoginWebUserEmployee = 3;
        public static final int  cboLoginUserContact = 4;
        public static final int  cboLoginUserEmployee = 5;
        
        
        /**
         * Operator setting for a ClfyCriteriaNode.
         */
        public static final String cboGreaterThanStr = ">";
        public static final String cboGreatorThanOrEqualToStr = ">=";
        public static final String cboLessThanStr = "<";
        public static final String cboLessThanOrEqualToStr = "<=";
        public static final String cboIsEqualToStr = "=";
        public static final String cboIsNotEqualToStr = "<>";
        public static final String cboStartsWithStr = "STARTS WITH";
        public static final String cboEndsWithStr = "ENDS WITH";
        public static final String cboContainsStr = "CONTAINS";		
        public static final String cboInStr = "IN";
        public static final String cboBetweenStr = "BETWEEN";
        /**
         * Each negated operator is its positive text with "NOT " in front; for example, "CONTAINS"
         * becomes "NOT CONTAINS".
         */
        public static final String cboDoesNotStartWithStr = "NOT STARTS WITH";
        public static final String cboDoesNotEndWithStr = "NOT ENDS WITH";
        public static final String cboDoesNotContainStr = "NOT CONTAINS";		
        public static final String cboNotBetweenStr = "NOT BETWEEN";
        public static final String cboNotInStr = "NOT IN";
        
        /**
         * Unlike the symbol operators above, these keywords are uppercase words, with multiword
         * ones separated by single spaces.
         */
        public static final String cboTodayStr = "TODAY";
        public static final String cboYesterdayStr = "YESTERDAY";
        public static final String cboLastDaysStr = "LAST DAYS";
        public static final String cboLastHoursStr = "LAST HOURS";
        public static final String cboEqualFieldValuesStr = "EQUAL FIELD VALUES";
        
        /*sort order constants*/
        public static final int cboAscending = 0;
        /**
         * Ascending is 0 and descending is 1.
         */
        public static final int cboDescending = 1;
        
        /*retrieval option flags*/
        public static final int cboRetrieveFlexValues = 0x0001;

        /*Default values for choice member variables*/
        public static final String cboChoiceNotApplicable = "CHOICE_NOT_APPLICABLE";

        
}
