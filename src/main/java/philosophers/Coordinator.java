package philosophers;

import concurrency.Message;

/**
 * Coordinator.java is a singleton Thread that allows Philosopher Threads to
 * coordinate chopstick usage.  It takes in Philosopher requests to 'D' (Down)
 * and 'U' (Up) chopsticks and tries to carry out their requests under the
 * following conditions:
 *
 * 1.  Only one Philosopher can have a chopstick at a time.
 * 2.  If a chopstick is in use, a Philosopher trying to pick it up must wait.
 *
 * When a Philosopher puts a chopstick down, a Philosopher waiting for it is
 * given it, or the chopstick is set free if no Philosopher is waiting.
 */
public class Coordinator extends Thread implements Runnable {
    /**
     * Return the singleton Coordinator, creating it on first use.
     */
    static Coordinator getInstance() {
        // The instance is created on first call, and later calls return that same object.
        if (theInstance == null)
            theInstance = new Coordinator();
        return theInstance;
    }

    /**
     * Serve chopstick requests forever.
     */
    public void run() {
        // Both arrays are indexed by chopstick number, 0 to NUMBER_OF_PHILOSOPHERS - 1.
        boolean[] inUse = new boolean[DiningRoom.NUMBER_OF_PHILOSOPHERS];
        Message[] waitingMessages = new Message[DiningRoom.NUMBER_OF_PHILOSOPHERS];

        while(true) {
            Message message = Message.receive();
            char request = message.getContent().charAt(0);
            // The chopstick index is the character code of the second character, so "U" followed
            // by (char) 3 asks for chopstick 3.
            int chopstick = message.getContent().charAt(1);
            if(request == 'U') {
                // Each chopstick keeps only one waiting slot, since at most two Philosophers share
                // it and the other one holds it.
                if(inUse[chopstick]) //wait
                    waitingMessages[chopstick] = message;
                else{ //chopstick is available, and Philosopher gets it
                    inUse[chopstick] = true;
                    message.reply("OK");
                }
            }
            else { // request == 'D'
                Message waitingMessage = waitingMessages[chopstick];
                // On hand-off inUse stays true, because the chopstick passes straight to the
                // waiter.
                if(waitingMessage != null) { //allow waiting Philosopher to get chopstick
                    waitingMessages[chopstick] = null;
                    waitingMessage.reply("OK");
                }
                else //no chopstick to be handed off
                    inUse[chopstick] = false;  //chopstick is free again
            }
        }
    }

    /**
     * Keep track of the singleton Coordinator instance in a static variable.
     */
    static Coordinator theInstance;

}
