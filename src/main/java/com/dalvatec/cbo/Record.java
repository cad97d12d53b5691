package com.dalvatec.cbo;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One row exchanged as text: a column definition string with one type code per column (l int, s
 * string, f double, d date, r nested RecordSet, x untyped), and the values in m_Data.
 */
public class Record
{
	// Column type codes and column values
	String			m_ColDef		= null;
	Object[]			m_Data			= null;

	/**
	 * Days from 1899-12-30 to 1970-01-01, so Java time 0 is day 25569.
	 */
	static final int OleJavaDayDiff       = 25569; // (1899, 12, 30) days difference

	static final long MilliSecPerDay    = 86400000; // 24 Hours * 3600 Sec * 1000 Millisec
	static final int  INIT_OLE_DATE_DAYS  = -53688;
	static final int  FINAL_OLE_DATE_DAYS = 1027428;

	Record(String ColDef)
	{
		m_ColDef     = ColDef;
		// The column count is fixed here, and m_Data never grows later.
		m_Data       = new Object[ColDef.length()];
	}

	static void RaiseError(String src, String msg)
	{
		// Always throws. Callers rely on this to stop before using bad data.
		throw new CboError("Src = " + src + ", ErrorMsg = " + msg, 0, "");
	}

	static int ReadInt(char[] Buf, int[] indexArr)
	{
		int k   = indexArr[0];
		int nVal = 0;

		for(int i = 0; i < 8; i++)
		{
			// Each of the 8 chars carries one nibble, most significant first, so "AAAAAABP" reads
			// as 0x1F. All 32 bits are kept, so negative values round-trip.
			nVal <<= 4;

			int j = (int)Buf[k + i] - (int)'A';
			nVal |= (j & 0xf);
		}

		indexArr[0] += 8;
		return nVal;
	}

	static String ReadString(char[] Buf, int[] indexArr)
	{
		int nLen = getStrlen(Buf, indexArr[0]);

		String str = new String(Buf, indexArr[0], nLen);

		// Also skips the 0x01 terminator.
		indexArr[0] += nLen + 1;

		return str;
	}

	static void WriteInt(StringBuffer Buf, int nVal)
	{
		for(int i = 28; i >= 0; i -= 4)
			Buf.append( (char)((int)'A' + ((nVal >> i) & 0x0000000F)));
	}

	/**
	 * A null string is written as empty, so it reads back as "" rather than null. A value
	 * containing 0x01 ends the field at that point.
	 */
	static void WriteString(StringBuffer Buf, String strVal)
	{
		if(strVal != null)
			Buf.append(strVal);

		// Ending String
		Buf.append( (char)(0x01));
	}

	void Serialize(StringBuffer Buf)
	{
		// The definition is written first so Deserialize can read it before the values.
		WriteString(Buf, m_ColDef);

		for(int nCol = 0; nCol < m_ColDef.length(); nCol++)
		{
			char c    = m_ColDef.charAt(nCol);
			Object Src = m_Data[nCol];

			if(Src == null)
			{
				// Null values still write a placeholder of the column's shape, so reading stays in
				// step. They read back as 0, "", 0.0, 1899-12-30 00:00 UTC, or no RecordSet.
				if(c == 'l')
					WriteInt(Buf, 0);
				else
				if(c == 's')
					WriteString(Buf, "");
				else
				if(c == 'f')
					WriteString(Buf, "0");
				else
				if(c == 'd')
				{
					// Put 0/0 date if data is NULL
					WriteInt(Buf, 0);
					WriteInt(Buf, 0);
				}
				else
				if(c == 'r')
					WriteInt(Buf, 0);
			}
			else
			if(c == 'l')
				WriteInt(Buf, ((Integer)Src).intValue());
			else
			if(c == 's')
				WriteString(Buf, (String)Src);
			else
			if(c == 'f')
				WriteString(Buf, ((Double)Src).toString());
			else
			if(c == 'd')
			{
				// Convert Java Date to OLE Date

				// The only thing we must know is that
				// Java date format is in (1970, 1, 1) 00:00:00 while
				// Ole date format is in (1899, 12, 30) 00:00:00
				// Thus we must adjust the difference i.e "DayDiff(..)"

				long lVal = ((Date)Src).getTime();

				// Division truncates toward zero, so times before 1970 give a negative remainder,
				// which is corrected below.
				int  nDays  =  (int)(lVal / MilliSecPerDay) + OleJavaDayDiff;
				long nMilliSec = lVal % MilliSecPerDay; // keep the remaining

				// Protection from OLE date underflow/overflow
				if(nDays <= INIT_OLE_DATE_DAYS)
				{
					nDays    = INIT_OLE_DATE_DAYS;
					nMilliSec = 0;
				}
				else
				if(nDays >= FINAL_OLE_DATE_DAYS)
				{
					nDays    = FINAL_OLE_DATE_DAYS;
					// 86399000 ms is 23:59:59 of the last day.
					nMilliSec = MilliSecPerDay - 1000; // Keep one second left
				}
				// For example, one millisecond before 1970 gives day 25569 and -1 ms, which
				// becomes day 25568 and 86399999 ms.
				if(nMilliSec < 0)
				{
					nMilliSec += MilliSecPerDay;
					nDays--;
				}
				WriteInt(Buf, nDays);
				WriteInt(Buf, (int)nMilliSec);
			}
			else
			if(c == 'r')
			{
				// Flag 1 tells Deserialize that a RecordSet follows. A null one writes 0 and
				// nothing more.
				WriteInt(Buf, 1);
				((RecordSet)Src).serializeImpl(Buf);
			}
			else
			if(c != 'x')
				RaiseError("Serialize Row",  "unknown data type");
		}
	}

