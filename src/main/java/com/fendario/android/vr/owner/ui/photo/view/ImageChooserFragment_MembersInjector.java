/*
 * Holds one provider for each injected field of ImageChooserFragment and copies a value from each
 * into the fragment when injectMembers runs. Nothing is read from the providers until then, so
 * every injection asks them again. Whether two fragments get the same object depends on how each
 * provider is bound.
 */
package com.fendario.android.vr.owner.ui.photo.view;

import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.utils.FileUtil;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the tracker inherited from TrackedDialogFragment, then the fragment's own localizer,
 * fileUtil and crashLogger. All four fields are written directly.
 */
public final class ImageChooserFragment_MembersInjector implements MembersInjector<ImageChooserFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<Localizer> localizerProvider;

  private final Provider<FileUtil> fileUtilProvider;

  private final Provider<CrashLogger> crashLoggerProvider;

  public ImageChooserFragment_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<Localizer> localizerProvider,
      Provider<FileUtil> fileUtilProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    this.trackerProvider = trackerProvider;
    this.localizerProvider = localizerProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.crashLoggerProvider = crashLoggerProvider;
  }

  /**
   * Only wraps the constructor; the arguments must be in the same order as the constructor's
   * parameters.
   */
  public static MembersInjector<ImageChooserFragment> create(
      Provider<Tracker> trackerProvider,
      Provider<Localizer> localizerProvider,
      Provider<FileUtil> fileUtilProvider,
      Provider<CrashLogger> crashLoggerProvider) {
    return new ImageChooserFragment_MembersInjector(
        trackerProvider, localizerProvider, fileUtilProvider, crashLoggerProvider);
  }

  @Override
  public void injectMembers(ImageChooserFragment instance) {
    // A null fragment fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field assignment requires these four fields to be visible from this package, that is, not
    // private in the fragment.
    instance.tracker = trackerProvider.get();
    instance.localizer = localizerProvider.get();
    instance.fileUtil = fileUtilProvider.get();
    instance.crashLogger = crashLoggerProvider.get();
  }
}
