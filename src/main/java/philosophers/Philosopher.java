package philosophers;

import concurrency.Message;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Contains run() method that allows each Philosopher to 'eat',
 * which means asking for the two chopsticks, eating, putting chopsticks
 * down, and then thinking, and then doing this all over again.
 *
 */
public class Philosopher extends Thread {
    /**
     * Create a Philosopher that uses the passed two chopsticks,
     * firstChopstick being picked up first.
     *
     * @param label the label showing this Philosopher's state
     * @param firstChopstick the first chopstick, which has higher priority
     * @param secondChopstick the second chopstick
     */
    public Philosopher(JLabel label, int firstChopstick, int secondChopstick) {
        this.label = label;
        this.firstChopstick = firstChopstick;
        this.secondChopstick = secondChopstick;
        dead = false;
    }

    /**
     * Each Philosopher is 'kept alive' by constantly running this method in its
     * own thread!
     */
    public void run() {
        // dead is checked only at the top of the loop, so a killed Philosopher finishes its
        // current round before it stops.
        while(!dead) {
            label.setForeground(HUNGRY_COLOR);
            label.repaint();
            // Each pickup blocks until the Coordinator replies "OK", and the first chopstick is
            // always requested before the second.
            new Message("U"+(char) firstChopstick).sendAwaitReply(Coordinator.getInstance());
            new Message("U"+(char) secondChopstick).sendAwaitReply(Coordinator.getInstance());
            label.setForeground(EATING_COLOR);
            label.repaint();
            try{
                // The factor .5 to 1.5 gives a random sleep of 2500 to 7500 ms around the 5000 ms
                // average.
                Thread.sleep((int) (AVERAGE_EAT_TIME * (.5 + Math.random())));
            }
            catch(InterruptedException e) { }
            // Put-downs use send, not sendAwaitReply, because the Coordinator never replies to 'D'
            // requests.
            new Message("D"+(char) firstChopstick).send(Coordinator.getInstance());
            new Message("D"+(char) secondChopstick).send(Coordinator.getInstance());
            label.setForeground(THINKING_COLOR);
            label.repaint();
            try {
                Thread.sleep((int) (AVERAGE_THINK_TIME * (.5 + Math.random())));
            }
            catch(InterruptedException e) { }
        }
        label.setForeground(DEAD_COLOR);
        label.repaint();
    }

    public void kill() {
        dead = true;
        // interrupt cuts a sleep short, but a pending sendAwaitReply ignores interrupts and keeps
        // waiting for its chopstick.
        interrupt();
    }

    public String name() {
        return label.getText();
    }

    // Private constants
    private static final Color HUNGRY_COLOR = Color.RED;
    private static final Color EATING_COLOR = Color.GREEN;
    private static final Color THINKING_COLOR = Color.BLUE;
    private static final Color DEAD_COLOR = Color.BLACK;
    private static final int AVERAGE_EAT_TIME = 5000; // Milliseconds
    private static final int AVERAGE_THINK_TIME = 5000; // Milliseconds


    // And now for some instance variables
    private JLabel label;
    private int firstChopstick;
    private int secondChopstick;
    private boolean dead;

}
