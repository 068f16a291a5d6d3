// Stands in for the SDK's task continuation: work run with a finished task
package cn.jpush.im.android.bolts;

public interface Continuation<TTaskResult, TContinuationResult> {
	TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
