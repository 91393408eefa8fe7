/*
 * Single-method callback that receives an H2BaseFragment through onFragmentReady.
 */
package com.h2.fragment;

public abstract interface FragmentReadyCallback
{
  public abstract void onFragmentReady(H2BaseFragment fragment);
}
