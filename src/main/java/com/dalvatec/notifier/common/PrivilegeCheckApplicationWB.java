package com.dalvatec.notifier.common;

/**
 * Adds no members; all behavior comes from the com.dalvatec.common superclass.
 */
public class PrivilegeCheckApplicationWB extends com.dalvatec.common.PrivilegeCheckApplicationWB
{}
