/*
 * Runs a two-step Swing wizard that sends one JMS text message to a queue. On the first card the
 * user picks a queue manager in a tree and a queue in a table filtered by six type toggles. On the
 * second card the user sets reply, priority, time-to-live, persistence, type, correlation id and
 * property options. The `step` field drives `showStep`, which switches between card "1" and card
 * "2". Next, Back and a double-click on a table row move between the cards, and on step 2 Next
 * calls `sendMessage`, which builds an `MqSender` from the chosen queue manager and the
 * destination field. The same option fields can be saved to and loaded from files through
 * `buildSetting` and `applySetting`, or prefilled from an existing message through
 * `loadMessageFields`.
 */
package com.ralravel.pluggins.mqjms;

import com.ibm.mq.MQException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The constructor builds the whole UI and ends with `setVisible(true)`, so creating an instance
 * opens the dialog. The `JDialog(Frame, String)` super constructor makes it modeless, so the
 * constructor returns while the dialog is still open.
 */
public final class ExportMessageDialog extends JDialog {

    /**
     * Current wizard page: 1 is the queue selection card and 2 is the options card. Back
     * decrements it and Next or a table double-click increments it. `refreshQueues` and
     * `reloadQueues` act only at 1. After a successful send it reaches 3, which `showStep` treats
     * as no change.
     */
    private int step = 1;

    //tree/list display
    private JTree queueManagerTree;

    /**
     * `propertiesButton` is enabled only while the tree has a selection. `queuePropertiesButton`
     * is enabled only while the queue table has a selected row.
     */
    private JButton refreshButton, propertiesButton, refreshQueuesButton, queuePropertiesButton;
    /**
     * Each unselected toggle adds its own bit to `queueTypeMask`, and that mask is what
     * `filterQueues` and `connect` receive. Local and alias start unselected and the other four
     * start selected.
     */
    private JToggleButton
            localQueuesToggle,
            remoteQueuesToggle,
            modelQueuesToggle,
            aliasQueuesToggle,
            clusterQueuesToggle,
            systemQueuesToggle;
    /**
     * Back is enabled only on step 2. Next stays disabled until a queue row is selected.
     */
    private JButton backButton, nextButton, cancelButton;
    private QueueManagerTreeModel queueManagerTreeModel;
    /**
     * Starts with an empty list. Tree selection and the refresh methods replace its queues, and
     * column 0 of a row is read as the queue name.
     */
    private QueueTableModel queueTableModel = new QueueTableModel(new ArrayList<>());
    /**
     * Built at field initialisation so the constructor's listeners and `queueToolAction` can refer
     * to the same table instance.
     */
    private JTable queueTable = new JTable(queueTableModel);
    /**
     * Read only when `otherPriorityRadio` is selected, and parsed with `Integer.parseInt`.
     */
    private JTextField priorityField;
    private JRadioButton
            lowPriorityRadio,
            normalPriorityRadio,
            highPriorityRadio,
            otherPriorityRadio,
            persistentYesRadio,
            persistentNoRadio;
    /**
     * Read only when `otherTtlRadio` is selected, and parsed as a long number of milliseconds.
     */
    private JTextField ttlField;
    private JRadioButton unlimitedTtlRadio, otherTtlRadio;

    /**
     * Each value is copied onto the outgoing message only when its text is non-empty.
     */
    private JTextField jmsTypeField, correlationIdField;
    /**
     * Maps straight to `MqSender.setTargetClient`: "Yes" passes true.
     */
    private JRadioButton includeHeaderYesRadio, includeHeaderNoRadio;
    //general option
    private JTextField destinationField = new JTextField();
    /**
     * Used as the JMS reply-to queue only when the static reply radio is selected and the text is
     * non-empty.
     */
    private JTextField replyToField = new JTextField();
    private JRadioButton staticReplyRadio;
    /**
     * Passed to `requestReply` only when the temporary reply radio is selected.
     */
    private JTextField tempReplyQmField = new JTextField();
    private JRadioButton temporaryReplyRadio;
    /**
     * Its model is replaced by `applySetting` and `loadMessageFields`. `sendMessage` and
     * `buildSetting` cast the current model to `PropertyTableModel` to read the properties.
     */
    private PropertyTable propertiesTable;
    /**
     * `statusLabel` shows the title of the current step. The slot labels are blank fillers for the
     * 2x3 grid of the step panel.
     */
    private JLabel statusLabel, slotLabel2, slotLabel3, slotLabel4, slotLabel5, slotLabel6;
    /**
     * Holds `contentPanel` under the name "1" and `advancedPanel` under "2", matching the values
     * of `step`.
     */
    private JPanel cardPanel;

    /**
     * Becomes the text body of the sent message, because the Next button passes it as the text
     * argument of `sendMessage`.
     */
    private String presetName;
    /**
     * Last `QueueManager` node taken from the tree. It is set by tree selection, table
     * double-click, Next on step 1 and both refresh methods, and `sendMessage` takes its
     * connection details from it.
     */
    private QueueManager queueManager;
    /**
     * Queue name read from column 0 of the chosen table row. It is set together with
     * `destinationField`.
     */
    private String selectedQueueName;
    /**
     * Prefix that indents every option label in the message panel.
     */
    private String indent = "  ";

    /**
     * Created with a null table. The table is assigned only when a non-empty queue list is loaded,
     * just before `refresh()` is called on it.
     */
    private QueueRefreshAction queueToolAction = new QueueRefreshAction(null);
    private CardLayout cardLayout = new CardLayout();

