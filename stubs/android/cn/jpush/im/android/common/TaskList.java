// Stands in for the SDK's task queue base: a synchronised list whose take() waits for the first entry
package cn.jpush.im.android.common;

import java.util.Vector;

public class TaskList {
	protected Vector<Object> elements = new Vector<Object>();
	protected int count;

	public synchronized void add(Object item) {
		elements.addElement(item);
		count = elements.size();
		notifyAll();
	}

	public synchronized Object take() throws InterruptedException {
		while (count == 0) {
			wait();
		}
		Object item = elements.remove(0);
		count = elements.size();
		return item;
	}

	public synchronized void set(int index, Object item) {
		elements.set(index, item);
	}
}
