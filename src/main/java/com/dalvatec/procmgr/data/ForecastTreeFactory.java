package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;

/**
 * This class is used here to implement the Factory design pattern
 * for Forecast Tree objects.
 *
 **/
public class ForecastTreeFactory {
  /**
   * Created eagerly. The factory holds no other fields, so the shared instance carries no state.
   */
  private static ForecastTreeFactory m_Instance = new ForecastTreeFactory();
  /**
   * Constructor is private, the single instance is obtained through
   * getInstance().
   *
   */
  private ForecastTreeFactory() {

  }

  /**
   * Gets the ForecastTreeFactory instance.
   * <p>
   *
   * @return the ForecastTreeFactory instance.
   */
  public static ForecastTreeFactory getInstance() {
    return m_Instance;
  }

  /**
   * Builds a forecast tree based on the specified Objid
   * <p>
   *
   * @param  clfySession  session used for database access.
   * @param  objid the ObjID of the root node.
   *
   * @return  forecast tree.
   */
  public ForecastTree buildByObjid(Session clfySession, String objid) {
    // getByObjid is static, so the new assembler serves only as the call target.
    ForecastTreeAssembler forecastTreeAssembler = new ForecastTreeAssembler();
    ForecastTree forecastTree = forecastTreeAssembler.getByObjid(clfySession,
      objid);

    // Null when no single forecast matches the objid.
    return forecastTree;
  }

  /**
   * Builds a forecast tree based on the specified Process Instance Objid
   * <p>
   *
   * @param  clfySession  session used for database access.
   * @param  procInstObjid the ObjID of the Process Instance.
   *
   * @return  forecast tree.
   */
  public ForecastTree buildByProcInstObjid(Session clfySession, String procInstObjid) {
    ForecastTreeAssembler forecastTreeAssembler = new ForecastTreeAssembler();
    ForecastTree forecastTree = forecastTreeAssembler.getByProcInstObjid(clfySession,
      procInstObjid);

    // Null when no single forecast matches the process instance.
    return forecastTree;
  }


  /**
   * Create a new forecast tree with the specified Procedure ForecastVO and the
   * specified Procedure Forecast Item.
   * <p>
   *
   * @param  procForecastVO   the procedure forecast object.
   * @param  procFcItemVO     the procedure forecast item object.
   *
   * @return  the forecast tree.
   */
  public ForecastTree newForecastTree(ProcForecastVO procForecastVO, ProcFcItemVO procFcItemVO) {

    ForecastTreeAssembler forecastTreeAssembler = new ForecastTreeAssembler();
    // The result is flagged CREATED and has only its top-level branch.
    ForecastTree forecastTree = forecastTreeAssembler.createForecastTree(procForecastVO, procFcItemVO);
    return forecastTree;
  }

}
