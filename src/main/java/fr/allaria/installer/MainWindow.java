/*
 * Builds and drives the installer window: a fixed sidebar that lists the steps, and a card area
 * that moves from welcome to options to progress to the result screen. The constructor builds all
 * four cards up front, and each card's string name is its step index, so `showStep` flips the card
 * and highlights the matching sidebar label in one call. `startInstall` reads the chosen folder,
 * switches to the progress card and runs an `InstallTask` whose listener writes into the progress
 * widgets. The task's final callback goes to `finish`, which fills in the result card as success
 * or failure and shows it.
 */
package fr.allaria.installer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Main window: sidebar with step indicator + content area driven by a
 * {@link CardLayout} (welcome → options → progress → done).
 */
final class MainWindow extends JFrame {

    /**
     * Each entry's position is also its card name ("0" to "3") and its sidebar label index, so the
     * length of this array sets the size of `stepLabels`.
     */
    private static final String[] STEP_NAMES = {"Bienvenue", "Options", "Installation", "Terminé"};

    private final RemoteInfo info;
    /**
     * Starts at the platform default and is replaced by the typed path when an install starts;
     * `openFolder` falls back to it.
     */
    private File mcDir = Minecraft.defaultDir();

    private final CardLayout cards = new CardLayout();
    private final JPanel content = new JPanel(cards);
    /**
     * Filled by `buildSidebar`, which must run before any `showStep` call, or the highlight loop
     * would hit null entries.
     */
    private final JLabel[] stepLabels = new JLabel[STEP_NAMES.length];

    /**
     * These widgets stay null until their `build*` method runs in the constructor; the install
     * listener and `finish` write to them directly.
     */
    private JTextField dirField;
    private JLabel stageLabel, fileLabel, speedLabel, totalLabel;
    private JProgressBar fileBar, totalBar;
    private JTextArea logArea;
    private JLabel doneTitle, doneMessage;
    private JButton openFolderBtn;
    /**
     * Set from the task before it runs; may point to a folder that does not exist yet.
     */
    private File installedDir;

    MainWindow(RemoteInfo info) {
        // Uses the parameter rather than the field, which is assigned on the next line.
        super("Installateur " + info.name);
        this.info = info;
        setIconImage(loadLogo(64));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(880, 560));
        setSize(960, 600);
        setLocationRelativeTo(null);

        JPanel root = new GradientPanel(Theme.BG_TOP, Theme.BG_BOTTOM);
        root.setLayout(new BorderLayout());
        root.add(buildSidebar(), BorderLayout.WEST);

        content.setOpaque(false);
        // The card names must match `String.valueOf(index)` in `showStep`; adding a step means
        // adding a card here and a name to `STEP_NAMES`.
        content.add(buildWelcome(), "0");
        content.add(buildOptions(), "1");
        content.add(buildProgress(), "2");
        content.add(buildDone(), "3");
        root.add(content, BorderLayout.CENTER);

