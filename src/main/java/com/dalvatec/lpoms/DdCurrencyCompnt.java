package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class manages the data dictionary currency component.
 * An object that represents a DdCurrencyCompnt.
 */

public final class DdCurrencyCompnt extends DdComponent implements Serializable {

    /**
     * The same DdCurrency objects are held three ways: by Integer objid, by name, and in insertion
     * order. addCurrency adds to all three together and release clears all three. Two currencies
     * with different ids but the same name both stay in the id map and array, but the name map
     * keeps only the later one.
     */
    HashMap     m_MapName2Currency = new HashMap();
    HashMap     m_MapID2Currency = new HashMap();
    ArrayList   m_CurrencyArray = new ArrayList();

    public DdCurrencyCompnt(long nVer) {
        super(4, nVer);
    }

    @Override
    void readObject(ObjectInputStream s) {
        try {
            int nNumObj2Read = 0;
            DdCurrency currency = null;

            // The stream format matches writeObject: an int count followed by that many DdCurrency
            // objects. Entries whose id is already present are dropped by addCurrency. On failure,
            // entries read so far are kept and the error is rethrown as CboError.
            nNumObj2Read = s.readInt();
            while (nNumObj2Read-- > 0) {
                currency = (DdCurrency)s.readObject();
                addCurrency(currency);
            }
        } catch (Exception e) {
            throw new CboError(
                            145752267,
                            "DdCurrencyCompnt.readObject",
                            new String[] { e.getMessage() } );
        }
    }

    @Override
    void writeObject(ObjectOutputStream s) {
        try {
            int nCount = 0;
            DdCurrency currency = null;

            nCount = getCurrencyCount();
            s.writeInt(nCount);
            for (int i = 0; i < nCount; i++) {
                // Must pass true, because getCurrency throws when bLocalOnly is false.
                currency = getCurrency(i, true);
                s.writeObject(currency);
            }
        } catch (Exception e) {
            throw new CboError(
                            145752267,
                            "DdCurrencyCompnt.writeObject",
                            new String[] { e.getMessage() } );
        }
    }

    public void deleteContents () {
        release();
    }

    /**
        Find a Currency based on the currency objid.
        @param		dict    optional DataDictionary object
        @param		nCurrencyId       objid of the currency object
        @param		bLocalOnly        whether to look only in the local data
    */
    public DdCurrency findCurrency (DataDictionary dict, int nCurrencyId, boolean bLocalOnly) {

        DdCurrency currency = null;

        synchronized (m_MapID2Currency) {
            currency = (DdCurrency)m_MapID2Currency.get(new Integer(nCurrencyId));
        }

        //If the currency id is not found, then load all the data
        //and check again, unless the bLocalOnly argument is set to
        //true to look only in the local data.

        if (!bLocalOnly && currency == null) {
            // This reloads every row; the repeat lookup is local-only, so a still-missing id
            // returns null instead of recursing.
            loadData(dict, null);
            currency = findCurrency(null, nCurrencyId, true);
        }

        return currency;
    }

    /**
        Find a Currency based on the currency name
        @param		dict    optional DataDictionary object
        @param		strCurrencyName      name of the currency
        @param		bLocalOnly        whether to look only in the local data
    */
    public DdCurrency findCurrency (DataDictionary dict, String strCurrencyName, boolean bLocalOnly) {

        DdCurrency currency = null;

        synchronized (m_MapName2Currency) {
            currency = (DdCurrency)m_MapName2Currency.get(strCurrencyName);
        }

        //If the currency is not found, then load all the data
        //and check again, unless the bLocalOnly argument is set to
        //true to look only in the local data.

        if (!bLocalOnly && currency == null) {
            loadData(dict, null);
            currency = findCurrency(null, strCurrencyName, true);
        }

        return currency;
    }

    /**
        Get the number of currency elements in this data dictionary component.
    */
    public int    getCurrencyCount() {
        synchronized (m_CurrencyArray) {
            return m_CurrencyArray.size();
        }
    }

    /**
        Get a particular currency based on an index into the currency array.
        @param		nIndex    index into the currency array
        @param		bLocalOnly        must be true, otherwise an error is thrown
    */
    public DdCurrency getCurrency(int nIndex, boolean bLocalOnly) {

        // A false value always throws, so this method never loads data.
        if (!bLocalOnly) {
            //Invalid parameters
            throw new CboError(
                145752265,
                "DdCurrencyCompnt.getCurrency",
                new String[] { "bLocalOnly" });
        }

        DdCurrency currency;

        synchronized (m_CurrencyArray) {
            // An index at or past the end returns null; a negative index throws from ArrayList.
            currency = nIndex < m_CurrencyArray.size() ?
                (DdCurrency)m_CurrencyArray.get(nIndex) : null;
        }

        return currency;
    }

