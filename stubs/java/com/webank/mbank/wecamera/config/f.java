package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.b.d;

import java.util.List;

/** Stand-in for the unserved WeCamera SDK: a selector that picks one of the camera's offered values. */
public interface f {
    Object b(List values, d camera);
}
