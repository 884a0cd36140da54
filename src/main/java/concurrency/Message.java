package concurrency;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Message.java is a Message used as a way for Threads to communicate.  Each
 * thread has a queue of messages waiting to be received by that thread.
 * A thread sends a Message to another thread by using the
 *
 * void send(Thread destination)
 *
 * method, which puts the Message in the destination Thread's queue
 * and notifies that Thread that it's in its queue.  A Thread waiting to
 * receive a Message calls
 *
 *     Message msg = Message.receive();
 *     // Do something with msg
 *
 * which blocks until a Message is available.
 *
 * NOTE: The message queues are memory resident only.
 */
public class Message {

    /**
     * Return the thread that sent this Message.
     */
    public Thread getSender() {
        return sender;
    }

    /**
     * Return the text of this Message.
     */
    public String getContent() {
        return content;
    }

    /**
     * Print this Message as a String.
     */
    public String toString() {
        return content + " from " + sender;
    }


    /**
     * Send the message to destination.
     *
     * @param destination the Thread to receive the Message
     * @exception IllegalArgumentException if destination is same as sender
     */
    public void send(Thread destination) throws IllegalArgumentException  {
        // A thread sending to itself is rejected, because it would queue a message that only it
        // could receive.
        if(destination == Thread.currentThread())
            throw new IllegalArgumentException("Destination same as sender");

        Queue<Message> recipientQueue;

        // Queue lookup and creation happen under the map lock so that a sender and a receiver
        // racing on a new thread end up sharing one queue.
        synchronized(recipientsMap) {
            recipientQueue = recipientsMap.get(destination);
            if(recipientQueue == null) {
                // Place new recipient and their queue in the map
                recipientQueue = new LinkedList<Message>();
                recipientsMap.put(destination, recipientQueue);
            }
        }

        // Add to the recipient's queue and notify any thread waiting on it that something's there
        // Under the queue's own lock, the one receive() holds, so the map is unlocked meanwhile
        synchronized(recipientQueue) {
            recipientQueue.add(this);
            // notify wakes at most one waiter, which is enough because only the owning thread
            // waits on its queue.
            recipientQueue.notify();
        }
    }

    /**
     * Send the message to destination and wait for a reply message.
     * The sender will block until the receiver does a reply(...)
     *
     * @param destination the Thread to receive the Message
     * @exception IllegalArgumentException if destination is same as sender
     */
    public synchronized Message sendAwaitReply(Thread destination) throws IllegalArgumentException  {
        // Holding this Message's monitor here and in reply() means the flag check and wait()
        // cannot miss the replier's notify.
        // The flag is cleared before sending, so a Message that was already replied to can be sent
        // again and still block.
        repliedTo = false;
        send(destination);
        // The loop guards against spurious wakeups, and interrupts are swallowed, so this returns
        // only after reply() has run.
        while(!repliedTo) {
            try {
                wait();
            }
            catch(InterruptedException e) { }
        } // wait for reply.  'this' object now has the reply
        // reply() overwrites this same object, so the returned Message carries the reply text and
        // has the replier as its sender.
        return this;
    }

    /**
     * Receive a message for the current running Thread.  Blocks until a
     * Message is available.
     *
     * @return a Message sent to the current Thread
     */
    public static Message receive()  {
        // Non-busy wait for that Thread to get a Message, and return it
        Thread recipient = Thread.currentThread();
        Queue<Message> recipientQueue;

        synchronized(recipientsMap) {
            recipientQueue = recipientsMap.get(recipient);
            // The queue is created here as well, so a receiver that starts before any message
            // arrives still has a queue to wait on.
            if(recipientQueue == null) {
                recipientQueue = new LinkedList<Message>();
                recipientsMap.put(recipient, recipientQueue);
            }
        }

        // Synchronize on recipientQueue so checking the queue and waiting
        // for a notification happen together.
        Message message;
        synchronized(recipientQueue) {
            // The loop rechecks the queue after each wakeup, and interrupts do not end the wait.
            while(recipientQueue.size() == 0) {
                try {
                    recipientQueue.wait();
                }
                catch(InterruptedException e) { }
            }
            // The queue is a LinkedList, so messages are taken in the order they were added.
            message = recipientQueue.poll();
        }
        return message;
    }

    /**
     * Send a reply back to the sender of this message with replyContent.
     */
    public synchronized void reply(final String replyContent) {
        // The sender is replaced by the replying thread, so getSender() on the returned reply
        // names the replier.
        sender = Thread.currentThread();
        content = replyContent;
        repliedTo = true;
        notify();
    }

    /**
     * Construct a Message with content.
     *
     * @param content the String contents of this Message
     */
    public Message(String content) {
        this.sender = Thread.currentThread();
        this.content = content;
    }


    // Private instance variables

    private Thread sender;
    private String content;
    private boolean repliedTo;
    // Below static map keeps track of all message queues for each thread
    private static Map<Thread, Queue<Message>> recipientsMap = new HashMap<Thread, Queue<Message>>();
}
