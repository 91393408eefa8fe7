/*
 * Posted by CourseInfoAdapter to expand one parent after binding, then hides the border of the
 * first title holder created. At least one recorded holder must exist, or get(0) throws.
 */
package com.dalverex.h2.revamp.adapter.coaching;

class ExpandItemTask implements Runnable{
    final CourseInfoAdapter adapter;
    final int position;

    ExpandItemTask(CourseInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.expandParent(position);
        CourseTitleViewHolder titleViewHolder = adapter.titleHolders.get(0);
        titleViewHolder.setBorderVisible(false);
    }
}
