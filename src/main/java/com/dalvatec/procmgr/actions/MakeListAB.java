package com.dalvatec.procmgr.actions;

import java.util.ArrayList;
import java.util.Map;

public class MakeListAB extends PMActionBean {

        private Integer m_IntVal = null;
        private String m_StrVal = "X";
        private ArrayList m_List = null;

        /**
         * The public default constructor for MakeListAB.
         */
        public MakeListAB() {}

        /**
         * Do the work of the action bean.
         */
        public void execute(Map instanceInfo) {
                execute();
        }

        /**
         * execute the action bean.
         */
        public void execute() {
                // A new list is made on every run, so a list returned by getList before this run
                // is not changed by it.
                m_List = new ArrayList();

                // intVal must be set before execute. Zero or a negative value gives an empty list.
                // For example, intVal 3 with the default strVal "X" gives X0, X1, X2.
                for (int i = 0; i < m_IntVal.intValue(); i++) {
                        m_List.add(i, m_StrVal + String.valueOf(i));
                }
        }

        /**
         * Set the value for the intVal parameter.
         */
        public void setIntVal(Integer numItems) {
                m_IntVal = numItems;
        }

        /**
         * Set the value for the strVal parameter.
         */
        public void setStrVal(String prefix) {
                m_StrVal = prefix;
        }

        /**
         * Return the list that was created.
         */
        public ArrayList getList() {
                return m_List;
        }
}
