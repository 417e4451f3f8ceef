/*
 * Helpers for the dialog's tests. They start queue manager QM1 once on a free port, open
 * ExportMessageDialog on the event thread as a host would, find showing components by searching
 * every window, click buttons and tree rows, and read messages back from QM1's queues over an
 * ActiveMQ connection. Swing is touched only through invokeAndWait. The waiting loops sleep on the
 * test thread so the event thread stays free to do the work being waited for.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Session;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.activemq.ActiveMQConnectionFactory;

import static org.junit.jupiter.api.Assertions.assertTrue;

import standin.StandInQueueManager;

/**
 * Test helpers: the stand-in queue manager QM1, the dialog opened as the host opens it, and the
 * user's clicks on the event thread.
 */
final class Gui {

    static final String DOCUMENT = "<?xml version=\"1.0\"?><order id=\"42\"/>";

    /**
     * Zero until the first queueManagerPort call; after that it holds the port QM1 listens on for
     * the rest of the run.
     */
    private static int port;

    private Gui() {
    }

    /**
     * Synchronized so that tests running at the same time start QM1 only once.
     */
    static synchronized int queueManagerPort() throws Exception {
        if (port == 0) {
            port = freePort();
            // The five queues carry the type codes that QueueInfo turns into LOCAL_Q, MODEL_Q,
            // ALIAS_Q, REMOTE_Q and CLUSTER_Q.
            StandInQueueManager.start("QM1", port, Map.of("APP.IN", 1, "APP.MODEL", 2, "APP.ALIAS", 3,
                    "APP.OUT", 6, "APP.CLUS", 7));
        }
        return port;
    }

    static int freePort() throws Exception {
        // Port 0 asks the system for any free port, which is released again when the socket
        // closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static QueueManager queueManager(String name, int port) {
        return new QueueManager(name, "test queue manager", "localhost", port, "", "", "");
    }

    static ExportMessageDialog open(Message message, QueueManager... queueManagers) throws Exception {
        QueueManagerConfig config = new QueueManagerConfig();
        for (QueueManager queueManager : queueManagers) {
            config.appendChild(queueManager);
        }
        // Builds the dialog on the event thread, as Swing requires, with a new frame as its owner.
        return onEdt(() -> new ExportMessageDialog(new JFrame("host"), config, DOCUMENT, message));
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                // Wraps checked exceptions; invokeAndWait then hands them to the test as an
                // InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object object, String name) throws Exception {
        // Looks only in the object's own class, so inherited fields are not found.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }

    /** Presses and clicks the tree's row with the given button, clickCount times. */
    static void clickRow(JTree tree, int row, int button, int clickCount) {
        Rectangle bounds = tree.getRowBounds(row);
        // Aims five pixels into the row at its vertical middle, so the point falls on the node.
        int x = bounds.x + 5;
        int y = bounds.y + bounds.height / 2;
        for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            // Only the right-button press is flagged as a popup trigger, so a listener that checks
            // both press and release, as PopupMenuHandler does, opens its menu only once.
            tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, x, y, clickCount,
                    button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED, button));
        }
    }

    /** Waits for a showing component of the type, in any window, that the test accepts. */
    static <T extends Component> T await(Class<T> type, Predicate<T> test) throws Exception {
        // Tries up to 200 times, 50 ms apart, about ten seconds in all. The search runs on the
        // event thread but the sleep does not, so the component can appear between tries.
        for (int i = 0; i < 200; i++) {
            T found = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    T component = find(window, type, test);
                    if (component != null) {
                        return component;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Waits a few seconds at most for the condition, which the event thread may still be making true. */
    static void eventually(BooleanSupplier condition) throws Exception {
        // Checks up to 100 times, 50 ms apart, about five seconds in all, then asserts once more
        // so a late success still passes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static AbstractButton button(String text) throws Exception {
        // Matches either the button's own text or the name of its action.
        return await(AbstractButton.class, b -> text.equals(b.getText())
                || b.getAction() != null && text.equals(b.getAction().getValue(Action.NAME)));
    }

    static void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(button(text)::doClick);
    }

    static <T extends Component> T find(Component component, Class<T> type, Predicate<T> test) {
        // Skips hidden components and all their children, so buttons in a closed dialog are never
        // found.
        if (!component.isShowing()) {
            return null;
        }
        // The search is depth-first and returns the first match it reaches.
        if (type.isInstance(component) && test.test(type.cast(component))) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Takes one message from the queue of QM1, waiting a few seconds at most. */
    static Message receive(String queue) throws Exception {
        Connection connection = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + queueManagerPort()).createConnection();
        try {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // Gives null when no message arrives within 5000 ms; the finally block closes the
            // connection either way, after any message has been received.
            return session.createConsumer(session.createQueue(queue)).receive(5000);
        } finally {
            connection.close();
        }
    }
}
