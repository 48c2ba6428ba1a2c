// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.platform;

import java.io.InputStream;

public class NativeImage implements AutoCloseable {
    public NativeImage(NativeImage.Format p0, int p1, int p2, boolean p3) {
    }
    public void close() {
        
    }
    public int getHeight() {
        return 0;
    }
    public int getWidth() {
        return 0;
    }
    public void setPixelABGR(int p0, int p1, int p2) {
        
    }
    public static NativeImage read(InputStream p0) {
        return null;
    }
    public int getPixelABGR(int p0, int p1) {
        return 0;
    }

    public enum Format {
        RGBA;
    
    }
}
