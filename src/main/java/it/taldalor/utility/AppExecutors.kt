/*
 * Shares three executors across the app: a single-thread pool that runs disk work in submission
 * order, a fixed pool of three threads for network work, and one that posts to the main looper.
 * All three are created once, on the first access to instance, inside a lock.
 */
package it.taldalor.utility

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Global executor pools for the whole application.
 */
class AppExecutors private constructor(private val diskIO: Executor, private val networkIO: Executor, private val mainThread: Executor) {

    fun diskIO(): Executor {
        return diskIO
    }

    fun mainThread(): Executor {
        return mainThread
    }

    fun networkIO(): Executor {
        return networkIO
    }

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        /**
         * Queues the command on the main looper instead of running it inline, even when called
         * from the main thread.
         */
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

    companion object {

        private lateinit var sInstance: AppExecutors

        private val LOCK = Any()

        val instance: AppExecutors
            get() {
                synchronized(LOCK) {
                    if (!::sInstance.isInitialized) {
                        sInstance = AppExecutors(
                            Executors.newSingleThreadExecutor(),
                            Executors.newFixedThreadPool(3),
                            MainThreadExecutor()
                        )
                    }
                }
                return sInstance
            }
    }
}
