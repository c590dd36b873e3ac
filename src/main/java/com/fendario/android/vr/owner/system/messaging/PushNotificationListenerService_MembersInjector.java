/*
 * Performs field injection on an existing PushNotificationListenerService. injectMembers writes a
 * PushNotificationTracking and a SystemNotification, taken from the two providers, directly into
 * the service's fields.
 */
package com.fendario.android.vr.owner.system.messaging;

import com.fendario.android.vr.owner.system.notification.SystemNotification;
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationListenerService_MembersInjector
    implements MembersInjector<PushNotificationListenerService> {
  private final Provider<PushNotificationTracking> pushNotificationTrackingProvider;

  private final Provider<SystemNotification> systemNotificationProvider;

  public PushNotificationListenerService_MembersInjector(
      Provider<PushNotificationTracking> pushNotificationTrackingProvider,
      Provider<SystemNotification> systemNotificationProvider) {
    this.pushNotificationTrackingProvider = pushNotificationTrackingProvider;
    this.systemNotificationProvider = systemNotificationProvider;
  }

  /**
   * Static factory equivalent to the constructor, keeping the provider order: tracking first, then
   * notification.
   */
  public static MembersInjector<PushNotificationListenerService> create(
      Provider<PushNotificationTracking> pushNotificationTrackingProvider,
      Provider<SystemNotification> systemNotificationProvider) {
    return new PushNotificationListenerService_MembersInjector(
        pushNotificationTrackingProvider, systemNotificationProvider);
  }

  @Override
  public void injectMembers(PushNotificationListenerService instance) {
    // A null target fails with NullPointerException before any provider is touched, so no
    // dependency is requested for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must be accessible from this package. Each call
    // fetches new values from the providers and overwrites whatever the fields held, and injecting
    // the same instance twice replaces both.
    instance.pushNotificationTracking = pushNotificationTrackingProvider.get();
    instance.systemNotification = systemNotificationProvider.get();
  }
}
