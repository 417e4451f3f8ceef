/*
 * A small dialog with a message and a Cancel button, built only through create, which finds the
 * window owning the given component and centres the dialog on it. A Cancel click or closing the
 * window runs the listeners added through addButtonListener; the dialog itself neither hides nor
 * stops anything. done and error are volatile because the background task writes them while the
 * event thread reads them.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows a message with a Cancel button while a task works in the background. The task sets done
 * when it has ended and error when it failed.
 */
public class WaitDialog extends JDialog {

    public volatile boolean done = false;

    public volatile Exception error = null;

    private final JButton cancelButton = new JButton("Cancel");

    private WaitDialog(Window owner, String name, boolean modal, String message) {
        // When modal, setVisible(true) blocks the caller and input to the application's other
        // windows until the dialog is hidden.
        super(owner, name, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setName(name);
        // closing the window cancels, as the button does
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                // Routes the close box through the button, so one set of cancel listeners serves
                // both.
                cancelButton.doClick();
            }
        });
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(message), BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(cancelButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
    }

    public static WaitDialog create(Component parent, String name, boolean modal, String message) {
        // A parent that is itself a window owns the dialog directly; otherwise its nearest window
        // ancestor does, which is null for a component not yet placed in a window.
        Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        WaitDialog waitDialog = new WaitDialog(owner, name, modal, message);
        waitDialog.setLocationRelativeTo(parent);
        return waitDialog;
    }

    public void addButtonListener(ActionListener listener) {
        cancelButton.addActionListener(listener);
    }
}
