package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.data.dao.ForecastDBUtil;
import com.dalvatec.procmgr.data.dao.NotFoundException;
import com.dalvatec.procmgr.data.dao.TooManyException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is used here to assemble all details regarding Forecast Tree
 * objects.
 *
 **/
public class ForecastTreeAssembler {
  /**
   * Constructor is protected. All methods are declared as static.
   *
   */
  protected ForecastTreeAssembler() {
  }

  /**
   * Builds a forecast tree based on the specified Objid
   * <p>
   *
   * @param  clfySession  session used for database access.
   * @param  objid        the Objid of the root node.
   *
   * @return  forecast tree.
   */
  public static ForecastTree getByObjid(Session clfySession, String objid) {
    ArrayList vos = null;
    try {
      // NotFoundException and TooManyException both lead to null, so callers cannot tell no match
      // from several matches.
      vos = ForecastDBUtil.findForecastByObjid(clfySession, objid);
    } catch(NotFoundException nfe) {
      return null;
    } catch(TooManyException tme) {
      return null;
    }

    // populate forecast object VO
    ProcForecastVO procForecastVO = (ProcForecastVO) vos.get(0);
    // vos must hold the ProcForecastVO at index 0 and the top-level ProcFcItemVO at index 1.
    // Otherwise the casts fail.
    ForecastTree forecastTree = new ForecastTree(ForecastTree.DB_SYNC_FLAG_READ);
    forecastTree.setProcForecastVO(procForecastVO);

    // populate forecast data
    populateForecastData(clfySession, forecastTree);

    // populate top level forecast branch
    ProcFcItemVO procFcItemVO = (ProcFcItemVO) vos.get(1);
    // The top-level branch is built without a parent.
    ForecastBranch forecastBranch = new ForecastBranch(ForecastBranch.DB_SYNC_FLAG_READ);
    forecastBranch.setProcFcItemVO(procFcItemVO);
    forecastBranch.setForecastTree(forecastTree);
    // This must come before the populateChildren call, which takes the root from the tree.
    forecastTree.setTopLevelForecastBranch(forecastBranch);

    // find related forecast items
    ArrayList forecastItems = ForecastDBUtil.findProcFcItems(
      clfySession, procForecastVO.getObjid());

    // get child forecast branch(es) for the top level forecast branch
    populateChildren(forecastItems, forecastTree, forecastTree.getTopLevelForecastBranch());

    vos = null;
    return forecastTree;
  }

  /**
   * Builds a forecast tree based on the specified Procedure Instance Objid
   * <p>
   *
   * @param  clfySession  session used for database access.
   * @param  procInstObjid        the Objid of the Procedure Instance.
   *
   * @return  forecast tree.
   */
  public static ForecastTree getByProcInstObjid(Session clfySession, String procInstObjid) {
    ArrayList vos = null;
    try {
      // These steps repeat those in getByObjid, so changes to one should be made to the other.
      vos = ForecastDBUtil.findForecastByProcInstObjid(clfySession, procInstObjid);
    } catch(NotFoundException nfe) {
      return null;
    } catch(TooManyException tme) {
      return null;
    }

    // populate forecast object VO
    ProcForecastVO procForecastVO = (ProcForecastVO) vos.get(0);
    ForecastTree forecastTree = new ForecastTree(ForecastTree.DB_SYNC_FLAG_READ);
    forecastTree.setProcForecastVO(procForecastVO);

    // populate forecast data
    populateForecastData(clfySession, forecastTree);

    // populate top level forecast branch
    ProcFcItemVO procFcItemVO = (ProcFcItemVO) vos.get(1);
    ForecastBranch forecastBranch = new ForecastBranch(ForecastBranch.DB_SYNC_FLAG_READ);
    forecastBranch.setProcFcItemVO(procFcItemVO);
    forecastBranch.setForecastTree(forecastTree);
    forecastTree.setTopLevelForecastBranch(forecastBranch);

    // find related forecast items
    ArrayList forecastItems = ForecastDBUtil.findProcFcItems(
      clfySession, procForecastVO.getObjid());

    // get child forecast branch(es) for the top level forecast branch
    populateChildren(forecastItems, forecastTree, forecastTree.getTopLevelForecastBranch());

    vos = null;
    return forecastTree;
  }

  /**
   * Populates a Tree Branch with Children, if the parent has no children,
   * nothing happens. This method performs a recursive tree walk until all
   * children have been created.
   * <p>
   *
   * @param  forecastItems  is the collection of all forecast item VO objects
   *                        for the specified forecast
   * @param  forecastTree   the forecast tree the branches belong to.
   * @param  forecastBranch is the Tree Branch to be populated.
   */
  private static void populateChildren(ArrayList forecastItems,
    ForecastTree forecastTree, ForecastBranch forecastBranch) {

    // get related child forecast item(s) for the forecast branch
    ArrayList vos = ForecastDBUtil.findChildren(forecastBranch.
      getProcFcItemVO(), forecastItems);
    Iterator voIterator = vos.iterator();

    // iterate through all child forecast items
    while (voIterator.hasNext()) {

      // create new child forecast branch
      ProcFcItemVO procFcItemVO = (ProcFcItemVO) voIterator.next();
      ForecastBranch childForecastBranch = new ForecastBranch(ForecastBranch.
        DB_SYNC_FLAG_READ, forecastBranch);
      // The VO is set before addForecastBranchChild because the child's map key is derived from
      // it.
      childForecastBranch.setProcFcItemVO(procFcItemVO);
      childForecastBranch.setForecastTree(forecastTree);
      // The child is linked before recursing. Recursion depth grows with tree depth.
      forecastBranch.addForecastBranchChild(childForecastBranch);

      // recursive call to find child(ren) for the child forecast branch
      populateChildren(forecastItems, forecastTree, childForecastBranch);
    }
  }