    /**
     * `config` feeds the queue manager tree. `presetName` becomes the message body. `message` may
     * be null, and when it isn't, its header and properties prefill the step 2 fields.
     */
    public ExportMessageDialog(Frame parent, QueueManagerConfig config, String presetName, Message message) {
        super(parent, "Export JMS Message");

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        toolkit.getImage(ClassLoader.getSystemResource("pluggins/jms/ExportMQ.gif"));

        this.presetName = presetName;

        cardPanel = new JPanel();
        cardPanel.setLayout(cardLayout);

        // Two rows of three cells: one title label and five blanks. The fixed 250x15 preferred
        // size of each cell sets the panel's width after `pack`.
        JPanel titlePanel = new JPanel(new GridLayout(2, 3));
        titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel label = new JLabel("Select a the destination queue");
        JLabel blankLabel3 = new JLabel("");
        JLabel blankLabel4 = new JLabel("");
        JLabel blankLabel5 = new JLabel("");
        JLabel blankLabel6 = new JLabel("");
        JLabel blankLabel7 = new JLabel("");

        label.setPreferredSize(new Dimension(250, 15));
        blankLabel3.setPreferredSize(new Dimension(250, 15));
        blankLabel4.setPreferredSize(new Dimension(250, 15));
        blankLabel5.setPreferredSize(new Dimension(250, 15));
        blankLabel6.setPreferredSize(new Dimension(250, 15));
        blankLabel7.setPreferredSize(new Dimension(250, 15));

        titlePanel.add(label);
        titlePanel.add(blankLabel3);
        titlePanel.add(blankLabel4);
        titlePanel.add(blankLabel5);
        titlePanel.add(blankLabel6);
        titlePanel.add(blankLabel7);


        //queue manager tree panel
        JPanel pnlTree = new JPanel(new BorderLayout());
        pnlTree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        queueManagerTree = new JTree();

        // The tree model is built from `config`, so the tree shows the queue managers it
        // describes.
        queueManagerTreeModel = new QueueManagerTreeModel(config);
        queueManagerTree.setModel(queueManagerTreeModel);
        // A `JTree` shows the tooltips returned by its cell renderer only after it is registered
        // with the shared `ToolTipManager`.
        ToolTipManager.sharedInstance().registerComponent(queueManagerTree);
        queueManagerTree.setCellRenderer(new QueueTreeCellRenderer());
        // When the last selected node is a `QueueManager`, loads its queues with the current mask
        // into the table. Auto-resize is turned off for a non-empty list so `queueToolAction` can
        // size the columns; an empty list uses `AUTO_RESIZE_ALL_COLUMNS`. Any exception is
        // reported as a connection failure. With no selection, the table is emptied and the
        // properties button is disabled.
        TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
                if (queueManagerTree.getSelectionCount() > 0) {
                    propertiesButton.setEnabled(true);
                    try {
                        ConfigNode queueMgrNode = (ConfigNode) queueManagerTree.getLastSelectedPathComponent();
                        if (queueMgrNode instanceof QueueManager) {
                            queueManager = (QueueManager) queueMgrNode;
                            ArrayList queueList = queueManager.filterQueues(queueTypeMask());
                            queueTableModel.setQueues(queueList);

                            if (queueList.size() > 0) {
                                queueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                                queueToolAction.table = queueTable;
                                queueToolAction.refresh();
                            } else {
                                queueTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                            }
                            // While the table has focus, Ctrl with the keypad + key runs
                            // `queueToolAction`. This runs on every queue manager selection,
                            // rebinding the same keystroke each time.
                            queueTable.registerKeyboardAction(queueToolAction,
                                    KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK),
                                    JComponent.WHEN_FOCUSED);
                        }
                    } catch (Exception e) {
                        // Shows any failure from `filterQueues` or the table refresh and leaves
                        // the table as it was at that point.
                        JOptionPane.showMessageDialog(ExportMessageDialog.this, e.toString(),
                                "Cannot Connect To Queue Manager", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } else {
                    propertiesButton.setEnabled(false);
                    queueTableModel.setQueues(new ArrayList());
                }
            }
        };
        queueManagerTree.addTreeSelectionListener(treeSelectionListener);

        //add listener for popup / open actions
        queueManagerTree.addMouseListener(new MouseListener() {
            // A left double-click on a `QueueManager` node runs `BrowseQueueAction` directly, with
            // a synthesized `ActionEvent` whose source is the tree.
            public void mouseClicked(MouseEvent event) {
                TreePath path;
                ConfigNode queueNode;
                if (event.getButton() == MouseEvent.BUTTON1) {
                    JTree tree = (JTree) event.getSource();
                    path = tree.getPathForLocation(event.getX(), event.getY());
                    if (path != null) {
                        if (event.getClickCount() == 2) {
                            //double click
                            //selected node
                            queueNode = (ConfigNode) tree.getSelectionPath().getLastPathComponent();
                            if (queueNode instanceof QueueManager) {
                                //current node is a QM - open it
                                BrowseQueueAction browseAction = new BrowseQueueAction(ExportMessageDialog.this, queueManagerTree, queueTable);
                                //create action event
                                ActionEvent actionEvent = new ActionEvent(event.getSource(), 0, "mouseClicked");
                                browseAction.actionPerformed(actionEvent);
                            }
                        }
                    }
                }
            }

            // Selecting on press means a right-click acts on the node under the cursor, not on
            // whatever was selected before. The popup offers browse, properties and disconnect,
            // and only for `QueueManager` nodes.
            public void mousePressed(MouseEvent event) {
                JTree tree = (JTree) event.getSource();
                TreePath path = tree.getPathForLocation(event.getX(), event.getY());
                ConfigNode selectedItem;
                if (path != null) {
                    tree.setSelectionPath(path);
                    if (event.getButton() == MouseEvent.BUTTON3) {
                        //if right click
                        //selected node
                        selectedItem = (ConfigNode) tree.getSelectionPath().getLastPathComponent();
                        if (selectedItem instanceof QueueManager) {
                            //create popup menu
                            JPopupMenu popupMenu = new JPopupMenu();
                            //add actions
                            //open
                            popupMenu.add(new BrowseQueueAction(ExportMessageDialog.this, queueManagerTree, queueTable));
                            popupMenu.add(new PropertiesAction(ExportMessageDialog.this, queueManagerTree));
                            popupMenu.add(new DisconnectAction(ExportMessageDialog.this, queueManagerTree));
                            //show popup
                            popupMenu.show((Component) event.getSource(), event.getX() + 5, event.getY());
                        }
                    }
                }

            }

            public void mouseReleased(MouseEvent event) {
            }

            public void mouseEntered(MouseEvent event) {
            }

            public void mouseExited(MouseEvent event) {
            }
        });

        JScrollPane treeScrollPane = new JScrollPane(queueManagerTree);
        treeScrollPane.setPreferredSize(new Dimension(250, 500));

        JToolBar connToolBar = new JToolBar();
        connToolBar.setFloatable(false);

        // The toolbar actions receive the dialog and the tree, and reload and browse also receive
        // the queue table, so they can update the same views the listeners here use.
        connToolBar.add(new ReloadAction(ExportMessageDialog.this, queueManagerTree, queueTable));
        connToolBar.add(new ExpandAction(ExportMessageDialog.this, queueManagerTree));
        connToolBar.add(new CollapseAction(ExportMessageDialog.this, queueManagerTree));
        connToolBar.add(new DisconnectAction(ExportMessageDialog.this, queueManagerTree));
        connToolBar.add(new PropertiesAction(ExportMessageDialog.this, queueManagerTree));

