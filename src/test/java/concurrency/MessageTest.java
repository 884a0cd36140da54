/*
 * Exercises Message delivery between threads: received order and sender, no loss with two
 * concurrent senders, rejection of sending to the current thread, and a request-reply round trip.
 * Receivers run on daemon threads, and each test joins them with a time limit and then checks they
 * finished, so a lost message fails an assertion instead of hanging the run.
 */
package concurrency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageTest {

    /**
     * Start a daemon thread, so a receiver left waiting cannot keep the test JVM alive.
     */
    private static Thread startDaemon(Runnable body) {
        Thread thread = new Thread(body);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Test
    public void messagesArriveInOrderWithTheirSender() throws InterruptedException {
        List<Message> received = new ArrayList<Message>();
        Thread receiver = startDaemon(() -> {
            for(int i = 0; i < 3; i++)
                received.add(Message.receive());
        });
        for(String content : new String[] {"first", "second", "third"})
            new Message(content).send(receiver);
        // The bounded join lets the isAlive check below report a stuck receiver rather than block
        // forever.
        receiver.join(5000);
        assertFalse("receiver still waiting", receiver.isAlive());
        assertEquals("first", received.get(0).getContent());
        assertEquals("second", received.get(1).getContent());
        assertEquals("third", received.get(2).getContent());
        // The test thread called send, so it must appear as the sender.
        assertSame(Thread.currentThread(), received.get(2).getSender());
    }

    @Test
    public void everyMessageFromConcurrentSendersArrives() throws InterruptedException {
        final int senders = 2, messagesEach = 1000000;
        Thread receiver = startDaemon(() -> {
            // A null from a corrupted queue is not counted as a delivery
            int received = 0;
            // With 2 senders and 1000000 messages each, the loop must count 2000000 receives
            // before it ends.
            while(received < senders * messagesEach)
                if(Message.receive() != null)
                    received++;
        });
        for(int s = 0; s < senders; s++)
            startDaemon(() -> {
                for(int i = 0; i < messagesEach; i++)
                    new Message("m").send(receiver);
            });
        receiver.join(10000);
        assertFalse("messages lost", receiver.isAlive());
    }

    @Test(expected = IllegalArgumentException.class)
    public void sendingToSelfIsRejected() {
        new Message("loop").send(Thread.currentThread());
    }

    @Test(timeout = 5000)
    public void sendAwaitReplyReturnsTheReply() {
        // The replier answers the first message it receives, so the reply's sender must be the
        // replier thread.
        Thread replier = startDaemon(() -> Message.receive().reply("pong"));
        Message reply = new Message("ping").sendAwaitReply(replier);
        assertEquals("pong", reply.getContent());
        assertSame(replier, reply.getSender());
    }
}
