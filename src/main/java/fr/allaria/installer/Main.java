package fr.allaria.installer;

import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.formdev.flatlaf.FlatDarkLaf;

/**
 * Start: reads the pack's description, then opens the installer window.
 */
final class Main {

    /** The pack's info JSON; {@code -Dinstaller.info=URL} points elsewhere, e.g. at the stand-in in stubs/. */
    static final String INFO_URL = "https://allaria.fr/installer/info.json";

    public static void main(String[] args) {
        FlatDarkLaf.setup();
        RemoteInfo info;
        try {
            // The system property overrides the built-in address. Any failure to fetch or parse
            // ends the program before a window opens.
            info = RemoteInfo.load(new URL(System.getProperty("installer.info", INFO_URL)));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Impossible de lire les informations du modpack :\n" + e,
                    "Installateur", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
            // Never reached after exit, but it lets the compiler see info as assigned below.
            return;
        }
        SwingUtilities.invokeLater(() -> new MainWindow(info).setVisible(true));
    }
}
