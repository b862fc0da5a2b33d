/*
 * Stand-in for the DianJin ad network's SDK, which can't be had here.
 */
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int result, T value);
}
