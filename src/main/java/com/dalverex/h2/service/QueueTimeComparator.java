/*
 * Orders queue items by queue time, earliest first; when either item has no queue time, the two
 * compare as equal.
 */
package com.dalverex.h2.service;

import com.dalverex.h2.model.BaseQueueObj;

import java.util.Comparator;

final class QueueTimeComparator implements Comparator<BaseQueueObj> {

    @Override
    public int compare(BaseQueueObj obj1, BaseQueueObj obj2) {
        return obj1.getQueueTime() != null && obj2.getQueueTime() != null ?
            Long.compare(obj1.getQueueTime().getTime(), obj2.getQueueTime().getTime()) :
            0;
    }

}