  /**
   * Populate the Tree with forecast results data <tt>ProcFcData</tt>.
   * <p>
   *
   * @param  clfySession  the session object used for database access.
   * @param  forecastTree the forecast tree data object.
   */
  private static void populateForecastData(Session clfySession,
    ForecastTree forecastTree) {

    // gets all the forecast data for this forecast
    ArrayList vos = ForecastDBUtil.findProcFcData(clfySession, forecastTree.
      getProcForecastVO().getObjid());

    // Data VOs that share a name overwrite one another, and the last one read is kept.
    Iterator voIterator = vos.iterator();

    // iterate through all forecast data objects
    while (voIterator.hasNext()) {
      ProcFcDataVO procFcDataVO = (ProcFcDataVO) voIterator.next();
      // ForecastBranch.DB_SYNC_FLAG_READ is 2, the same value as
      // ForecastDataBranch.DB_SYNC_FLAG_READ.
      ForecastDataBranch forecastDataBranch = new ForecastDataBranch(
        ForecastBranch.DB_SYNC_FLAG_READ);
      forecastDataBranch.setProcFcDataVO(procFcDataVO);
      forecastTree.addForecastDataBranch(forecastDataBranch);
    }

  }

  /**
   * Creates a new forecast tree based on the specified Procedure ForecastVO
   * and Procedure Forecast Item as root node.
   * <p>
   *
   * @param  procForecastVO the Procedure ForecastVO.
   * @param  procFcItemVO   the Procedure Forecast Item.
   *
   * @return  Returns forecast tree object.
   */
  public static ForecastTree createForecastTree(ProcForecastVO procForecastVO,
    ProcFcItemVO procFcItemVO) {

    // create forecast tree
    ForecastTree forecastTree = new ForecastTree(ForecastBranch.
      DB_SYNC_FLAG_CREATED);
    // The tree is flagged CREATED, using ForecastBranch's constant, which equals 1 as
    // ForecastTree's does. Its setter can therefore never change the flag.
    forecastTree.setProcForecastVO(procForecastVO);

    // create top-level forecast branch
    ForecastBranch forecastBranch = new ForecastBranch(ForecastBranch.
      DB_SYNC_FLAG_CREATED);
    // The new tree has no children and no forecast data until they are added.
    forecastBranch.setProcFcItemVO(procFcItemVO);
    forecastBranch.setForecastTree(forecastTree);
    forecastTree.setTopLevelForecastBranch(forecastBranch);

    return forecastTree;
  }

  /**
   * Creates a new forecast tree branch for the specified parent branch and the
   * specified Procedure Forecast Item.
   * <p>
   *
   * @param  parentForecastBranch the parent for this branch.
   * @param  procFcItemVO         the Procedure Forecast Item.
   *
   * @return  Returns Forecast Tree Branch object.
   */
  public static ForecastBranch createForecastBranch(ForecastBranch
    parentForecastBranch, ProcFcItemVO procFcItemVO) {

    // create forecast branch
    ForecastBranch forecastBranch = new ForecastBranch(ForecastBranch.
      DB_SYNC_FLAG_CREATED, parentForecastBranch);
    // parentForecastBranch must not be null, because its tree is read next. The VO is set before
    // the add because the key depends on it.
    forecastBranch.setProcFcItemVO(procFcItemVO);
    forecastBranch.setForecastTree(parentForecastBranch.getForecastTree());
    parentForecastBranch.addForecastBranchChild(forecastBranch);

    return forecastBranch;
  }

  /**
   * Create new forecast data object within the specified forecast tree
   * <p>
   *
   * @param  forecastBranch   the forecast branch.
   * @param  procFcDataVO     the procedure forecast data object.
   *
   * @return the forecast data object.
   */
  public static ForecastDataBranch createForecastDataBranch(ForecastBranch
    forecastBranch, ProcFcDataVO procFcDataVO) {

    // create forecast data branch
    ForecastDataBranch forecastDataBranch = new ForecastDataBranch(ForecastBranch.DB_SYNC_FLAG_CREATED);
    // The data branch is stored only in the branch's tree, under the VO's name, and is not linked
    // to the branch itself.
    forecastDataBranch.setProcFcDataVO(procFcDataVO);

    // add forecast data branch to the branch's tree
    forecastBranch.getForecastTree().addForecastDataBranch(forecastDataBranch);
    return forecastDataBranch;
  }

}
