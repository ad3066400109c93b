package com.yc.kernel.factory;

/**
 * Stand-in for the unserved YCVideoPlayer's player-kernel factory. The stand-in player plays with
 * the platform's VideoView, so the factory only names the kernel type the app asked for.
 */
public class PlayerFactory {

    private final int type;

    public PlayerFactory(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
