package com.dalvatec.cbo;

/**
 * Methods implemented by Query-type BO's to check for query limit
 */
public interface QueryLimit {
	/**
	 * For query-type BO's, returns the limit on the maximum number of records
	 * that can be returned
	 * @return Limit
	 */
	int getBoQueryLimit() throws Exception;

	/**
	 * For query-type BO's, returns whether to throw a Java exception if query
	 * limit was reached
	 * @return true to throw
	 */
	boolean getThrowExceptionOnReachingBoQryLimit() throws Exception;

}
