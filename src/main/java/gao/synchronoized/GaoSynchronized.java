package gao.synchronoized;

/**
 * 读写同步方案
 * <p>
 * 读操作分散到多个队列中执行，写操作锁住全部队列。<br>
 * 写与读互斥，写与写互斥。<br>
 * <br>
 * </p>
 */
public class GaoSynchronized {
	private int[] s_wait;// 等待计数
	private int[][] s_read;
	private int[] s_write;

	/**
	 * 构造函数
	 * @param count
	 *            等待队列数量
	 */
	public GaoSynchronized(int count) {
		// Counts below 1 become 1.
		count = Math.max(1, count);
		this.s_wait = new int[count];
		this.s_read = new int[count][];
		this.s_write = new int[0];
		for (int i = 0; i < count; ++i) {
			this.s_read[i] = new int[0];
		}
	}

	/**
	 * 读取操作。会根据线程等待情况对读进行合理调度
	 * @param runnable
	 *            读任务
	 */
	public void syncRead(Runnable runnable) {
		// Readers go to the queue with the fewest waiters. Readers on different queues run
		// concurrently.
		int index = sub_lockMin();

		try {
			synchronized (this.s_read[index]) {
				runnable.run();
			}
		} finally {
			sub_unlock(index);
		}
	}

	/**
	 * 写操作。独占
	 * @param runnable
	 *            任务
	 */
	public void syncWrite(Runnable runnable) {
		// Serialises writers before they start taking the queue locks.
		synchronized (this.s_write) {
			sub_write(0, runnable);
		}
	}

	/**
	 * 向等待最小的队列中插队，并抬高对应任务数量。注意解锁
	 * @return 等待序号
	 */
	private int sub_lockMin() {
		synchronized (this.s_wait) {
			int min = 0;
			for (int i = 0; i < this.s_wait.length; ++i) {
				// On ties, the lowest index wins.
				if (this.s_wait[i] < this.s_wait[min]) {
					min = i;
				}
			}
			++this.s_wait[min];
			return min;
		}
	}

	/**
	 * 对一个插队进行解插，需要与sub_lockMin成对使用
	 * @param index
	 *            解插队列，与传入序号正确匹配即是
	 */
	private void sub_unlock(int index) {
		synchronized (this.s_wait) {
			--this.s_wait[index];
		}
	}

	/**
	 * 独占写，递归锁住所有队列
	 * @param index
	 *            当前加锁的队列序号
	 * @param runnable
	 *            任务
	 */
	private void sub_write(int index, Runnable runnable) {
		// Takes every queue lock in ascending order, holding all of them while the task runs.
		// Recursion depth equals the queue count.
		synchronized (this.s_read[index]) {
			++index;
			if (index < this.s_read.length) {
				sub_write(index, runnable);
			} else {
				runnable.run();
			}
		}
	}
}
