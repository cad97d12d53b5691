package com.dalvatec.cb2ejb;

/**
 * Describes one source type: the types it may be converted to, and which boxed class (m_retType)
 * its argument is held in.
 */
class ClanType {
	Class  m_Type;				//	java type i.e. short.class, int.class etc.
	Class[]   m_CompatibleTypes;//	array of java types this type can be converted to
	int   m_retType;			//	clan return type (used for casting)
	
	ClanType(Class type, int retType, Class[] compatibleTypes){
		m_Type=type;
		m_CompatibleTypes=compatibleTypes;
		m_retType=retType;
	}


	/**
	 * True only when src is this type and dst is either the same type or listed in
	 * m_CompatibleTypes. When args is non-null, args[index] is also rebuilt as dst's wrapper, read
	 * as the box that m_retType names. If the box is wrong, a ClassCastException is thrown.
	 */
	boolean isCompatible(Class src, Class dst, Object[] args,
			int index) {
		boolean blnRes=false;
		int i=0;
		if (src==m_Type){
			if (dst==m_Type){
				blnRes=true;
			}else {
				for (i=0; i<m_CompatibleTypes.length; i++){
					if (m_CompatibleTypes[i]==dst){
						blnRes=true;
						//	cast to the destination type
						if (args!=null){
						
							Object ob=args[index];
							if (m_retType==2){			//	argument held as Short
								if (dst==int.class){
									ob=new Integer(((Short) ob).intValue());
								}else if (dst==byte.class){
									ob=new Byte(((Short) ob).byteValue());
								}else if (dst==char.class){
									ob=new Character((char) ((Short) ob).shortValue());
								}else if (dst==float.class){
									ob=new Float(((Short) ob).floatValue());
								}else if (dst==double.class){
									ob=new Double(((Short) ob).doubleValue());
								}else if (dst==long.class){
									ob=new Long(((Short) ob).longValue());
								}
							}else if (m_retType==4){	//	argument held as Float
								if (dst==double.class){
									ob=new Double(((Float) ob).doubleValue());
								}else if (dst==long.class){
									// The fraction is dropped toward zero, so 2.7f gives 2L.
									ob=new Long(((Float) ob).longValue());
								}
							}else if (m_retType==5){	//	argument held as Double
								if (dst==float.class){
									ob=new Float(((Double) ob).floatValue());
								}else if (dst==long.class){
									ob=new Long(((Double) ob).longValue());
								}
							}else if (m_retType==3){	//	argument held as Integer
								if (dst==float.class){
									ob=new Float(((Integer) ob).floatValue());
								}else if (dst==double.class){
									ob=new Double(((Integer) ob).doubleValue());
								}else if (dst==long.class){
									ob=new Long(((Integer) ob).longValue());
								}
							}
							args[index]=ob;
						}
						// The first matching entry ends the search.
						break;
					}
				}
			}
		}
		return (blnRes);
	}
}
