package com.dalvatec.igb.common;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.XBeanUtil;
import com.dalvatec.xvobase.Xvo;

/**
 * 
 * Utility class for Catalyst integration
 * 
 */

public class IgbUtil {

	/**
	 * Creates a Cdo object from the specified Xvo object.
	 * 
	 * @param boContext
	 *            A BoContext object
	 * @param xvo
	 *            An xvo object
	 * @return A Cdo object
	 */
	public static Cdo createCdoFromXvo(BoContext boContext, Xvo xvo) {
		// Only the Session of boContext is used; boContext must not be null.
		return XBeanUtil.createCdoFromVo(boContext.getSession(), xvo);
	}

	/**
	 * Creates a Xvo object from the specified Cdo object.
	 * 
	 * @param boContext
	 *            A BoContext object
	 * @param cdo
	 *            A Cdo object
	 * @return An Xvo object
	 */
	public static Xvo createXvoFromCdo(BoContext boContext, Cdo cdo) {
		// boContext must not be null, because its Session is read first.
		return XBeanUtil.createVoFromCdo(boContext.getSession(), cdo);
	}

	/**
	 * Copies data from a Cdo to an Xvo.
	 * 
	 * @param boContext
	 *            A BoContext object
	 * @param cdo
	 *            A Cdo object where the data will be copied from
	 * @param xvo
	 *            An Xvo object where the Cdo data will be copied to
	 */

	public static void copyCdo2Xvo(BoContext boContext, Cdo cdo, Xvo xvo) {

		// Data is copied into the given xvo; nothing new is created or returned.
		XBeanUtil.copyCdo2Vo(boContext.getSession(), cdo, xvo);
	}
}
