/*
 * Callback that receives a retrieved listener count as an Integer.
 */
package com.rallaza.laut.fm.daos.listener;

public interface ListenerRetrievedListener {
    public void listenerRetrieved(Integer listeners);
}
