package com.dalvatec.cbo;

public interface Licensable {
	//	This interface marks a convenience business object as requiring a special license.
}
