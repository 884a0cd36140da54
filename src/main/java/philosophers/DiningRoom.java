package philosophers;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class DiningRoom extends JFrame {
    // Public constants
    public static final int NUMBER_OF_PHILOSOPHERS = 5;

    // Private constants
    private static final String[] PHILOSOPHER_NAME = {"SOCRATES", "PLATO",
    "NIETZSCHE", "MARX", "HEGEL"};
    private static final int OVERALL_WIDTH = 650;
    private static final int OVERALL_HEIGHT = 350;
    private static final int PHILOSOPHER_WIDTH = 150;
    private static final int PHILOSOPHER_HEIGHT = 50;
    /**
     * These are the absolute top-left positions of each label, matched by index to
     * PHILOSOPHER_NAME.
     */
    private static final int[] PHILOSOPHER_X = {250, 450, 400, 100, 50};
    private static final int[] PHILOSOPHER_Y = {50, 150, 250, 250, 150};

    /**
     * The Philosopher dining room.
     *
     */
    public static void main(String[] arg) {
        new DiningRoom();
    }

    /**
     * Build the window, create the Philosophers and start all threads.
     */
    public DiningRoom() {
        super("Dining Philosophers");
        // With a null layout, each label must get its size and location set explicitly or it will
        // not appear.
        getContentPane().setLayout(null);
        setSize(OVERALL_WIDTH, OVERALL_HEIGHT);

        // Create each of the Philosopher labels
        JLabel[] philosopherRepresentation = new JLabel[NUMBER_OF_PHILOSOPHERS];
        for(int i = 0; i < NUMBER_OF_PHILOSOPHERS; i++) {
            // Place them in the GUI window with no layout manager,
            // since this application is so simple
            philosopherRepresentation[i] =
                new JLabel(PHILOSOPHER_NAME[i], SwingConstants.CENTER);
            philosopherRepresentation[i].setFont(new Font("SansSerif",  Font.PLAIN, 24));
            getContentPane().add(philosopherRepresentation[i]);
            philosopherRepresentation[i].setSize(PHILOSOPHER_WIDTH,PHILOSOPHER_HEIGHT);
            philosopherRepresentation[i].setLocation(PHILOSOPHER_X[i], PHILOSOPHER_Y[i]);
            philosopherRepresentation[i].setForeground(Color.white);
            // When a philosopher is clicked on, it should be 'killed', i.e.
            // given a chance of finishing the rest of what it thinks it should
            // do, then it dies
            final int philosopherNumber = i;
            philosopherRepresentation[i].addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // The label index matches the philosopher index, so a click kills the
                    // Philosopher shown on that label.
                    philosopher[philosopherNumber].kill();
                }
            });
        }
        // Now, when Philosopher objects are created, they will be passed a
        // reference to their respective JLabels so they can represent their
        // status accordingly
        philosopher = new Philosopher[NUMBER_OF_PHILOSOPHERS];
        // Now create threads that are also Philosopher objects
        for(int i = 0; i < NUMBER_OF_PHILOSOPHERS - 1  ; i++) {
            // Philosopher 0 has chopsticks 0 & 1, 1 has 1 & 2, etc.
            philosopher[i] =
                new Philosopher(philosopherRepresentation[i], i, i + 1);
        }
        // The last Philosopher has 4 & 0, so chopstick 0 has priority
        philosopher[NUMBER_OF_PHILOSOPHERS - 1] =
            new Philosopher(philosopherRepresentation[NUMBER_OF_PHILOSOPHERS - 1],
                0, NUMBER_OF_PHILOSOPHERS - 1);

        // Operating system commands
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // System.exit ends the Coordinator and Philosopher threads too, since they loop
                // forever and are not daemons.
                setVisible(false);
                dispose();
                System.exit(0);
            }
        });

        setVisible(true);
        // Start the coordinator and the philosophers
        Coordinator.getInstance().start();
        for(int i = 0; i < NUMBER_OF_PHILOSOPHERS; i++) {
            philosopher[i].start();
        }
    }

    // The Philosopher Thread objects that are each placed in their own Thread
    private Philosopher[] philosopher;
}
