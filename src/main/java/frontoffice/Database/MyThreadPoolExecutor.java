/*
 * Wraps a ThreadPoolExecutor with 20 core threads, at most 100 threads, a 10-second keep-alive for
 * idle threads above the core, and a queue bounded at 500 tasks. execute forwards each task to the
 * pool and logs the active and queued counts once more than 100 tasks are waiting.
 */
package frontoffice.Database;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class MyThreadPoolExecutor 
{
	int poolSize = 20;
    int maxPoolSize = 100;
    long keepAliveTime = 10;
    ThreadPoolExecutor threadPool = null;
    /**
     * Threads beyond the 20 core threads start only when this queue is full. If it is full and 100
     * threads are busy, the pool's default policy rejects the task with an exception.
     */
    final ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(500);
 
    public MyThreadPoolExecutor(){
        threadPool = new ThreadPoolExecutor(
        		poolSize, 
        		maxPoolSize, 
        		keepAliveTime, 
        		TimeUnit.SECONDS, 
        		queue
        );
    }
 
    public void execute(Runnable task){
        threadPool.execute(task);
        if(queue.size()>100){
        	FODebug.println("Pool Size after assigning the   task.."+threadPool.getActiveCount());
            FODebug.println("Task count.."+queue.size());
        }

    }
    public void shutDown(){
    	threadPool.shutdown();
    }
}
