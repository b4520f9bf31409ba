package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the Nokia UI device API (no registry serves it): only what the game calls.
 * Under MicroEmulator the MIDP Graphics draws through a java.awt.Graphics2D, reached here by
 * its getGraphics() method, so an ARGB colour set on that one makes the next fill translucent.
 */
public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void setARGBColor(int argb) {
                g.setColor(argb);
                try {
                    Object awt = g.getClass().getMethod("getGraphics").invoke(g);
                    ((java.awt.Graphics) awt).setColor(new java.awt.Color(argb, true));
                } catch (Exception opaque) {
                    // a host without an AWT behind its Graphics keeps the plain colour
                }
            }
        };
    }
}
