/*
 * One notification step; ListenerRegistry applies it to each listener that is still reachable.
 */
package com.dalverex.h2;

interface ListenerDispatch {

    public void dispatch(ForegroundListener listener);
}
