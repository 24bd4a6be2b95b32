/*
 * Runs asynchronous tasks one at a time, in the order enqueue is called. pending always holds the
 * tail future of the chain, and each call swaps in a new tail. The new task is then chained to
 * start only after the future it replaced completes. pending starts out completed, so the first
 * task starts as soon as it is enqueued.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SerialTaskRunner {
   public final AtomicReference pending = new AtomicReference<>(ImmediateFutures.COMPLETED);
   public ModeHolder modeHolder = new ModeHolder((byte)8);

   public final ListenableFuture enqueue(AsyncWork callable, Executor executor) {
      var taskExecutor = new SequencedExecutor(RunState.NOT_RUN);
      taskExecutor.delegate = executor;
      taskExecutor.sequencer = this;
      var task = new Receiver(taskExecutor, callable, (byte)12, false);

      var outputFuture = new SentinelFuture();
      // Each new task waits for the previously queued one.
      var previousFuture = (ListenableFuture)pending.getAndSet(outputFuture);
      var taskFuture = new ListenableTask();
      taskFuture.task = new AsyncTaskRunner(taskFuture, task);
      // The task is scheduled on taskExecutor only when the previous tail completes, whether it
      // succeeded or failed.
      previousFuture.addListener(taskFuture, taskExecutor);
      var resultFuture = FutureUtils.nonCancelling(taskFuture);

      var listener = new TaskCompletionListener(taskFuture, outputFuture, previousFuture, resultFuture, taskExecutor, (byte)0);

      var direct = InlineExecutor.INSTANCE;
      // The same listener watches both the task and the returned future, running inline on the
      // completing thread.
      resultFuture.addListener(listener, direct);
      taskFuture.addListener(listener, direct);

      return resultFuture;
   }
}
