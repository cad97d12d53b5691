package com.dalvatec.cbo;

import java.lang.reflect.Method;

/**
 * Reads both limits by reflection, so this class still works when BoQueryLimitImpl is absent.
 */
public class BoQueryLimit implements QueryLimit {
  private int queryMaxCount = 0;
  private static final Class[] NO_PARAMS = new Class[0];
  private boolean throwExceptionOnReachingMaxCount = false;

  /**
   * gets boQueryLimit from BoQueryLimitImpl, or 0 if that class is not available
   * @return boQueryLimit
   * @throws Exception
   */
  public int getBoQueryLimit() throws Exception {
    try {
      Class BoQueryLimitImpl = Class.forName("com.dalvatec.cbo.BoQueryLimitImpl");
      Method method = BoQueryLimitImpl.getDeclaredMethod("getBoQueryLimit", NO_PARAMS);
      // A new instance is made on every call, so BoQueryLimitImpl needs an accessible no-arg
      // constructor.
      Object obj = BoQueryLimitImpl.newInstance();
      Integer queryLimit = (Integer) method.invoke(obj,NO_PARAMS);
      queryMaxCount = queryLimit.intValue();

    } catch (ClassNotFoundException x) {
      queryMaxCount = 0;
    }
    return queryMaxCount;
  }

  /**
   * checks whether an exception is thrown on reaching the max count,
   * as reported by BoQueryLimitImpl; false if that class is not available
   * @return count boolean value 
   */
  public boolean getThrowExceptionOnReachingBoQryLimit() throws Exception {
      try {
        Class BoQueryLimitImpl = Class.forName("com.dalvatec.cbo.BoQueryLimitImpl");
        Method method = BoQueryLimitImpl.getDeclaredMethod("getThrowExceptionOnReachingBoQryLimit", NO_PARAMS);
        Object obj = BoQueryLimitImpl.newInstance();
        Boolean queryLimit = (Boolean) method.invoke(obj,NO_PARAMS);
        throwExceptionOnReachingMaxCount = queryLimit.booleanValue();

      } catch (ClassNotFoundException x) {
        throwExceptionOnReachingMaxCount = false;
      }
      return throwExceptionOnReachingMaxCount;
    }
}