	static int getStrlen(char[] buf, int nPos)
	{
		int nLen = 0;
		char c = buf[nPos];
		// There is no bound check, so a missing terminator throws ArrayIndexOutOfBoundsException.
		while(c != 0x01)
		{
			nLen++;
			c = buf[nPos + nLen];
		}
		return nLen;
	}

	void Deserialize(char[] Buf, int[] indexArr)
	{
		// Read Column definition
		String strDef = ReadString(Buf, indexArr);
		// An empty definition keeps the current one. A non-empty one must not have more columns
		// than m_Data, which keeps its constructor size.
		if(strDef.length() > 0)
			m_ColDef = strDef;

		for(int nCol = 0; nCol < m_ColDef.length(); nCol++)
		{
			char c = m_ColDef.charAt(nCol);

			if(c == 'l')
				m_Data[nCol] = new Integer(ReadInt(Buf, indexArr));
			else
			if(c == 's')
				m_Data[nCol] = ReadString(Buf, indexArr);
			else
			if(c == 'f')
				m_Data[nCol] = new Double(ReadString(Buf, indexArr));
			else
			if(c == 'd')
			{
				// Convert OLE Date to Java Date
				int  nDays           = ReadInt(Buf, indexArr);

				// That's the number of milli Sec from 12:00AM
				long nMillisecOffset = ReadInt(Buf, indexArr);

				Date dt;

				// Values at or past the limits become fixed dates in the local time zone:
				// 1753-01-01 00:00:00 and 4712-12-31 23:59:59.
				if(nDays <= INIT_OLE_DATE_DAYS)
				{
					// Too small, handle over date underflow
					GregorianCalendar cal = new GregorianCalendar(1753,0,1,0,0,0);
					dt = cal.getTime();
				}
				else
				if(nDays >= FINAL_OLE_DATE_DAYS)
				{
					// Too big, handle over date overflow
					GregorianCalendar cal = new GregorianCalendar(4712,11,31,23,59,59);
					dt = cal.getTime();
				}
				else
				{
					if (nDays < 0) {
						// All negative values represent the date/time before the DATE OLE date 0, the TIME represent
						// the absolute value of milliseconds of extracted days
						nMillisecOffset -= MilliSecPerDay; 	// subtract - always add the remaining milliseconds to days!
						nDays++;         					// add (-1) as -1 means that days were left double negative!
					}
					
					// OLE days to Java milliseconds
					long nMillisec = (long)(nDays - OleJavaDayDiff) * MilliSecPerDay;
					nMillisec  += nMillisecOffset;
					dt          = new Date(nMillisec);
				}
				m_Data[nCol] = dt;
			}
			else
			if(c == 'r')
			{
				// Read a recordset
				int nLen = ReadInt(Buf, indexArr);
				if(nLen > 0)
				{
					RecordSet recSet = new RecordSet();
					recSet.deserializeImpl(Buf, indexArr);
					m_Data[nCol] = recSet;
				}
			}
			else
			if(c != 'x')
				RaiseError("Record.Deserialize",  "Unknown data type.");
		}
	}

	// Return the Data as an Object
	Object getObject(int nCol)
	{
		return m_Data[nCol];
	}

	void setObject(int nCol, Object o)
	{
		// An 'x' column takes its type from the first value stored. Other columns accept any
		// object, and a mismatched one fails with ClassCastException in Serialize.
		if(m_ColDef.charAt(nCol) == 'x')
		{
			// Set the column type from the value
			StringBuffer buf = new StringBuffer(m_ColDef);
			if( o instanceof String    )
				buf.setCharAt(nCol, 's');
			else
			if( o instanceof Integer   )
				buf.setCharAt(nCol, 'l');
			else
			if( o instanceof Double    )
				buf.setCharAt(nCol, 'f');
			else
			if( o instanceof Date      )
				buf.setCharAt(nCol, 'd');
			else
			if( o instanceof RecordSet )
				buf.setCharAt(nCol, 'r');
			else
				RaiseError("Record.setObject",  "Unknown object type.");

			m_ColDef = buf.toString();
		}
		m_Data[nCol] = o;
	}

	void Reset()
	{
		// After this, any column access on this record throws NullPointerException.
		m_Data = null;
	}

}
