package philosophers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import concurrency.Message;

public class CoordinatorTest {

    private static final int CHOPSTICK = 1;

    @Test(timeout = 10000)
    public void chopstickGoesToWaiterOrIsFreedOnPutDown() throws Exception {
        Coordinator coordinator = new Coordinator();
        // Daemon, so a coordinator still waiting for messages cannot keep the JVM alive.
        coordinator.setDaemon(true);
        coordinator.start();

        // A free chopstick is granted at once
        assertEquals("OK", new Message("U" + (char) CHOPSTICK).sendAwaitReply(coordinator).getContent());

        // A second request for the held chopstick waits until the holder puts it down
        FutureTask<Message> waiter = new FutureTask<Message>(
            () -> new Message("U" + (char) CHOPSTICK).sendAwaitReply(coordinator));
        Thread waitingThread = new Thread(waiter);
        waitingThread.setDaemon(true);
        waitingThread.start();
        // Gives the waiter time to send its request; a waiter that is not done after this is taken
        // as queued.
        Thread.sleep(500);
        assertFalse("granted a chopstick in use", waiter.isDone());
        new Message("D" + (char) CHOPSTICK).send(coordinator);
        // The put down must hand the chopstick to the queued waiter.
        assertEquals("OK", waiter.get(5, TimeUnit.SECONDS).getContent());

        // Put down with nobody waiting frees it, so the next request is granted at once
        new Message("D" + (char) CHOPSTICK).send(coordinator);
        assertEquals("OK", new Message("U" + (char) CHOPSTICK).sendAwaitReply(coordinator).getContent());
    }
}
