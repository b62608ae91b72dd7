package cn.com.valrerix.gamemaster.custorm;

import java.nio.Buffer;

/**
 * A raw frame from the shell helper. Width and height are in pixels and depth is in bits per
 * pixel.
 */
public final class ScreenFrame
{
    public Buffer pixels;
    public int width;
    public int height;
    public int depth;
    final ScreenShotUtils owner;

    public ScreenFrame(ScreenShotUtils screenShotUtils)
    {
        this.owner = screenShotUtils;
    }
}
