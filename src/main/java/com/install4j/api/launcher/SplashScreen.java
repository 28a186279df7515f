package com.install4j.api.launcher;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;

/**
 * Writes status messages on the splash screen that the launcher shows while the application
 * starts.
 */
public class SplashScreen {

    /**
     * Thrown if no splash screen is shown.
     */
    public static class ConnectionException extends Exception {
        public ConnectionException(String message) {
            super(message);
        }
    }

    private static final int MARGIN = 5;

    /**
     * Replaces the status line at the bottom of the splash screen with the message.
     */
    public static void writeMessage(String message) throws ConnectionException {
        java.awt.SplashScreen splashScreen = GraphicsEnvironment.isHeadless() ? null : java.awt.SplashScreen.getSplashScreen();
        if (splashScreen == null || !splashScreen.isVisible()) {
            throw new ConnectionException("no splash screen is shown");
        }
        Graphics2D g = splashScreen.createGraphics();
        Dimension size = splashScreen.getSize();
        int lineHeight = g.getFontMetrics().getHeight();
        int top = size.height - lineHeight - MARGIN;
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, top, size.width, lineHeight + MARGIN);
        g.setPaintMode();
        g.setColor(Color.BLACK);
        g.drawString(message, MARGIN, size.height - MARGIN - g.getFontMetrics().getDescent());
        g.dispose();
        splashScreen.update();
    }
}
