package fr.allaria.installer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * The installer's dark palette, fonts and button styles.
 */
final class Theme {

    private Theme() {}

    static final Color BG_TOP = new Color(0x141C30);
    static final Color BG_BOTTOM = new Color(0x0C1222);
    static final Color SIDEBAR_TOP = new Color(0x1A2744);
    static final Color SIDEBAR_BOT = new Color(0x0F172B);
    static final Color TEXT = new Color(0xE8EEFA);
    static final Color TEXT_MUTED = new Color(0x8D9BB8);
    static final Color ACCENT = new Color(0x4F8CFF);

    /** Derived from the look and feel's font, so no font file has to ship with the jar. */
    static Font font(int style, float size) {
        // The look and feel must be installed before the first call, since the font is read from
        // it.
        return UIManager.getFont("Label.font").deriveFont(style, size);
    }

    static JButton primaryButton(String text) {
        // Same colour as ACCENT, written as hex because the FlatLaf style string takes text, not a
        // Color.
        return button(text, "background:#4f8cff; foreground:#ffffff; borderWidth:0");
    }

    static JButton ghostButton(String text) {
        // The last two hex digits are alpha 00, so the background is fully transparent and only
        // the border and text show.
        return button(text, "background:#00000000; foreground:#e8eefa; borderColor:#33405c");
    }

    private static JButton button(String text, String style) {
        JButton button = new JButton(text);
        button.setFont(font(Font.BOLD, 14f));
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // FlatLaf-specific, like the progress bars' style in MainWindow.
        button.putClientProperty("FlatLaf.style", "arc:12; focusWidth:0; margin:9,20,9,20; " + style);
        return button;
    }
}
