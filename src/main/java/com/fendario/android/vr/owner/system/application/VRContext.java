/*
 * Declares the app-wide state contract: web view domain, navigation model, inbox badge count,
 * active profile photo upload, last viewed property and logout cleanup. VRAppContext is the
 * implementation shown here.
 */
package com.fendario.android.vr.owner.system.application;

import com.fendario.android.vr.owner.dto.app.Navigation;
import com.fendario.android.vr.owner.ui.profile.model.ProfilePhotoUploadStatus;

import java.util.List;

public interface VRContext {
    String getDomain();

    void setDomain(String webViewDomain);

    List<Navigation> getV3NavModel();

    void setNavInboxNotificationCount(int navInboxNotificationCount);

    int getNavInboxNotificationCount();

    ProfilePhotoUploadStatus getActiveProfileUpload();

    void setActiveProfileUpload(ProfilePhotoUploadStatus upload);

    void setLastPropertyViewed(String id);

    void cleanupOnLogout();

    String getLastPropertyViewed();

    Long getLongLastPropertyViewed();

    void updateV3Navigation(List<Navigation> body);

}
