// Does the host editor's part (see README): reads a document, lists the queue managers named on the
// command line as NAME:HOST:PORT, and opens the export dialog over a plain host frame.
import com.ralravel.pluggins.mqjms.ExportMessageDialog;
import com.ralravel.pluggins.mqjms.QueueManager;
import com.ralravel.pluggins.mqjms.QueueManagerConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ExampleHost {

    public static void main(String[] args) throws Exception {
        String document = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        QueueManagerConfig config = new QueueManagerConfig();
        for (int i = 1; i < args.length; i++) {
            String[] queueManager = args[i].split(":");
            config.appendChild(new QueueManager(queueManager[0], "", queueManager[1],
                    Integer.parseInt(queueManager[2]), "", "", ""));
        }
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Host editor: " + args[0]);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(400, 300);
            frame.setVisible(true);
            new ExportMessageDialog(frame, config, document, null);
        });
    }
}
