package com.webank.mbank.wecamera.f.a;

import android.media.CamcorderProfile;

import com.webank.mbank.wecamera.config.f;

import java.util.List;

/**
 * Picks a {@link CamcorderProfile} for the camera: the first available of the requested
 * quality types, else {@link CamcorderProfile#QUALITY_HIGH}.
 * Without requested types the order is
 * {@link CamcorderProfile#QUALITY_480P}->{@link CamcorderProfile#QUALITY_720P}
 * ->{@link CamcorderProfile#QUALITY_HIGH}
 */

public class d implements f {

    private int[] a;
    private com.webank.mbank.wecamera.b.d b;

    public d(int... profileTypes) {
        this.a = profileTypes;
    }

    @Override
    public Object b(List camcorderProfiles,
                    com.webank.mbank.wecamera.b.d camera) {
        return a(camcorderProfiles, camera);
    }

    public CamcorderProfile a(List<CamcorderProfile> camcorderProfiles,
                              com.webank.mbank.wecamera.b.d camera) {

        this.b = camera;
        if (a != null && a.length > 0) {
            return a(a);
        }

        return a(a(camera, CamcorderProfile.QUALITY_480P),
                a(camera, CamcorderProfile.QUALITY_720P),
                a(camera, CamcorderProfile.QUALITY_HIGH),
                CamcorderProfile.get(camera.b(), CamcorderProfile.QUALITY_HIGH)
        );
    }

    private CamcorderProfile a(com.webank.mbank.wecamera.b.d camera, int id) {
        return CamcorderProfile.hasProfile(camera.b(), id) ?
                CamcorderProfile.get(camera.b(), id) : null;
    }

    public CamcorderProfile a(int... profileTypes) {
        if (profileTypes == null || profileTypes.length == 0) {
            return null;
        }

        for (int i = 0; i < profileTypes.length; i++) {
            CamcorderProfile profile = a(b, profileTypes[i]);
            if (profile != null) {
                return profile;
            }
        }

        return CamcorderProfile.get(b.b(), CamcorderProfile.QUALITY_HIGH);
    }

    public CamcorderProfile a(CamcorderProfile... profiles) {
        if (profiles == null || profiles.length == 0) {
            return null;
        }

        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i] != null) {
                return profiles[i];
            }
        }

        return null;
    }
}
