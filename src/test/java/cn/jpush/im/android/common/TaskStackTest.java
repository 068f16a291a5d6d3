/*
 * Unit tests for TaskStack using TaskEntry objects that hold a no-op AbstractTask. One test checks
 * that updateTask changes the task of every entry with the given id, duplicates included, while
 * the other entry keeps its task. The other test checks that clear leaves no ids behind and an
 * empty string form.
 */
package cn.jpush.im.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.jpush.im.android.tasks.AbstractTask;

import org.junit.Test;

public class TaskStackTest {
	static class Job extends AbstractTask {
		@Override
		public void execute() {
		}
	}

	static TaskEntry entry(int id, AbstractTask task) {
		TaskEntry entry = new TaskEntry();
		entry.setId(id);
		entry.setTask(task);
		return entry;
	}

	@Test
	public void updateReplacesTheTaskOfEveryEntryWithThatId() throws Exception {
		TaskStack stack = new TaskStack();
		Job first = new Job(), other = new Job(), replacement = new Job();
		stack.add(entry(1, first));
		stack.add(entry(2, other));
		stack.add(entry(1, first));
		stack.updateTask(1, replacement);
		assertTrue(stack.containsId(2));
		assertFalse(stack.containsId(3));
		// Both id-1 entries, added first and third, must now hold replacement, and the id-2 entry
		// added between them keeps its own task.
		assertSame(replacement, ((TaskEntry) stack.take()).getTask());
		assertSame(other, ((TaskEntry) stack.take()).getTask());
		assertSame(replacement, ((TaskEntry) stack.take()).getTask());
	}

	@Test
	public void clearEmptiesTheStack() {
		TaskStack stack = new TaskStack();
		stack.add(entry(4, new Job()));
		stack.clear();
		assertFalse(stack.containsId(4));
		assertEquals("", stack.toString());
	}
}
