package com.dalvatec.lpoms;

/*
* Keeps track of the format, character width, and padding used for
* each and every number in a number range...and the top of the range
* of IDs, the number of IDs allocated, and the number used.
*/
class tagNumIdBlock
{
  String s_sFormat;
  int s_nWidth;
  boolean s_bPadded;
  int s_nTop;
  int s_nTotal;
  int s_nUsed;
  boolean s_bIsQueried;

  tagNumIdBlock(String sFormat, int nWidth, boolean bPadded)
  {
    if(sFormat != null)
        s_sFormat = sFormat;
    s_nWidth = nWidth;
    s_bPadded = bPadded;
    s_nTop = -1;
    s_nTotal = 0;
    s_nUsed = 0;
    s_bIsQueried = false;
  }
}
