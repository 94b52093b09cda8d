/*
 * Generic callback handing one value of type T to onCompleted.
 */
package com.braritia.fileList;

public interface OnLoadCompleted<T>  {
	public void onCompleted(T parameter);
}
