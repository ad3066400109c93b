package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.b.OpenedCamera;

import java.util.List;

/** Stand-in for the unserved WeCamera SDK: a selector that picks one of the camera's offered values. */
public interface FeatureSelector {
    Object select(List values, OpenedCamera camera);
}
