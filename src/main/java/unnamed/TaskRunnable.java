package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * 一个通用的 Runnable 实现，用于处理任务并在失败时报告错误。
 */
public abstract class TaskRunnable implements Runnable {
    // 用于在任务成功或失败后通知 Task 结果的源，可以为 null
    private final TaskCompletionSource taskSource;

    /**
     * 构造函数，用于创建不通知 Task 的任务。
     */
    public TaskRunnable() {
        this.taskSource = null;
    }

    /**
     * 错误报告方法，子类可以重写。
     * @param e 捕获到的异常。
     */
    public void onFailure(Exception e) {
        TaskCompletionSource taskSource = this.taskSource;
        if (taskSource != null) {
            // 如果提供了 TaskCompletionSource，则通知 Task 失败
            taskSource.trySetException(e);
        }
    }

    /**
     * 暴露用于通知 Task 结果的源。
     * @return 用于设置 Task 结果的 TaskCompletionSource 实例，可能为 null。
     */
    public final TaskCompletionSource getTaskSource() {
        return taskSource;
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            // 统一的错误报告机制
            onFailure(e);
        }
    }

    /**
     * 构造函数，用于创建需要 Task 通知结果的任务。
     * @param source 任务完成或失败后的通知源。
     */
    public TaskRunnable(TaskCompletionSource source) {
        this.taskSource = source;
    }

    /**
     * 供子类实现的核心业务逻辑。
     */
    public abstract void doWork();
}
