/*
 * Single-method callback that receives a call's result value of type T.
 */
package com.dalverex.h2.api;

public interface ResultCallback<T> {

	public void onResult(T t);

}
