/*
 * Edits the selected queue manager through a modal OK/Cancel form whose fields start from the
 * queue manager's current fields. Only on OK are the texts written back through its setters. The
 * tree's renderer is then replaced so the node is measured again. Cancel, an empty selection or
 * the root changes nothing.
 */
package com.ralravel.pluggins.mqjms;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * Shows the selected queue manager's settings in a small form and applies the edits.
 */
public class PropertiesAction extends AbstractAction {

    private final ExportMessageDialog dialog;
    private final JTree tree;

    public PropertiesAction(ExportMessageDialog dialog, JTree tree) {
        // properties.png must lie beside IconResources, since the icon is looked up relative to
        // that class.
        super("Properties", new ImageIcon(IconResources.class.getResource("properties.png")));
        putValue(SHORT_DESCRIPTION, "display queueManager properties");
        this.dialog = dialog;
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent event) {
        Object node = tree.getLastSelectedPathComponent();
        // Only a QueueManager node has these settings, so the root or no selection opens nothing.
        if (!(node instanceof QueueManager)) {
            return;
        }
        QueueManager queueManager = (QueueManager) node;
        JTextField nameField = new JTextField(queueManager.getName(), 20);
        // The name is shown but cannot change here, as no setter is called for it.
        nameField.setEditable(false);
        JTextField descriptionField = new JTextField(queueManager.description, 20);
        JTextField hostField = new JTextField(queueManager.hostName, 20);
        JTextField portField = new JTextField(Integer.toString(queueManager.port), 20);
        JTextField channelField = new JTextField(queueManager.channelName, 20);
        JTextField useridField = new JTextField(queueManager.userid, 20);
        JTextField passwordField = new JTextField(queueManager.password, 20);
        // Seven rows of label and field in two columns, with 5 pixel gaps.
        JPanel form = new JPanel(new GridLayout(7, 2, 5, 5));
        form.add(new JLabel("Name :"));
        form.add(nameField);
        form.add(new JLabel("Description :"));
        form.add(descriptionField);
        form.add(new JLabel("Host :"));
        form.add(hostField);
        form.add(new JLabel("Port :"));
        form.add(portField);
        form.add(new JLabel("Channel :"));
        form.add(channelField);
        form.add(new JLabel("User id :"));
        form.add(useridField);
        form.add(new JLabel("Password :"));
        form.add(passwordField);
        if (JOptionPane.showConfirmDialog(dialog, form, "QueueManager Properties",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            queueManager.setDescription(descriptionField.getText());
            // an empty host means local mode, as a null hostName does
            queueManager.setHostName(hostField.getText().isEmpty() ? null : hostField.getText());
            // A port that is not a whole number after trimming throws NumberFormatException here,
            // after description and host are already set, so channel, user id and password keep
            // their old values.
            queueManager.setPort(Integer.parseInt(portField.getText().trim()));
            queueManager.setChannelName(channelField.getText());
            queueManager.setUserid(useridField.getText());
            queueManager.setPassword(passwordField.getText());
            // a fresh renderer makes the tree measure the node's new text again
            tree.setCellRenderer(new QueueTreeCellRenderer());
        }
    }
}
