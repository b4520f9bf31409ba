package com.nokia.mid.ui;

/** Stand-in for the Nokia UI device API (no registry serves it): only what the game calls. */
public interface DirectGraphics {
    void setARGBColor(int argb);
}