        setContentPane(root);
        // Runs last because it needs both the cards and the sidebar labels already built.
        showStep(0);
    }

    // --------------------------------------------------------------- sidebar

    private JComponent buildSidebar() {
        GradientPanel side = new GradientPanel(Theme.SIDEBAR_TOP, Theme.SIDEBAR_BOT);
        side.setPreferredSize(new Dimension(244, 0));
        side.setLayout(new BoxLayout(side, BoxLayout.Y_AXIS));
        side.setBorder(BorderFactory.createEmptyBorder(34, 28, 26, 28));

        // `loadLogo` returns null when the image resource is not on the classpath.
        JLabel logo = new JLabel(new ImageIcon(loadLogo(72)));
        logo.setAlignmentX(Component.LEFT_ALIGNMENT);
        side.add(logo);
        side.add(Box.createVerticalStrut(14));

        JLabel name = new JLabel("HAVEN47");
        name.setFont(Theme.font(Font.BOLD, 23f));
        name.setForeground(Theme.TEXT);
        name.setAlignmentX(Component.LEFT_ALIGNMENT);
        side.add(name);

        JPanel accent = new JPanel();
        accent.setBackground(Theme.ACCENT);
        accent.setMaximumSize(new Dimension(46, 3));
        accent.setPreferredSize(new Dimension(46, 3));
        accent.setAlignmentX(Component.LEFT_ALIGNMENT);
        side.add(Box.createVerticalStrut(8));
        side.add(accent);

        JLabel tag = new JLabel("Installateur");
        tag.setFont(Theme.font(Font.PLAIN, 13f));
        tag.setForeground(Theme.TEXT_MUTED);
        tag.setAlignmentX(Component.LEFT_ALIGNMENT);
        side.add(Box.createVerticalStrut(8));
        side.add(tag);

        side.add(Box.createVerticalStrut(40));
        // Labels read "1   Bienvenue" and so on; every label starts muted, and `showStep` later
        // bolds the active one.
        for (int i = 0; i < STEP_NAMES.length; i++) {
            JLabel step = new JLabel((i + 1) + "   " + STEP_NAMES[i]);
            step.setFont(Theme.font(Font.PLAIN, 14f));
            step.setForeground(Theme.TEXT_MUTED);
            step.setAlignmentX(Component.LEFT_ALIGNMENT);
            step.setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
            stepLabels[i] = step;
            side.add(step);
        }

        // The glue pushes the Minecraft and Forge version lines to the bottom of the sidebar.
        side.add(Box.createVerticalGlue());
        JLabel minecraft = new JLabel("Minecraft " + info.minecraft);
        minecraft.setFont(Theme.font(Font.PLAIN, 12f));
        minecraft.setForeground(Theme.TEXT_MUTED);
        minecraft.setAlignmentX(Component.LEFT_ALIGNMENT);
        side.add(minecraft);
        JLabel forge = new JLabel("Forge " + info.forge);
        forge.setFont(Theme.font(Font.PLAIN, 12f));
        forge.setForeground(Theme.TEXT_MUTED);
        forge.setAlignmentX(Component.LEFT_ALIGNMENT);
        side.add(Box.createVerticalStrut(2));
        side.add(forge);
        return side;
    }

    // --------------------------------------------------------------- screens

    private JComponent buildWelcome() {
        JPanel col = column();
        // A null or empty `welcome` falls back to a generated greeting that uses the pack name.
        JLabel title = new JLabel(info.welcome == null || info.welcome.isEmpty()
                ? "Bienvenue sur " + info.name : info.welcome);
        title.setFont(Theme.font(Font.BOLD, 30f));
        title.setForeground(Theme.TEXT);
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        col.add(title);

        col.add(Box.createVerticalStrut(14));
        col.add(paragraph("Cet assistant installe le modpack « " + info.name + " » dans ton launcher "
                + "Minecraft officiel : profil, Forge " + info.forge + " et tous les mods. Il te suffit ensuite de "
                + "lancer le launcher et de choisir le profil « " + info.name + " »."));
        col.add(Box.createVerticalStrut(28));

        JPanel actions = buttonRow();
        JButton install = Theme.primaryButton("Installer");
        install.addActionListener(e -> showStep(1));
        actions.add(install);
        // The website button is added only when a non-empty URL is present; credits below follow
        // the same rule.
        if (info.webSite != null && !info.webSite.isEmpty()) {
            JButton site = Theme.ghostButton("Site web");
            site.addActionListener(e -> browse(info.webSite));
            actions.add(site);
        }
        JButton quit = Theme.ghostButton("Quitter");
        // Only disposes the frame; the exit-on-close setting applies to the window's close
        // control.
        quit.addActionListener(e -> dispose());
        actions.add(quit);
        col.add(actions);

        if (info.credits != null && !info.credits.isEmpty()) {
            JLabel credit = new JLabel(info.credits);
            credit.setFont(Theme.font(Font.PLAIN, 12f));
            credit.setForeground(Theme.TEXT_MUTED);
            credit.setAlignmentX(Component.LEFT_ALIGNMENT);
            col.add(Box.createVerticalStrut(26));
            col.add(credit);
        }
        return wrap(col);
    }

    private JComponent buildOptions() {
        JPanel col = column();
        JLabel title = new JLabel("Options d'installation");
        title.setFont(Theme.font(Font.BOLD, 26f));
        title.setForeground(Theme.TEXT);
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        col.add(title);
        col.add(Box.createVerticalStrut(6));
        col.add(paragraph("Choisis le dossier de jeu (.minecraft) où installer le modpack."));
        col.add(Box.createVerticalStrut(22));

        JLabel label = new JLabel("Dossier d'installation");
        label.setFont(Theme.font(Font.BOLD, 13f));
        label.setForeground(Theme.TEXT_MUTED);
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        col.add(label);
        col.add(Box.createVerticalStrut(8));

        JPanel row = new JPanel();
        row.setOpaque(false);
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.setAlignmentX(Component.LEFT_ALIGNMENT);
        row.setMaximumSize(new Dimension(560, 44));
        // Pre-filled with the current `mcDir`; the field is read again only when installation
        // starts, so edits are free until then.
        dirField = new JTextField(mcDir.getAbsolutePath());
        dirField.setFont(Theme.font(Font.PLAIN, 14f));
        // Client property read by the FlatLaf look-and-feel to round the field; other
        // look-and-feels ignore it.
        dirField.putClientProperty("JComponent.roundRect", true);
        dirField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 44));
        row.add(dirField);
        row.add(Box.createHorizontalStrut(10));
        JButton pick = Theme.ghostButton("Parcourir");
        pick.addActionListener(e -> chooseDir());
        row.add(pick);
        col.add(row);

        col.add(Box.createVerticalStrut(10));
        // Recomputed here rather than taken from `mcDir`, so it always shows the platform default
        // even if the field changes.
        col.add(paragraph("Par défaut : " + Minecraft.defaultDir().getAbsolutePath()
                + ". Si tu utilises le launcher officiel, laisse cette valeur."));
        col.add(Box.createVerticalStrut(30));

        JPanel actions = buttonRow();
        JButton back = Theme.ghostButton("Retour");
        back.addActionListener(e -> showStep(0));
        actions.add(back);
        JButton start = Theme.primaryButton("Démarrer l'installation");
        start.addActionListener(e -> startInstall());
        actions.add(start);
        col.add(actions);
        return wrap(col);
    }

    private JComponent buildProgress() {
        JPanel col = column();
        stageLabel = new JLabel("Installation en cours...");
        stageLabel.setFont(Theme.font(Font.BOLD, 24f));
        stageLabel.setForeground(Theme.TEXT);
        stageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        col.add(stageLabel);

        // A single space rather than empty text keeps the label's height reserved before the first
        // file name arrives.
        fileLabel = new JLabel(" ");
        fileLabel.setFont(Theme.font(Font.PLAIN, 13f));
        fileLabel.setForeground(Theme.TEXT_MUTED);
        fileLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        col.add(Box.createVerticalStrut(16));
        col.add(fileLabel);

        fileBar = bar();
        col.add(Box.createVerticalStrut(8));
        col.add(fileBar);

        JPanel totalRow = new JPanel(new BorderLayout());
        totalRow.setOpaque(false);
        totalRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        totalRow.setMaximumSize(new Dimension(560, 22));
        // Replaced by "done / total" on each `onFile` callback.
        totalLabel = new JLabel("0 / 0");
        totalLabel.setFont(Theme.font(Font.PLAIN, 12f));
        totalLabel.setForeground(Theme.TEXT_MUTED);
        speedLabel = new JLabel(" ");
        speedLabel.setFont(Theme.font(Font.PLAIN, 12f));
        speedLabel.setForeground(Theme.TEXT_MUTED);
        speedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        totalRow.add(totalLabel, BorderLayout.WEST);
        totalRow.add(speedLabel, BorderLayout.EAST);
        col.add(Box.createVerticalStrut(18));
        col.add(totalRow);

        totalBar = bar();
        col.add(Box.createVerticalStrut(6));
        col.add(totalBar);

        // Cleared by `startInstall` and appended to by the listener's `onLog`.
        logArea = new JTextArea(7, 10);
        logArea.setEditable(false);
        logArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        logArea.setForeground(Theme.TEXT_MUTED);
        logArea.setBackground(new Color(0x0A1020));
        logArea.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        JScrollPane scroll = new JScrollPane(logArea);
        scroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        scroll.setMaximumSize(new Dimension(560, 150));
        scroll.setBorder(BorderFactory.createLineBorder(new Color(0x1C2740)));
        scroll.getViewport().setBackground(new Color(0x0A1020));
        col.add(Box.createVerticalStrut(22));
        col.add(scroll);
        return wrap(col);
    }

    private JComponent buildDone() {
        JPanel col = column();
        doneTitle = new JLabel("Installation terminée");
        doneTitle.setFont(Theme.font(Font.BOLD, 28f));
        doneTitle.setForeground(Theme.TEXT);
        doneTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        col.add(doneTitle);

        doneMessage = new JLabel();
        doneMessage.setFont(Theme.font(Font.PLAIN, 15f));
        doneMessage.setForeground(Theme.TEXT_MUTED);
        doneMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
        col.add(Box.createVerticalStrut(14));
        col.add(doneMessage);
        col.add(Box.createVerticalStrut(30));

        JPanel actions = buttonRow();
        openFolderBtn = Theme.ghostButton("Ouvrir le dossier");
        openFolderBtn.addActionListener(e -> openFolder());
        actions.add(openFolderBtn);
        JButton close = Theme.primaryButton("Fermer");
        close.addActionListener(e -> dispose());
        actions.add(close);
        col.add(actions);
        return wrap(col);
    }

    // ---------------------------------------------------------------- logic

    private void startInstall() {
        // Blank or whitespace-only input stops here with a warning, and the wizard stays on the
        // options card.
        if (dirField.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Indique un dossier d'installation.",
                    "Dossier invalide", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The trimmed text becomes the install target and also the fallback folder for
        // `openFolder`.
        mcDir = new File(dirField.getText().trim());
        logArea.setText("");
        showStep(2);

        // Each callback writes straight into Swing components, so the task must invoke them on the
        // event dispatch thread.
        InstallTask task = new InstallTask(info, mcDir, new InstallTask.Listener() {
            @Override public void onStage(String s) { stageLabel.setText(s); }

            @Override public void onFile(String name, int done, int total) {
                fileLabel.setText(name);
                totalBar.setIndeterminate(false);
                // `Math.max` keeps the maximum at least 1; with total 0 the bar gets maximum 1,
                // value 0, and the label reads "0 / 0".
                totalBar.setMaximum(Math.max(1, total));
                totalBar.setValue(done);
                totalLabel.setText(done + " / " + total);
            }

            @Override public void onBytes(long done, long total, double bps) {
                // A known size gives per-mille progress, while an unknown size (0 or negative)
                // makes the bar spin indeterminately.
                if (total > 0) {
                    fileBar.setIndeterminate(false);
                    fileBar.setMaximum(1000);
                    // The multiplication happens in `long` before the cast, so large files do not
                    // overflow; for example, 512000 of 2048000 bytes gives 512000000 / 2048000 =
                    // 250, a quarter of the 1000 range.
                    fileBar.setValue((int) (done * 1000 / total));
                } else {
                    fileBar.setIndeterminate(true);
                }
                speedLabel.setText(formatSpeed(bps));
            }

            @Override public void onLog(String line) {
                logArea.append(line + "\n");
                // Moving the caret to the end keeps the scroll pane following the newest line.
                logArea.setCaretPosition(logArea.getDocument().getLength());
            }

            @Override public void onDone(boolean ok, String error) { finish(ok, error); }
        });
        // Captured before `execute` so the result screen's folder button can open the pack folder.
        installedDir = task.modPackDir();
        task.execute();
    }

    /**
     * Called through the listener's `onDone`; it resets the progress widgets and then fills the
     * result card for either outcome.
     */
    void finish(boolean ok, String error) {
        fileBar.setIndeterminate(false);
        // Forces the file bar to full whether it was mid-file or indeterminate.
        fileBar.setValue(fileBar.getMaximum());
        speedLabel.setText(" ");
        if (ok) {
            doneTitle.setText("Installation terminée");
            doneTitle.setForeground(new Color(0x57D18B));
            // The HTML div with a fixed width lets the label wrap text that a plain `JLabel` would
            // keep on one line.
            doneMessage.setText("<html><div style='width:520px;'>Lance le launcher Minecraft officiel puis sélectionne "
                    + "le profil « " + info.name + " » pour jouer.</div></html>");
            openFolderBtn.setVisible(true);
        } else {
            doneTitle.setText("Échec de l'installation");
            doneTitle.setForeground(new Color(0xFF6B6B));
            // The error text is escaped because it is inserted into HTML; a null error shows a
            // generic message instead.
            doneMessage.setText("<html><div style='width:520px;'>" + (error == null ? "Erreur inconnue." : escape(error))
                    + "<br>Vérifie ta connexion puis réessaie.</div></html>");
            // After a failure the folder button is hidden, so only the close button remains.
            openFolderBtn.setVisible(false);
        }
        showStep(3);
    }

    void showStep(int index) {
        // An index with no matching card leaves the current card showing, and the loop then leaves
        // every label muted.
        cards.show(content, String.valueOf(index));
        for (int i = 0; i < stepLabels.length; i++) {
            boolean active = i == index;
            stepLabels[i].setForeground(active ? Theme.TEXT : Theme.TEXT_MUTED);
            // Both the colour and the weight change, so exactly one label stands out when the
            // index is in range.
            stepLabels[i].setFont(Theme.font(active ? Font.BOLD : Font.PLAIN, 14f));
        }
    }

    private void chooseDir() {
        // The dialog opens at whatever path is currently typed, not at `mcDir`.
        JFileChooser chooser = new JFileChooser(new File(dirField.getText().trim()));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Choisir le dossier .minecraft");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            dirField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void openFolder() {
        // Prefers the pack folder when it exists as a directory; otherwise it opens the game
        // folder chosen at start.
        File target = installedDir != null && installedDir.isDirectory() ? installedDir : mcDir;
        try {
            // When the desktop API is missing nothing happens, and any failure to open is
            // swallowed without feedback.
            if (Desktop.isDesktopSupported()) Desktop.getDesktop().open(target);
        } catch (Exception ignored) {}
    }

    private void browse(String url) {
        try {
            // A malformed URL throws `URISyntaxException`, which this catch swallows along with
            // launch failures.
            if (Desktop.isDesktopSupported()) Desktop.getDesktop().browse(new URI(url));
        } catch (Exception ignored) {}
    }

    // ---------------------------------------------------------------- helpers

    private static String formatSpeed(double bytesPerSecond) {
        // Returns a single space rather than an empty string so the label keeps its height.
        if (bytesPerSecond <= 0) return " ";
        double kbps = bytesPerSecond / 1024;
        // Example: 1536000 B/s gives 1500 Ko/s, which is at least 1024, so it shows 1500 / 1024 ≈
        // "1.5 Mo/s"; 512000 B/s shows "500 Ko/s". The decimal separator follows the default
        // locale.
        if (kbps >= 1024) return String.format("%.1f Mo/s", kbps / 1024);
        return String.format("%.0f Ko/s", kbps);
    }

    /**
     * A transparent vertical `BoxLayout` panel so the gradient behind it shows through.
     */
    private static JPanel column() {
        JPanel col = new JPanel();
        col.setOpaque(false);
        col.setLayout(new BoxLayout(col, BoxLayout.Y_AXIS));
        return col;
    }

    /** Places a vertically-stacked column, left-aligned and vertically centred, inside a padded wrapper. */
    private static JComponent wrap(JPanel col) {
        JPanel wrapper = new JPanel(new GridBagLayout());
        wrapper.setOpaque(false);
        wrapper.setBorder(BorderFactory.createEmptyBorder(40, 48, 40, 48));
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        // With full weights and the WEST anchor, the single cell fills the padded area, so the
        // column is centred vertically and pinned to the left.
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        col.setMaximumSize(new Dimension(620, Integer.MAX_VALUE));
        wrapper.add(col, gc);
        return wrapper;
    }

    private static JPanel buttonRow() {
        // A 12-pixel gap between buttons and none vertically, so the row is as tall as its
        // buttons.
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
        row.setOpaque(false);
        row.setAlignmentX(Component.LEFT_ALIGNMENT);
        row.setMaximumSize(new Dimension(620, 60));
        return row;
    }

    private static JComponent paragraph(String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setBorder(null);
        area.setFont(Theme.font(Font.PLAIN, 15f));
        area.setForeground(Theme.TEXT_MUTED);
        area.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Giving the area a width first makes `getPreferredSize` return the wrapped height for 540
        // pixels rather than one long line.
        area.setSize(540, Integer.MAX_VALUE);
        Dimension pref = new Dimension(540, area.getPreferredSize().height);
        // Setting preferred, maximum and minimum to the same size stops `BoxLayout` from
        // stretching or squashing the text block.
        area.setPreferredSize(pref);
        area.setMaximumSize(pref);
        area.setMinimumSize(pref);
        return area;
    }

    private static JProgressBar bar() {
        // The 0–1000 range matches the per-mille scaling in `onBytes`; `onFile` overrides the
        // maximum for the total bar.
        JProgressBar bar = new JProgressBar(0, 1000);
        bar.setAlignmentX(Component.LEFT_ALIGNMENT);
        bar.setMaximumSize(new Dimension(560, 10));
        bar.setPreferredSize(new Dimension(560, 10));
        bar.setBorderPainted(false);
        // Client properties read by FlatLaf for bar height and style; other look-and-feels ignore
        // them.
        bar.putClientProperty("JProgressBar.largeHeight", true);
        bar.putClientProperty("FlatLaf.style", "arc:999; foreground:#4f8cff");
        return bar;
    }

    private static String escape(String s) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again; "a<b" becomes "a&lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Image loadLogo(int size) {
        URL url = getClass().getResource("/fr/allaria/installer/logo.png");
        // A missing resource yields null, which `setIconImage` accepts as no icon.
        if (url == null) return null;
        // Scales the logo to a size × size square with smooth filtering, whatever the source's
        // proportions.
        return new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
    }
}
