package com.dalvatec.common;

import com.dalvatec.webframework.WorkerBeanImpl;

/**
 * The worker bean an application's pages extend (notifier.common.PrivilegeCheckApplicationWB).
 */
public class PrivilegeCheckApplicationWB extends WorkerBeanImpl
{
}
