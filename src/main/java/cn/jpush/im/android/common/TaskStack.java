/*
 * Adds ID-based lookup and replacement to TaskList, reading its elements vector and count field
 * directly. Each scan walks from index count - 1 down to 0 and treats those slots as TaskEntry
 * objects.
 */
package cn.jpush.im.android.common;

import cn.jpush.im.android.tasks.AbstractTask;

public final class TaskStack extends TaskList {
    /**
     * Resets the vector and count together, so every scan below then sees zero entries.
     */
    public final void clear() {
        this.elements.clear();
        this.count = 0;

    }

    /**
     * Replaces the task in every entry with a matching id, not only the first one found, and
     * writes each entry back through set.
     */
    public final synchronized void updateTask(int id, AbstractTask item) {
        for (int i = this.count - 1; i >= 0; i--) {
            TaskEntry localTaskEntry = (TaskEntry) this.elements.elementAt(i);
            if ((localTaskEntry != null) && (localTaskEntry.getId() == id)) {
                localTaskEntry.setTask(item);
                super.set(i, localTaskEntry);
            }
        }
    }

    /**
     * Skips null slots and returns false for an empty list.
     */
    public final boolean containsId(int id) {
        for (int i = this.count - 1; i >= 0; i--) {
            TaskEntry localTaskEntry = (TaskEntry) this.elements.elementAt(i);
            if ((localTaskEntry != null) && (localTaskEntry.getId() == id)) {
                return true;

            }
        }
        return false;

    }

    @Override
    public final String toString() {
        StringBuffer localStringBuffer = new StringBuffer();
        for (int i = this.count - 1; i >= 0; i--) {
            TaskEntry localTaskEntry = (TaskEntry) this.elements.elementAt(i);
            localStringBuffer.append(localTaskEntry.toString());
        }
        return localStringBuffer.toString();

    }

}