    /**
        Populates the currency object to the data dictionary
        @param		currency    DdCurrency object
    */
    public synchronized void addCurrency(DdCurrency currency) {

        DdCurrency		foundCurrency = null;

        // First one wins: a currency whose id is already present is ignored, so a reload never
        // replaces existing entries. Parsing throws if getId() is not a decimal integer.
        foundCurrency = findCurrency(null, Integer.parseInt(currency.getId()), true);

        if (foundCurrency == null) {
            synchronized (m_MapID2Currency) {
                m_MapID2Currency.put(new Integer(currency.getId()), currency);
            }
            synchronized (m_MapName2Currency) {
                m_MapName2Currency.put(currency.getName(), currency);
            }
            synchronized (m_CurrencyArray) {
                m_CurrencyArray.add(currency);
            }
        }
    }

    /**
        Load the currency elements into the data dictionary, given a LPomsSvc.
        Obtain a LPomsSvc, if one is not provided.
        @param		dict    DataDictionary object
        @param		dataSvc        a LPomsSvc, may be null
    */
    @Override
    public void loadData(DataDictionary dict, LPomsSvc dataSvc) {
        StopTimer	tmr = new StopTimer();
        // Only a service obtained here is returned in the finally block; a caller's service stays
        // with the caller.
        boolean     bReturnSvc = (dataSvc == null);

        if (bReturnSvc)
            dataSvc = m_poms.getDataSvc(0);

        try
        {
            int     eColNum_Id          =  0;
            int     eColNum_Name        =  1;
            int     eColNum_Symbol      =  2;
            int     eColNum_Descr       =  3;
            int     eColNum_BaseInd     =  4;
            int     eColNum_ConvRate    =  5;
            int     eColNum_IsoCode     =  6;
            int     eColNum_SubScale    =  7;
            int     eColNum_Peg2Cur     =  8;
            int     eColNum_Active      =  9;
            // Rows with objid -2 are excluded. Ordering by objid makes the array ascending by
            // objid when this starts from an empty component.
            StringBuffer strSqlQuery = new StringBuffer();

            // get all currencies
            strSqlQuery = strSqlQuery.append("SELECT objid, name, symbol, description, base_ind, ")
                              .append("conv_rate, iso_code, sub_scale, pegged_to2currency, active ")
                                .append("FROM table_currency where objid != -2 order by objid");

            CboResultSet    resultSet = dataSvc.execSelectStmt(strSqlQuery.toString(), m_Stats, true);
            DdCurrency      obj = null;
            float           fConvRate = 1.0f;

            while (resultSet.next()) {

                //issue the call and fetch the  attrs
                String strConvRate = resultSet.getString(eColNum_ConvRate);
                fConvRate = (strConvRate != null) ? Float.parseFloat(strConvRate) : 1.0f;

                obj = new DdCurrency( resultSet.getString(  eColNum_Id ),
                                        resultSet.getString(  eColNum_Name ),
                                        resultSet.getString(  eColNum_Symbol ),
                                        resultSet.getString(  eColNum_Descr ),
                                        resultSet.getInt(     eColNum_BaseInd ),
                                        fConvRate,
                                        resultSet.getString(  eColNum_IsoCode ),
                                        resultSet.getInt(     eColNum_SubScale ),
                                        resultSet.getInt(     eColNum_Peg2Cur ),
                                        resultSet.getInt(     eColNum_Active ) );

                addCurrency(obj);
                continue;
            }

            resultSet.close();
            // Set only after every row is read, so an exception leaves the flag unchanged.
            m_bIsLoaded = true;
        }
        finally {
            if (bReturnSvc)
                m_poms.returnDataSvc(dataSvc);
        }
    }

    /**
        Release the lookup tables held in the DdCurrencyCompnt.
        Sets the m_bIsLoaded flag to false.
    */
    @Override
    public synchronized void release() {
        synchronized (m_MapName2Currency) {
            m_MapName2Currency.clear();
        }
        synchronized (m_MapID2Currency) {
            m_MapID2Currency.clear();
        }
        synchronized (m_CurrencyArray) {
            m_CurrencyArray.clear();
        }
        m_bIsLoaded = false;
    }


}
