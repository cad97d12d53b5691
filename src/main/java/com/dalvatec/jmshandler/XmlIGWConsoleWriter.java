/*
 * Prints progress for an XmlIGWProcessor, checking about once a second until it reports done; when
 * status display is on and enough new messages have accumulated, it prints the running total with
 * the time.
 */
package com.dalvatec.jmshandler;

import java.util.Date;

class XmlIGWConsoleWriter extends Thread {

    /**
     * Construct the display instance.
     */
    XmlIGWConsoleWriter(XmlIGWProcessor proc) {
        m_Proc = proc;
    }

    private XmlIGWProcessor m_Proc = null;

    /**
     * Main body of the thread.
     */
    public void run() {
        long nPrevTime = System.currentTimeMillis();
        long nPrevMsgCnt = 0;

        while (m_Proc.isDone() == false) {
            {
                long nCurMsgCnt = m_Proc.getMsgsProcessed();
                long nCurTime = System.currentTimeMillis();
                long nElapse = nCurTime - nPrevTime;
                long nMsg = nCurMsgCnt - nPrevMsgCnt;
                if (m_Proc.isShowStatus()) {
                    // A print needs 500 new messages, or more than 10 minutes with at least one;
                    // 30 messages over 11 minutes print, while an hour with none does not.
                    if ((nElapse > 600000 && nMsg > 0)
                            || nMsg >= 500) {
                        Date dtTime = new Date(nCurTime);
                        System.out.println(dtTime.toString() + " : "
                                + nCurMsgCnt + " Messages Processed.");
                        nPrevTime = nCurTime;
                        nPrevMsgCnt = nCurMsgCnt;
                    } // if
                } // if
            }

            try {
                sleep(1000);
            } catch (Exception e) {
            }
        } // while
    }// run
} // XmlIGWConsoleWriter
