/*
 * Drives one DiningRoom window that every test shares, collecting its JLabel components by their
 * text and polling their foreground colors. One test waits until some label is green and then some
 * label is blue. The other clicks SOCRATES, waits for that label to turn black, and then waits for
 * NIETZSCHE's color to change. Each test relies on its JUnit timeout to fail when an awaited color
 * never appears.
 */
package philosophers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One DiningRoom for the whole class, since it starts the Coordinator singleton.
 */
public class DiningRoomTest {

    private static final String[] NAMES = {"SOCRATES", "PLATO", "NIETZSCHE", "MARX", "HEGEL"};
    private static final Map<String, JLabel> labels = new HashMap<String, JLabel>();

    @BeforeClass
    public static void openDiningRoom() {
        DiningRoom room = new DiningRoom();
        // Labels are keyed by their text, so if two labels had the same text, only the last would
        // be kept.
        for(Component component : room.getContentPane().getComponents())
            if(component instanceof JLabel)
                labels.put(((JLabel) component).getText(), (JLabel) component);
    }

    private static boolean anyLabelIs(Color color) {
        for(JLabel label : labels.values())
            if(label.getForeground().equals(color))
                return true;
        return false;
    }

    @Test(timeout = 30000)
    public void philosophersEatThenThink() throws InterruptedException {
        assertEquals(NAMES.length, labels.size());
        for(String name : NAMES)
            assertNotNull(name, labels.get(name));
        while(!anyLabelIs(Color.GREEN))
            Thread.sleep(50);
        while(!anyLabelIs(Color.BLUE))
            Thread.sleep(50);
    }

    @Test(timeout = 90000)
    public void clickedPhilosopherDiesAndOthersGoOn() throws Exception {
        JLabel clicked = labels.get("SOCRATES");
        SwingUtilities.invokeAndWait(() -> clicked.dispatchEvent(new MouseEvent(clicked,
            MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
        while(!clicked.getForeground().equals(Color.BLACK))
            Thread.sleep(50);

        JLabel other = labels.get("NIETZSCHE");
        // If NIETZSCHE's color changes after the click, other philosophers are still changing
        // state.
        Color before = other.getForeground();
        while(other.getForeground().equals(before))
            Thread.sleep(50);
    }
}
