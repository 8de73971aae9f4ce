package frontoffice.Util;

import frontoffice.Database.FODebug;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 20 core threads, up to 100 in total, with idle extras dropped after 10 s. Threads beyond 20 are
 * only added once the 500-slot queue is full. Beyond that, execute throws
 * RejectedExecutionException.
 */
class MyThreadPoolExecutor 
{  
    int poolSize = 20;
    int maxPoolSize = 100;
    long keepAliveTime = 10;
    
    ThreadPoolExecutor threadPool = null;
    final ArrayBlockingQueue<Runnable>  queue = new ArrayBlockingQueue<Runnable>(500);

    public MyThreadPoolExecutor() 
    {
        threadPool = new ThreadPoolExecutor(poolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, queue);
    }

    public void execute( Runnable task )
    {
        threadPool.execute(task);
       
        // Logs only when more than 100 tasks are waiting.
        if( queue.size() > 100 )
        {
            FODebug.println("Pool Size after assigning the   task.." + threadPool.getActiveCount());
            FODebug.println("Task count.." + queue.size());
        }
      
    }
    
    public void shutDown()
    {
       
        threadPool.shutdown();
    }
}
