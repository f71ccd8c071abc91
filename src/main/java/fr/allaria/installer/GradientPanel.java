package fr.allaria.installer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel whose background is a vertical gradient from {@code top} to {@code bottom}.
 */
final class GradientPanel extends JPanel {

    private final Color top, bottom;

    GradientPanel(Color top, Color bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The gradient runs from y 0 to the current height, so it stretches with each resize
        // instead of repeating.
        g2.setPaint(new GradientPaint(0, 0, top, 0, getHeight(), bottom));
        g2.fillRect(0, 0, getWidth(), getHeight());
    }
}
