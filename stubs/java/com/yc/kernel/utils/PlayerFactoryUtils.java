package com.yc.kernel.utils;

import com.yc.kernel.factory.PlayerFactory;

/** Stand-in for the unserved YCVideoPlayer: the factory for a kernel type number. */
public final class PlayerFactoryUtils {

    private PlayerFactoryUtils() {
    }

    public static PlayerFactory getPlayer(int type) {
        return new PlayerFactory(type);
    }
}
