/*
 * Base class that gives subclasses a concurrent key list and a concurrent string-to-string map;
 * PlayPageStatisticsManager checks keys against the list.
 */
package com.sohu.ai.mvp.presenter.impl.statistics

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbstractStatisticsCache {

    /**
     * Copy-on-write, so readers iterate a snapshot and need no lock while another thread adds
     * keys.
     */
    protected val cacheKeys: MutableList<String> = CopyOnWriteArrayList()
    protected val cacheMap: MutableMap<String, String> = ConcurrentHashMap()
}
