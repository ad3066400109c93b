/*
 * Picks the recording profile for an opened camera. selectProfile stores the camera in a field,
 * then either walks the constructor's quality types in order through firstAvailable, or, with none
 * given, tries 480p, then 720p, then high quality through firstNonNull. profile checks hasProfile
 * before calling get, so a quality the camera lacks becomes null and the search moves on.
 */
package com.webank.mbank.wecamera.f.a;

import android.media.CamcorderProfile;

import com.webank.mbank.wecamera.b.OpenedCamera;
import com.webank.mbank.wecamera.config.FeatureSelector;

import java.util.List;

/**
 * Picks a {@link CamcorderProfile} for the camera: the first available of the requested
 * quality types, else {@link CamcorderProfile#QUALITY_HIGH}.
 * Without requested types the order is
 * {@link CamcorderProfile#QUALITY_480P}->{@link CamcorderProfile#QUALITY_720P}
 * ->{@link CamcorderProfile#QUALITY_HIGH}
 */

public class CamcorderProfileSelector implements FeatureSelector {

    /**
     * Quality constants in priority order; null or an empty array selects the default order
     * starting at 480p.
     */
    private int[] profileTypes;
    private OpenedCamera camera;

    public CamcorderProfileSelector(int... profileTypes) {
        this.profileTypes = profileTypes;
    }

    @Override
    public Object select(List camcorderProfiles,
                    OpenedCamera camera) {
        return selectProfile(camcorderProfiles, camera);
    }

    public CamcorderProfile selectProfile(List<CamcorderProfile> camcorderProfiles,
                              OpenedCamera camera) {

        // Stored before any lookup because firstAvailable reads this field rather than a
        // parameter, so a direct call to firstAvailable must follow a selectProfile call.
        this.camera = camera;
        if (profileTypes != null && profileTypes.length > 0) {
            return firstAvailable(profileTypes);
        }

        // The last value fetches QUALITY_HIGH without a hasProfile check, as the final choice when
        // the three checked qualities are all null.
        return firstNonNull(profile(camera, CamcorderProfile.QUALITY_480P),
                profile(camera, CamcorderProfile.QUALITY_720P),
                profile(camera, CamcorderProfile.QUALITY_HIGH),
                CamcorderProfile.get(camera.cameraId(), CamcorderProfile.QUALITY_HIGH)
        );
    }

    private CamcorderProfile profile(OpenedCamera camera, int id) {
        return CamcorderProfile.hasProfile(camera.cameraId(), id) ?
                CamcorderProfile.get(camera.cameraId(), id) : null;
    }

    public CamcorderProfile firstAvailable(int... profileTypes) {
        if (profileTypes == null || profileTypes.length == 0) {
            return null;
        }

        // With types {QUALITY_1080P, QUALITY_720P} on a camera that has only 720p, the first pass
        // yields null and the second returns the 720p profile; with neither, QUALITY_HIGH is
        // returned.
        for (int i = 0; i < profileTypes.length; i++) {
            CamcorderProfile profile = profile(camera, profileTypes[i]);
            if (profile != null) {
                return profile;
            }
        }

        return CamcorderProfile.get(camera.cameraId(), CamcorderProfile.QUALITY_HIGH);
    }

    public CamcorderProfile firstNonNull(CamcorderProfile... profiles) {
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
