/*
 * Declares an empty package-private class with no fields, methods or explicit constructors.
 */
package com.dalvatec.igw;

class XmlMsgReqFileProcessor$1
{
}
