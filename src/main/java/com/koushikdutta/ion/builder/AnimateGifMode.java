/*
 * Holds integer constants selecting how a GIF is animated: not at all, continuously, or once.
 */
package com.koushikdutta.ion.builder;

public final class AnimateGifMode {
    /** No animation **/
    public static final int NO_ANIMATE = 1;
    
    /** Animate **/
    public static final int ANIMATE = 2;
    
    /** Animate once **/
    public static final int ANIMATE_ONCE = 3;
    
    protected AnimateGifMode() {
    }
}
