/*
 * Declares two hooks: one that takes no arguments and one that receives a TransactionStatus.
 */
package com.dalvatec.cbo;

public interface CBOCallback
{
    void onBeginCommit();

    void onEndCommit(TransactionStatus rc);
}
