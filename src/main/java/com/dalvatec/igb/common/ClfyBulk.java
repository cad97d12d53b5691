/*
 * Each method passes query specs or Xvo arrays straight through to the given BoContext; only the
 * query path adds behavior, a default row limit and an early empty result.
 */
package com.dalvatec.igb.common;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.IntegrationBeanImpl;
import com.dalvatec.xvobase.BulkResults;
import com.dalvatec.xvobase.RelateSet;
import com.dalvatec.xvobase.SimpleQuerySpec;
import com.dalvatec.xvobase.Xvo;

/**
 * Catalyst Bulk class.
 */
public class ClfyBulk extends IntegrationBeanImpl {

	public BulkResults[] query(BoContext boCtx, SimpleQuerySpec[] spec) {
		// Passes 0 as nMaxRows; how 0 is treated is decided by BoContext.query.
		return query(boCtx, spec, 0);
	}

	public BulkResults[] query(BoContext boCtx, SimpleQuerySpec[] spec,
			int nMaxRows) {
		// A null or empty spec array returns an empty array without touching boCtx, so boCtx may
		// even be null here.
		if (spec == null || spec.length == 0)
			return new BulkResults[0];
		return boCtx.query(spec, nMaxRows);
	}

	public Xvo[] updateAll(BoContext boCtx, Xvo[] xvo, RelateSet relateSet) {
		return boCtx.updateAll(xvo, relateSet);
	}

	public Xvo[] updateAll(BoContext boCtx, Xvo[] xvo, RelateSet relateSet,
			Xvo[] deleteSet) {
		return boCtx.updateAll(xvo, relateSet, deleteSet);
	}

} // end of class ClfyBulk
