// Stand-in for the Acquire Intelligent Forms host (not the product): the worker whose attributes a thread reads.
package com.acquire.intelligentforms.util;

import com.acquire.intelligentforms.presentation.workers.Worker;
import java.util.ArrayDeque;
import java.util.Deque;

public class DynamicAttributeHandler
{
    private static final ThreadLocal<Deque<Worker>> s_handlers = ThreadLocal.withInitial(ArrayDeque::new);

    public static void pushHandlerWithinThread(Worker p_worker)
    {
        s_handlers.get().push(p_worker);
    }

    public static void popHandlerWithinThread()
    {
        s_handlers.get().pop();
    }
}