        refreshButton = new JButton(new ImageIcon(IconResources.class.getResource("refresh.gif")));
        refreshButton.setToolTipText("refresh queueManager list");
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Rebuilds the tree model's contents from its own source; the queue table is not
                // touched.
                queueManagerTreeModel.refresh();
            }
        });

        propertiesButton = new JButton(new ImageIcon(IconResources.class.getResource("properties.png")));
        propertiesButton.setToolTipText("display queueManager properties");
        propertiesButton.setEnabled(false);
        propertiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        connToolBar.add(new BrowseQueueAction(ExportMessageDialog.this, queueManagerTree, queueTable));

        pnlTree.add(connToolBar, BorderLayout.NORTH);
        pnlTree.add(treeScrollPane, BorderLayout.CENTER);

        //create queue jtable panel
        JPanel pnlTable = new JPanel(new BorderLayout());
        pnlTable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // A left double-click on a row uses that row as the destination and jumps straight to step
        // 2, but only while a `QueueManager` is the selected tree node. This can only fire on step
        // 1, because the table lives on card "1".
        MouseAdapter tableMouseListener = new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                if (event.getClickCount() == 2) {
                    if (event.getButton() == MouseEvent.BUTTON1) {
                        ConfigNode qmanagerNode = (ConfigNode) queueManagerTree.getLastSelectedPathComponent();
                        if (qmanagerNode instanceof QueueManager) {
                            queueManager = (QueueManager) qmanagerNode;
                            //for queue double click row
                            int row = queueTable.rowAtPoint(event.getPoint());
                            selectedQueueName = (String) queueTableModel.getValueAt(row, 0);
                            System.out.println("setting name");
                            destinationField.setText("queue://" + queueManager.getName() + "/" + selectedQueueName);
                            // Moves from 1 to 2. `showStep` then shows card "2" and sets Next to
                            // "Send" or "SendReceive".
                            step++;
                            showStep();
                        }
                    }
                }
            }
        };
        queueTable.addMouseListener(tableMouseListener);
        //monitor row select changes to enable controls
        ListSelectionModel selectionModel = queueTable.getSelectionModel();
        // Ties Next and queue properties to the row selection, so Next on step 1 always has a
        // selected row to read.
        ListSelectionListener selectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                ListSelectionModel selectionModel = (ListSelectionModel) event.getSource();
                if (selectionModel.isSelectionEmpty()) {
                    nextButton.setEnabled(false);
                    queuePropertiesButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                    queuePropertiesButton.setEnabled(true);
                }
            }
        };
        selectionModel.addListSelectionListener(selectionListener);
        JScrollPane tableScrollPane = new JScrollPane(queueTable);
        tableScrollPane.setPreferredSize(new Dimension(500, 500));
        JToolBar queueToolBar = new JToolBar();
        queueToolBar.setFloatable(false);

        queueToolBar.add(queueToolAction);

        refreshQueuesButton = new JButton(new ImageIcon(IconResources.class.getResource("refresh.gif")));
        refreshQueuesButton.setToolTipText("Refresh queue list");
        refreshQueuesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reloadQueues();
            }
        });
        queueToolBar.add(refreshQueuesButton);
        queueToolBar.addSeparator();

        // `ImageIcon(String)` loads a file path relative to the working directory, while the other
        // icons here are loaded from the classpath through `IconResources`.
        queuePropertiesButton = new JButton(new ImageIcon("pluggins/jms/Properties16.gif"));
        queuePropertiesButton.setToolTipText("display queue properties");
        queuePropertiesButton.setEnabled(false);
        queuePropertiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });

        // Starts unselected, so bit 4 is set in the initial mask.
        localQueuesToggle = new JToggleButton(
                new ImageIcon(IconResources.class.getResource("qlocal.png")),
                false
        );

        // The tooltip is chosen from the initial state here, and the listener makes the same
        // choice again after each toggle.
        if (!localQueuesToggle.isSelected()) {
            localQueuesToggle.setToolTipText("Hide Local Queues");
        } else {
            localQueuesToggle.setToolTipText("Show Local Queues");
        }
        localQueuesToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Re-filters the queue manager's queues with the new mask through `refreshQueues`,
                // without reconnecting. It only has an effect on step 1.
                refreshQueues();
                if (!localQueuesToggle.isSelected()) {
                    localQueuesToggle.setToolTipText("Hide Local Queues");
                } else {
                    localQueuesToggle.setToolTipText("Show Local Queues");
                }
            }
        });
        queueToolBar.add(localQueuesToggle);

        // Starts unselected, so bit 1 is set in the initial mask. Together with the local toggle,
        // the first mask is 1 + 4 = 5.
        aliasQueuesToggle = new JToggleButton(
                new ImageIcon(IconResources.class.getResource("qalias.png")),
                false);

        if (!aliasQueuesToggle.isSelected()) {
            aliasQueuesToggle.setToolTipText("Hide Alias Queues");
        } else {
            aliasQueuesToggle.setToolTipText("Show Alias Queues");
        }
        aliasQueuesToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                refreshQueues();
                if (!aliasQueuesToggle.isSelected()) {
                    aliasQueuesToggle.setToolTipText("Hide Alias Queues");
                } else {
                    aliasQueuesToggle.setToolTipText("Show Alias Queues");
                }
            }
        });
        queueToolBar.add(aliasQueuesToggle);

        // Starts selected, so bit 16 is clear until the user toggles it off.
        remoteQueuesToggle = new JToggleButton(
                new ImageIcon(IconResources.class.getResource("qremote.png")),
                true);
        if (!remoteQueuesToggle.isSelected()) {
            remoteQueuesToggle.setToolTipText("Hide Remote Queues");
        } else {
            remoteQueuesToggle.setToolTipText("Show Remote Queues");
        }

        remoteQueuesToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                refreshQueues();
                if (!remoteQueuesToggle.isSelected()) {
                    remoteQueuesToggle.setToolTipText("Hide Remote Queues");
                } else {
                    remoteQueuesToggle.setToolTipText("Show Remote Queues");
                }
            }
        });
        queueToolBar.add(remoteQueuesToggle);

        // Starts selected, so bit 32 is clear at first.
        systemQueuesToggle = new JToggleButton(
                new ImageIcon(IconResources.class.getResource("qsystem.png")),
                true);
        if (!systemQueuesToggle.isSelected()) {
            systemQueuesToggle.setToolTipText("Hide System Queues");
        } else {
            systemQueuesToggle.setToolTipText("Show System Queues");
        }

        systemQueuesToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                refreshQueues();
                if (!systemQueuesToggle.isSelected()) {
                    systemQueuesToggle.setToolTipText("Hide System Queues");
                } else {
                    systemQueuesToggle.setToolTipText("Show System Queues");
                }
            }
        });
        queueToolBar.add(systemQueuesToggle);

        // Starts selected, so bit 8 is clear at first.
        modelQueuesToggle = new JToggleButton(
                new ImageIcon(IconResources.class.getResource("qmodel.png")),
                true);
        if (!modelQueuesToggle.isSelected()) {
            modelQueuesToggle.setToolTipText("Hide Model Queues");
        } else {
            modelQueuesToggle.setToolTipText("Show Model Queues");
        }
        modelQueuesToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                refreshQueues();
                if (!modelQueuesToggle.isSelected()) {
                    modelQueuesToggle.setToolTipText("Hide Model Queues");
                } else {
                    modelQueuesToggle.setToolTipText("Show Model Queues");
                }
            }
        });
        queueToolBar.add(modelQueuesToggle);

        // Starts selected, so bit 2 is clear at first.
        clusterQueuesToggle = new JToggleButton(
                new ImageIcon(IconResources.class.getResource("qcluster.png")),
                true);
        if (!clusterQueuesToggle.isSelected()) {
            clusterQueuesToggle.setToolTipText("Hide Cluster Queues");
        } else {
            clusterQueuesToggle.setToolTipText("Show Cluster Queues");
        }

        clusterQueuesToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                refreshQueues();
                if (!clusterQueuesToggle.isSelected()) {
                    clusterQueuesToggle.setToolTipText("Hide Cluster Queues");
                } else {
                    clusterQueuesToggle.setToolTipText("Show Cluster Queues");
                }
            }
        });
        queueToolBar.add(clusterQueuesToggle);

        pnlTable.add(queueToolBar, BorderLayout.NORTH);
        pnlTable.add(tableScrollPane, BorderLayout.CENTER);

        // Card "1": title on top, the tree on the left and the queue table filling the rest.
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(titlePanel, BorderLayout.NORTH);
        contentPanel.add(pnlTree, BorderLayout.WEST);
        contentPanel.add(pnlTable, BorderLayout.CENTER);

        // Nine rows of label and control pairs, filled strictly in the order of the `add` calls
        // below. Inserting a row means raising the row count and keeping each label next to its
        // control.
        JPanel messagePanel = new JPanel(new GridLayout(9, 2, 5, 5));
        messagePanel.setBorder(BorderFactory.createTitledBorder("General Message Options"));


        messagePanel.add(new JLabel(indent + "Destination Queue :"));
        destinationField.setToolTipText("url of destination queue");
        messagePanel.add(destinationField);

        //reply mode
        ButtonGroup replyToGrp = new ButtonGroup();
        staticReplyRadio = new JRadioButton("Static");
        temporaryReplyRadio = new JRadioButton("Temporary");
        // Keeps the Next label in step with the reply mode while card "2" is visible.
        // `ChangeListener` also fires on rollover and press, but the label it sets depends only on
        // the selection, so repeats do no harm.
        temporaryReplyRadio.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                if (step == 2) {
                    if (temporaryReplyRadio.isSelected()) {
                        nextButton.setText("SendReceive");
                    } else {
                        nextButton.setText("Send");
                    }
                }
            }
        });
        // Static reply is the default, so a plain send happens unless the user picks temporary.
        staticReplyRadio.setSelected(true);
        replyToGrp.add(staticReplyRadio);
        replyToGrp.add(temporaryReplyRadio);
        messagePanel.add(new JLabel(indent + "Reply Queue :"));
        JPanel staticReplyPanel = new JPanel();
        staticReplyPanel.setLayout(new BoxLayout(staticReplyPanel, BoxLayout.LINE_AXIS));
        JPanel staticReplyLeftPanel = new JPanel();
        staticReplyLeftPanel.setPreferredSize(new Dimension(100, 25));
        staticReplyLeftPanel.setLayout(new BoxLayout(staticReplyLeftPanel, BoxLayout.LINE_AXIS));
        staticReplyLeftPanel.add(staticReplyRadio);
        staticReplyPanel.add(staticReplyLeftPanel);
        replyToField.setToolTipText("full url of the reply queue : queue://qmName/queueName");
        staticReplyPanel.add(replyToField);
        messagePanel.add(staticReplyPanel);

        // The empty label fills the left cell, so the temporary reply row sits under the "Reply
        // Queue" row.
        messagePanel.add(new JLabel(""));
        JPanel tempReplyPanel = new JPanel();
        tempReplyPanel.setLayout(new BoxLayout(tempReplyPanel, BoxLayout.LINE_AXIS));
        JPanel tempReplyLeftPanel = new JPanel();
        tempReplyLeftPanel.setPreferredSize(new Dimension(100, 25));
        tempReplyLeftPanel.setLayout(new BoxLayout(tempReplyLeftPanel, BoxLayout.LINE_AXIS));
        tempReplyLeftPanel.add(temporaryReplyRadio);
        tempReplyPanel.add(tempReplyLeftPanel);
        tempReplyQmField.setToolTipText("just leave blank; optional give the name of a queueManager alias which will be used as base queuemanagername");

        tempReplyPanel.add(tempReplyQmField);
        messagePanel.add(tempReplyPanel);

        // Normal priority is the default. The field text "4" is used only if the user switches to
        // "other".
        ButtonGroup priorityGroup = new ButtonGroup();
        lowPriorityRadio = new JRadioButton("low");
        normalPriorityRadio = new JRadioButton("normal");
        highPriorityRadio = new JRadioButton("high");
        otherPriorityRadio = new JRadioButton("other");
        priorityGroup.add(lowPriorityRadio);
        priorityGroup.add(normalPriorityRadio);
        priorityGroup.add(highPriorityRadio);
        priorityGroup.add(otherPriorityRadio);
        normalPriorityRadio.setSelected(true);

        priorityField = new JTextField(3);
        priorityField.setText("4");
        priorityField.setEditable(true);
        messagePanel.add(new JLabel(indent + "Priority[0..9]:"));

        JPanel priorityPanel = new JPanel();
        // One row of four cells: the three fixed priorities, then a cell holding the "other" radio
        // and its text field.
        priorityPanel.setLayout(new GridLayout(1, 4));
        priorityPanel.add(lowPriorityRadio);
        priorityPanel.add(normalPriorityRadio);
        priorityPanel.add(highPriorityRadio);

        JPanel priorityOtherPanel = new JPanel();
        priorityOtherPanel.setLayout(new GridLayout(1, 2, 0, 0));
        priorityOtherPanel.add(otherPriorityRadio);
        priorityOtherPanel.add(priorityField);
        priorityPanel.add(priorityOtherPanel);
        messagePanel.add(priorityPanel);


        // Unlimited is the default and sends a time-to-live of 0. The "3000" in the field is used
        // only once "Other" is selected.
        ttlField = new JTextField(3);
        ButtonGroup ttlGroup = new ButtonGroup();
        unlimitedTtlRadio = new JRadioButton("Unlimited");
        otherTtlRadio = new JRadioButton("Other");
        ttlGroup.add(unlimitedTtlRadio);
        ttlGroup.add(otherTtlRadio);
        unlimitedTtlRadio.setSelected(true);
        ttlField.setText("3000");
        ttlField.setToolTipText("time in milleseconds");
        ttlField.setEditable(true);
        JPanel ttlPanel = new JPanel();
        // One row of four cells: unlimited, the other radio with its field, then two blank fillers
        // that keep the columns as wide as in the priority row.
        ttlPanel.setLayout(new GridLayout(1, 4));
        ttlPanel.add(unlimitedTtlRadio);
        JPanel ttlOtherPanel = new JPanel();
        ttlOtherPanel.setLayout(new GridLayout(1, 2, 0, 0));
        ttlOtherPanel.add(otherTtlRadio);
        ttlOtherPanel.add(ttlField);
        ttlPanel.add(ttlOtherPanel);
        ttlPanel.add(new JLabel(""));
        ttlPanel.add(new JLabel(""));

        messagePanel.add(new JLabel(indent + "Time to live  :"));
        messagePanel.add(ttlPanel);

        // Persistent delivery is the default, and `setDeliveryMode` receives true.
        ButtonGroup modeGroup = new ButtonGroup();
        persistentYesRadio = new JRadioButton("Yes");
        persistentNoRadio = new JRadioButton("No");
        modeGroup.add(persistentYesRadio);
        modeGroup.add(persistentNoRadio);
        persistentYesRadio.setSelected(true);
        messagePanel.add(new JLabel(indent + "Persistent :"));
        JPanel modePanel = new JPanel();
        modePanel.setLayout(new GridLayout(1, 4));
        modePanel.add(persistentYesRadio);
        modePanel.add(persistentNoRadio);
        modePanel.add(new JLabel(""));
        modePanel.add(new JLabel(""));
        messagePanel.add(modePanel);

        messagePanel.add(new JLabel(indent + "Type :"));
        jmsTypeField = new JTextField("");
        jmsTypeField.setToolTipText("this can be any value");
        messagePanel.add(jmsTypeField);

        messagePanel.add(new JLabel(indent + "CorrelatiionId :"));
        correlationIdField = new JTextField("");
        correlationIdField.setToolTipText("this can be any value");
        messagePanel.add(correlationIdField);

        // Including the JMS header is the default, and `setTargetClient` receives true.
        ButtonGroup headerGroup = new ButtonGroup();
        includeHeaderYesRadio = new JRadioButton("Yes");
        includeHeaderNoRadio = new JRadioButton("No");
        headerGroup.add(includeHeaderYesRadio);
        headerGroup.add(includeHeaderNoRadio);
        includeHeaderYesRadio.setSelected(true);
        messagePanel.add(new JLabel(indent + "Include JMS header :"));
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new GridLayout(1, 4));
        headerPanel.add(includeHeaderYesRadio);
        headerPanel.add(includeHeaderNoRadio);
        headerPanel.add(new JLabel(""));
        headerPanel.add(new JLabel(""));
        messagePanel.add(headerPanel);

        //message properties table
        propertiesTable = new PropertyTable(new PropertyTableModel(new Hashtable()));
        // Runs after every option field has been created, because `loadMessageFields` writes into
        // them.
        if (message != null) {
            loadMessageFields(message);
        }

        propertiesTable.getTableHeader().addMouseListener(new PopupMenuHandler(ExportMessageDialog.this, propertiesTable));
        propertiesTable.addMouseListener(new PropertyTableMouseHandler(ExportMessageDialog.this, propertiesTable));

        JScrollPane propertiesScrollPane = new JScrollPane(propertiesTable);
        propertiesScrollPane.setPreferredSize(new Dimension(500, 200));
        propertiesScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        propertiesScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel advancedPanel = new JPanel();
        advancedPanel.setLayout(new BoxLayout(advancedPanel, BoxLayout.PAGE_AXIS));

        //tool bar
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // The instance initializer attaches the icon only when the resource is found, so a missing
        // image leaves a text-only button.
        toolBar.add(new AbstractAction("load settings", null) {
            {
                URL loadURL = SettingsIconResources.class.getResource("import1.gif");
                if (loadURL != null) {
                    putValue(SMALL_ICON, new ImageIcon(loadURL));
                }
                putValue(SHORT_DESCRIPTION, "Load predefined settings");
            }

            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle("Open");
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

                // The chooser opens in the user's home directory.
                String dir = System.getProperty("user.home");
                fileChooser.setCurrentDirectory(new File(dir));
                int returnVal = fileChooser.showOpenDialog(ExportMessageDialog.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        // Any read or apply failure is shown. If it happens partway through
                        // applySetting, some fields may already have been changed.
                        ExportSetting setting = SettingsReader.read(fileChooser.getSelectedFile());
                        applySetting(setting);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(ExportMessageDialog.this, ex.toString(),
                                "Cannot Load Settings", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        // Saves a snapshot of the current option fields, taken by `buildSetting`, to the chosen
        // file.
        toolBar.add(new AbstractAction("save settings", null) {
            {
                URL saveURL = SettingsIconResources.class.getResource("export1.gif");
                if (saveURL != null) {
                    putValue(SMALL_ICON, new ImageIcon(saveURL));
                }
                putValue(SHORT_DESCRIPTION, "Save settings to file");
            }

            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setDialogTitle("Save Setting");
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

                String dir = System.getProperty("user.home");
                fileChooser.setCurrentDirectory(new File(dir));
                int returnVal = fileChooser.showSaveDialog(ExportMessageDialog.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    // Writes whatever `buildSetting` returns, including the property table, so
                    // loading the file later through `applySetting` restores the same options.
                    SettingsWriter.write(buildSetting(), fileChooser.getSelectedFile());
                }
            }
        });
        // The settings toolbar sits above the option grid, and the property table follows below it
        // in the vertical `BoxLayout`.
        JPanel genPanel = new JPanel();
        genPanel.setLayout(new BorderLayout());
        genPanel.add(toolBar, BorderLayout.NORTH);
        genPanel.add(messagePanel, BorderLayout.CENTER);
        advancedPanel.add(genPanel);
        advancedPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        JPanel propertyPanel = new JPanel();
        propertyPanel.setBorder(BorderFactory.createTitledBorder("Message properties"));
        propertyPanel.setLayout(new BorderLayout());
        propertyPanel.add(propertiesScrollPane);
        advancedPanel.add(propertyPanel);
        advancedPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The card names are the string forms of `step`, which lets `showStep` switch cards with
        // the literals "1" and "2".
        cardPanel.add(contentPanel, "1");
        cardPanel.add(advancedPanel, "2");

        //label panel
        JPanel stepPanel = new JPanel(new GridLayout(2, 3, 5, 5));
        stepPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        statusLabel = new JLabel("Select Queue To Put Message");
        slotLabel2 = new JLabel("");
        slotLabel3 = new JLabel("");
        slotLabel4 = new JLabel("");
        slotLabel5 = new JLabel("");
        slotLabel6 = new JLabel("");

        statusLabel.setPreferredSize(new Dimension(250, 15));
        slotLabel2.setPreferredSize(new Dimension(250, 15));
        slotLabel3.setPreferredSize(new Dimension(250, 15));
        slotLabel4.setPreferredSize(new Dimension(250, 15));
        slotLabel5.setPreferredSize(new Dimension(250, 15));
        slotLabel6.setPreferredSize(new Dimension(250, 15));

        stepPanel.add(statusLabel);
        stepPanel.add(slotLabel2);
        stepPanel.add(slotLabel3);
        stepPanel.add(slotLabel4);
        stepPanel.add(slotLabel5);
        stepPanel.add(slotLabel6);

        //buttons
        backButton = new JButton("<< Back");
        backButton.setPreferredSize(new Dimension(110, 25));
        backButton.setEnabled(false);
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                step--;
                showStep();
            }
        });

        // Starts disabled and is enabled by the table's selection listener once a queue row is
        // selected.
        nextButton = new JButton("Next >>");
        nextButton.setPreferredSize(new Dimension(110, 25));
        nextButton.setEnabled(false);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConfigNode qmNode;
                // On step 1, fills the destination from the selected row before advancing. If the
                // tree selection is not a `QueueManager`, the destination keeps its previous text
                // and the dialog still moves to step 2.
                if (step == 1) {
                    qmNode = (ConfigNode) queueManagerTree.getLastSelectedPathComponent();
                    if (qmNode instanceof QueueManager) {
                        queueManager = (QueueManager) qmNode;
                        int row = queueTable.getSelectedRow();
                        selectedQueueName = (String) queueTableModel.getValueAt(row, 0);
                        System.out.println("setting name");
                        destinationField.setText("queue://" + queueManager.getName() + "/" + selectedQueueName);
                    }
                }
                // On step 2 the message is sent and the dialog disposed; a failed send keeps the
                // dialog on step 2. After a send the step++ and showStep below still run, leaving
                // step at 3, which showStep ignores.
                if (step == 2) {
                    if (!sendMessage(queueManager, selectedQueueName, presetName)) {
                        return;
                    }
                    dispose();
                }

                // From step 1 this moves to 2 and shows the options card. After a successful send
                // it sets 3, as noted above.
                step++;
                showStep();
            }
        });

        // Closes the dialog without sending anything.
        cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(new Dimension(110, 25));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        JToolBar buttonBar = new JToolBar();
        buttonBar.setFloatable(false);
        buttonBar.add(Box.createHorizontalGlue());
        buttonBar.add(backButton);
        buttonBar.addSeparator();
        buttonBar.add(nextButton);
        buttonBar.addSeparator();
        buttonBar.add(cancelButton);

        //add step labels, cards and buttons to content pane
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(stepPanel, BorderLayout.NORTH);
        getContentPane().add(cardPanel, BorderLayout.CENTER);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);

        // `pack` has to come first so that `getSize` below returns the laid-out preferred size.
        this.pack();

        // Centres the dialog on screen. For example, a 1920x1080 screen and an 800x600 dialog give
        // halves of 960x540 and 400x300, so the location is (560, 240).
        Dimension dScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();
        dScreenSize.height /= 2;
        dScreenSize.width /= 2;
        dialogSize.height /= 2;
        dialogSize.width /= 2;
        int midWidth = dScreenSize.width - dialogSize.width;
        int midHeight = dScreenSize.height - dialogSize.height;

        this.setLocation(midWidth, midHeight);
        this.setResizable(true);
        this.setVisible(true);
    }


    /**
     * Brings the status label, the button states and the visible card in line with `step`. Any
     * value other than 1 or 2 leaves the UI unchanged. On step 1 Next is labelled "Next"; on step
     * 2 it reads "SendReceive" for a temporary reply and "Send" otherwise.
     */
    private void showStep() {
        switch (step) {
            case 1:
                statusLabel.setText("Select Queue To Put Message");
                backButton.setEnabled(false);
                nextButton.setText("Next");
                cardLayout.show(cardPanel, "1");
                break;
            case 2:
                statusLabel.setText("Advanced options");
                backButton.setEnabled(true);
                if (temporaryReplyRadio.isSelected()) {
                    nextButton.setText("SendReceive");
                } else {
                    nextButton.setText("Send");
                }
                cardLayout.show(cardPanel, "2");
                break;
            default:
                break;
        }
    }

    /**
     * Adds one bit per unselected toggle: alias 1, cluster 2, local 4, model 8, remote 16 and
     * system 32. The result ranges from 0 to 63. For example, with only the alias and remote
     * toggles unselected, the mask is 1 + 16 = 17.
     */
    public int queueTypeMask() {
        int maskVal = 0;
        //every hidden queue type adds its own bit to the filter mask
        if (!aliasQueuesToggle.isSelected()) {
            maskVal++;
        }
        if (!clusterQueuesToggle.isSelected()) {
            maskVal += 2;
        }
        if (!localQueuesToggle.isSelected()) {
            maskVal += 4;
        }
        if (!modelQueuesToggle.isSelected()) {
            maskVal += 8;
        }
        if (!remoteQueuesToggle.isSelected()) {
            maskVal += 16;
        }
        if (!systemQueuesToggle.isSelected()) {
            maskVal += 32;
        }
        return maskVal;
    }

    /**
     * Re-filters the selected queue manager's queues with the current mask on step 1 and does
     * nothing on step 2. Unlike the tree selection listener, it changes neither the column resize
     * mode nor `queueToolAction`.
     */
    public void refreshQueues() {
        if (step == 1) {
            try {
                ConfigNode qmNode = (ConfigNode) queueManagerTree.getLastSelectedPathComponent();
                if (qmNode instanceof QueueManager) {
                    queueManager = (QueueManager) qmNode;
                    ArrayList queueList = queueManager.filterQueues(queueTypeMask());
                    queueTableModel.setQueues(queueList);
                }
            } catch (Exception e) {
                // Any failure from `filterQueues` is shown, and the table keeps its previous
                // contents.
                JOptionPane.showMessageDialog(ExportMessageDialog.this, e.toString(),
                        "Cannot Connect To Queue Manager", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
    }

    /**
     * Like `refreshQueues`, but it calls `connect` with this dialog as parent, which returns the
     * filtered list. It installs a fresh tree cell renderer and then applies the same column
     * sizing as the tree selection listener.
     */
    public void reloadQueues() {
        if (step == 1) {
            try {
                ConfigNode qmNode = (ConfigNode) queueManagerTree.getLastSelectedPathComponent();
                if (qmNode instanceof QueueManager) {
                    queueManager = (QueueManager) qmNode;
                    ArrayList queueList = queueManager.connect(ExportMessageDialog.this, queueTypeMask());
                    queueManagerTree.setCellRenderer(new QueueTreeCellRenderer());
                    queueTableModel.setQueues(queueList);
                    // A non-empty list turns auto-resize off and hands the table to
                    // `queueToolAction` before refreshing it. An empty list lets the columns fill
                    // the width.
                    if (queueList.size() > 0) {
                        queueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                        queueToolAction.table = queueTable;
                        queueToolAction.refresh();
                    } else {
                        queueTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                    }
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(ExportMessageDialog.this, e.toString(),
                        "Cannot Connect To Queue Manager", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
    }

    /**
     * Sends one text message to the URL in destinationField, not to the selectedQueueName
     * argument, so edits made to that field on step 2 take effect. The body is the text argument,
     * which the Next button fills with presetName. qm supplies the connection details only.
     * Returns false when a failure was shown instead.
     */
    public boolean sendMessage(QueueManager qm, String selectedQueueName, String text) {
        try {
            // Built outside the inner try, so a failure while constructing the sender or creating
            // the message goes straight to the outer catches. The sender targets the URL in
            // `destinationField`.
            MqSender sender = new MqSender(qm.getName(), qm.port, qm.hostName, qm.channelName,
                    qm.userid, qm.password, destinationField.getText());
            TextMessage message = sender.createTextMessage(text);
            // Any failure while applying options, such as a non-numeric custom priority, is shown
            // and nothing is sent.
            try {
                // Low maps to 0, normal to `Message.DEFAULT_PRIORITY` (4 in JMS), high to 9, and
                // "other" to the parsed field text.
                if (lowPriorityRadio.isSelected()) {
                    sender.setPriority(0);
                } else if (normalPriorityRadio.isSelected()) {
                    sender.setPriority(Message.DEFAULT_PRIORITY);
                } else if (highPriorityRadio.isSelected()) {
                    sender.setPriority(9);
                } else {
                    sender.setPriority(Integer.parseInt(priorityField.getText()));
                }

                // A time-to-live of 0 means the message never expires in JMS, which is what
                // "Unlimited" sends.
                if (otherTtlRadio.isSelected()) {
                    sender.setTimeToLive(Long.parseLong(ttlField.getText()));
                } else {
                    sender.setTimeToLive(0L);
                }

                sender.setDeliveryMode(persistentYesRadio.isSelected());

                //check targetclient jms ibm
                sender.setTargetClient(includeHeaderYesRadio.isSelected());
                //set jms type
                if (jmsTypeField.getText().length() > 0) {
                    message.setJMSType(jmsTypeField.getText());
                }
                //correlationId
                if (correlationIdField.getText().length() > 0) {
                    message.setJMSCorrelationID(correlationIdField.getText());
                }
                //reply dest
                if (staticReplyRadio.isSelected() && replyToField.getText().length() > 0) {
                    //static reply
                    message.setJMSReplyTo(sender.createQueue(replyToField.getText()));
                }
                //message properties
                applyProperties(message, ((PropertyTableModel) propertiesTable.getModel()).getProperties());
            } catch (Exception e) {
                // The sender is closed before the error dialog is shown, and the method returns
                // false so the wizard stays on step 2.
                e.printStackTrace();
                sender.close();
                JOptionPane.showMessageDialog(ExportMessageDialog.this,
                        "Send failed with reason " + e, "Message Options", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The `finally` closes the sender after either `send` or `requestReply`, even when
            // they throw. A thrown exception then continues to the outer catches.
            try {
                if (temporaryReplyRadio.isSelected()) {
                    //request reply
                    sender.requestReply(ExportMessageDialog.this, message, tempReplyQmField.getText());
                } else {
                    //send only
                    sender.send(message);
                }
            } finally {
                sender.close();
            }
            // Reached only after the send or request-reply and the close finished without
            // throwing.
            return true;
        } catch (JMSException jex) {
            // Prints the JMS exception and its linked exception, then shows the localized message.
            // Control falls through to `return false`.
            jex.printStackTrace();
            System.err.println("Linked excepion " + jex.getLinkedException());
            JOptionPane.showMessageDialog(ExportMessageDialog.this,
                    "Send failed with reason " + jex.getLocalizedMessage(),
                    "JMS Exception", JOptionPane.ERROR_MESSAGE);
        } catch (MQException mqex) {
            // Shows the MQ exception's localized message and falls through to `return false`, just
            // like the JMS case.
            mqex.printStackTrace();
            JOptionPane.showMessageDialog(ExportMessageDialog.this,
                    "Close Sender failed with reason " + mqex.getLocalizedMessage(),
                    "MQ Exception", JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    /**
     * Snapshots the option fields into an `ExportSetting`, using the same priority and
     * time-to-live mapping as `sendMessage`. For example, "other" with text "7" stores 7, while
     * "other" with text "4" stores 4, which `applySetting` later shows as "normal". An "Other"
     * time-to-live of "0" likewise loads back as "Unlimited".
     */
    public ExportSetting buildSetting() {
        ExportSetting setting = new ExportSetting();
        setting.setDestination(destinationField.getText());
        setting.setReplyToDestination(replyToField.getText());
        setting.setTempReplyToQM(tempReplyQmField.getText());
        setting.setTempReplyQ(temporaryReplyRadio.isSelected());
        setting.setCorrelationId(correlationIdField.getText());
        setting.setJmsType(jmsTypeField.getText());
        setting.setModePersistent(persistentYesRadio.isSelected());
        if (lowPriorityRadio.isSelected()) {
            setting.setPriority(0);
        } else if (normalPriorityRadio.isSelected()) {
            setting.setPriority(Message.DEFAULT_PRIORITY);
        } else if (highPriorityRadio.isSelected()) {
            setting.setPriority(9);
        } else {
            // `Integer.parseInt` throws `NumberFormatException` for non-numeric text;
            // `Long.parseLong` below does the same for the TTL field.
            setting.setPriority(Integer.parseInt(priorityField.getText()));
        }
        if (otherTtlRadio.isSelected()) {
            setting.setTimeToLive(Long.parseLong(ttlField.getText()));
        } else {
            setting.setTimeToLive(0L);
        }
        setting.setTargetClientJMS(includeHeaderYesRadio.isSelected());
        setting.setPropList(((PropertyTableModel) propertiesTable.getModel()).getProperties());
        return setting;
    }

    /**
     * Copies a loaded setting into the fields, reversing the `buildSetting` mapping. The priority
     * and TTL text fields are overwritten only when the value needs the "other" radio; otherwise
     * they keep their previous text. The property table gets a new model, while the mouse handlers
     * stay attached because they belong to the table.
     */
    public void applySetting(ExportSetting setting) {
        destinationField.setText(setting.getDestination());
        replyToField.setText(setting.getReplyToDestination());
        tempReplyQmField.setText(setting.getTempReplyToQM());
        if (setting.isTempReplyQ()) {
            temporaryReplyRadio.setSelected(true);
        } else {
            staticReplyRadio.setSelected(true);
        }
        correlationIdField.setText(setting.getCorrelationId());
        jmsTypeField.setText(setting.getJmsType());
        if (setting.isModePersistent()) {
            persistentYesRadio.setSelected(true);
        } else {
            persistentNoRadio.setSelected(true);
        }
        // 0, 4 (`DEFAULT_PRIORITY`) and 9 select their fixed radios. Any other value, for example
        // 6, selects "other" and puts "6" in the field.
        if (setting.getPriority() == 0) {
            lowPriorityRadio.setSelected(true);
        } else if (setting.getPriority() == Message.DEFAULT_PRIORITY) {
            normalPriorityRadio.setSelected(true);
        } else if (setting.getPriority() == 9) {
            highPriorityRadio.setSelected(true);
        } else {
            otherPriorityRadio.setSelected(true);
            priorityField.setText("" + setting.getPriority());
        }
        if (setting.getTimeToLive() == 0L) {
            unlimitedTtlRadio.setSelected(true);
        } else {
            otherTtlRadio.setSelected(true);
            ttlField.setText("" + setting.getTimeToLive());
        }
        if (setting.isTargetClientJMS()) {
            includeHeaderYesRadio.setSelected(true);
        } else {
            includeHeaderNoRadio.setSelected(true);
        }
        propertiesTable.setModel(new PropertyTableModel(setting.getPropList()));
    }

    /**
     * Prefills step 2 from an existing message. A reply-to destination switches to static reply
     * and fills the field with its `toString()`. A `JMSException` is printed and stops the copy,
     * leaving later fields at their defaults.
     */
    public void loadMessageFields(Message msg) {
        try {
            if (msg.getJMSReplyTo() != null) {
                staticReplyRadio.setSelected(true);
                replyToField.setText(msg.getJMSReplyTo().toString());
            }
            correlationIdField.setText(msg.getJMSCorrelationID());
            jmsTypeField.setText(msg.getJMSType());
            if (msg.getJMSPriority() == 0) {
                lowPriorityRadio.setSelected(true);
            } else if (msg.getJMSPriority() == Message.DEFAULT_PRIORITY) {
                normalPriorityRadio.setSelected(true);
            } else if (msg.getJMSPriority() == 9) {
                highPriorityRadio.setSelected(true);
            } else {
                otherPriorityRadio.setSelected(true);
                priorityField.setText("" + msg.getJMSPriority());
            }
            // An expiration of 0 means the message never expires, so "Unlimited" is selected.
            // Otherwise the TTL is expiration minus timestamp: a timestamp of 1000 with an
            // expiration of 4000 gives "3000".
            if (msg.getJMSExpiration() == 0L) {
                unlimitedTtlRadio.setSelected(true);
            } else {
                otherTtlRadio.setSelected(true);
                ttlField.setText("" + (msg.getJMSExpiration() - msg.getJMSTimestamp()));
            }
            // The property table is replaced with the message's user properties, as read by
            // `readProperties`.
            propertiesTable.setModel(new PropertyTableModel(readProperties(msg)));
        } catch (
                JMSException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a map of the message's properties. A null message gives an empty map. If a
     * `JMSException` occurs partway through, it is printed and the entries read so far are
     * returned.
     */
    public Hashtable readProperties(Message msg) {
        Hashtable propList = new Hashtable();
        if (msg != null) {
            try {
                Enumeration enumeration = msg.getPropertyNames();
                while (enumeration.hasMoreElements()) {
                    String key = (String) enumeration.nextElement();
                    Object value = msg.getObjectProperty(key);
                    // Names starting with "JMSX" or "JMS_IBM_MsgType" are skipped. For example,
                    // "JMSXDeliveryCount" is left out and "app.id" is kept. The value is read
                    // before this check, so skipped names are still fetched.
                    if (!key.startsWith("JMSX") &&
                            !key.startsWith("JMS_IBM_MsgType")) {
                        propList.put(key, value);
                    }
                }
            } catch (
                    JMSException e
                    ) {
                e.printStackTrace();
            }

        }
        return propList;
    }

    /**
     * Sets each map entry as an object property on the message. A key that the message rejects is
     * printed and skipped, so the message goes out with the remaining properties.
     */
    public void applyProperties(Message msg, Hashtable propList) {
        Enumeration keys = propList.keys();
        while (keys.hasMoreElements()) {
            String currentkey = (String) keys.nextElement();
            Object value = propList.get(currentkey);
            try {
                msg.setObjectProperty(currentkey, value);
            } catch (JMSException e) {
                e.printStackTrace();
            }
        }
    }
}
