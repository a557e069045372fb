// Stand-in for the Baidu map SDK: told by BMapManager about network and key (permission) errors.
package com.baidu.mapapi;

public interface MKGeneralListener
{
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
