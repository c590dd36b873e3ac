/*
 * Robolectric tests of a listing's photo screens: the gallery, adding a picture through the image
 * chooser and the upload service, captions and making a cover, deleting, drag reordering, and the
 * local upload records. The fake server's listing area holds each unit's photos, and photos() and
 * ids() read them back to check what the screens sent. store is a separate PhotoUploadManager over
 * the same database helper and file cache, used to seed upload rows and inspect them. grid() is
 * the usual sync point: it waits until the adapter has the expected count and the last row is
 * bound.
 */
package com.fendario.android.vr.owner.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;

import com.fendario.android.vr.owner.AppTestRule;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.system.photo.PhotoUploadService;
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus;
import com.fendario.android.vr.owner.ui.photo.view.PhotoGalleryAdapter;
import com.fendario.android.vr.owner.utils.FileUtil;
import com.google.gson.JsonArray;

import org.joda.time.DateTimeUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.fendario.android.vr.owner.AppTestRule.context;
import static com.fendario.android.vr.owner.AppTestRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {
    @Rule public AppTestRule app = new AppTestRule();

    private PhotoUploadManager store;

    /** FileProvider keeps the first test's cache folder in a static map; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // store is rebuilt before each test over the app's photo database and files, so it sees
        // the same upload rows the screens write.
        store = new PhotoUploadManager(new PhotosDatabaseOpenHelper(context()), new FileUtil(context()));
    }

    private <T extends Activity> T open(Class<T> screen, long rentalUnitId) {
        app.signIn();
        return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("RENTAL_UNIT_ID", rentalUnitId)).setup().get();
    }

    private JsonArray photos(int unit) {
        // Unit index 0 is rental unit 321001 and index 1 is 321002.
        return app.server.area("listing").getAsJsonArray("rental_units").get(unit).getAsJsonObject().getAsJsonArray("photos");
    }

    /**
     * Returns the server's photo ids in their current order as a list string, for example "[9001,
     * 9002, 9003]" before any reorder; tests compare against that exact format.
     */
    private String ids() {
        List<Integer> ids = new ArrayList<>();
        photos(0).forEach(photo -> ids.add(photo.getAsJsonObject().get("photo_id").getAsInt()));
        return ids.toString();
    }

    /** Taps a thumbnail of the listing's gallery and opens the caption screen it asks for. */
    private PhotoCaptionActivity caption(long rentalUnitId, int items, int row) {
        PhotoActivity gallery = open(PhotoActivity.class, rentalUnitId);
        // Tapping a thumbnail only asks for the caption screen, so the started intent is popped
        // and built directly.
        grid(gallery, items).getChildAt(row).performClick();
        return Robolectric.buildActivity(PhotoCaptionActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    private RecyclerView grid(Activity activity, int items) {
        RecyclerView grid = activity.findViewById(R.id.photo_recyclerview);
        // Waiting for the last position's holder too makes sure the rows are laid out before
        // callers use getChildAt or findViewHolderForAdapterPosition.
        waitUntil(() -> grid.getAdapter().getItemCount() == items && grid.findViewHolderForAdapterPosition(items - 1) != null);
        return grid;
    }

    /** A picture file as a gallery would hand it over. */
    private static Uri picture() throws Exception {
        // Writes a small fixed byte file into the app's files folder and hands it over as a file
        // URI.
        File file = new File(context().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return Uri.fromFile(file);
    }

    /** Picks a picture in the image chooser the way the gallery answers, then runs the upload the screen starts. */
    public static void pickFromGallery(Activity activity, String tag) throws Exception {
        // Idling commits the chooser dialog fragment before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        chooser.getDialog().findViewById(R.id.image_chooser_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery option must start a pick for result; receiveResult then returns the picture
        // as the result's data.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
        Intent upload = shadowOf(activity).getNextStartedService();
        // The screen may start other services first, so those are skipped until the upload
        // service's intent.
        while (!upload.getComponent().getClassName().equals(PhotoUploadService.class.getName())) {
            upload = shadowOf(activity).getNextStartedService();
        }
        // handleIntent runs the upload on the test thread, so its server calls are made before
        // this method returns.
        Robolectric.buildIntentService(PhotoUploadService.class, upload).create().handleIntent();
    }

    @Test
    public void theGalleryShowsTheCoverFirstAndAnAddedPhotoIsUploaded() throws Exception {
        PhotoActivity activity = open(PhotoActivity.class, 321001);
        RecyclerView grid = grid(activity, 3);
        // Only the first thumbnail, the cover, shows the cover indicator.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.cover_indicator).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.cover_indicator).getVisibility());
        activity.findViewById(R.id.fab).performClick();
        pickFromGallery(activity, "photoDialog");
        PhotoGalleryAdapter adapter = (PhotoGalleryAdapter) grid.getAdapter();
        // The server now has four photos while the gallery still shows the new fourth entry as
        // IN_PROGRESS.
        waitUntil(() -> photos(0).size() == 4 && adapter.getItemCount() == 4
                && adapter.getModels().get(3).getStatus() == PhotoUploadStatus.IN_PROGRESS);
        String local = adapter.getModels().get(3).getUri();
        // The entry points at the copy in the app's photo cache, not at the picked file.
        assertTrue(local.contains("tavr_photo_cache"));
        PhotoGalleryAdapter reopened = (PhotoGalleryAdapter) grid(open(PhotoActivity.class, 321001), 4).getAdapter();
        assertEquals(PhotoUploadStatus.COMPLETED, reopened.getModels().get(3).getStatus());
        // A freshly opened gallery shows the upload as COMPLETED, and its local record has been
        // removed.
        assertFalse(store.hasUpload(local));
    }

    @Test
    public void aCaptionIsSavedAndMakingACoverSendsTheNewOrder() {
        PhotoCaptionActivity activity = caption(321001, 3, 1);
        ((EditText) activity.findViewById(R.id.caption_edit_text)).setText("Sunny deck");
        activity.findViewById(R.id.caption_save).performClick();
        // The caption is compared as JSON text, so the quotes from JsonPrimitive's toString are
        // part of the expected value.
        waitUntil(() -> "\"Sunny deck\"".equals(photos(0).get(1).getAsJsonObject().get("caption").toString()));

        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.delete_photo_overflow).isVisible());
        // Making photo 9002 the cover moves it to the front: [9001, 9002, 9003] becomes [9002,
        // 9001, 9003].
        shadowOf(activity).clickMenuItem(R.id.make_cover_overflow);
        waitUntil(activity::isFinishing);
        assertEquals("[9002, 9001, 9003]", ids());
    }

    @Test
    public void aPhotoIsDeletedOnlyAboveTheListingsMinimum() {
        // Unit 321002 has a single photo, so the delete item is hidden; unit 321001 has three, so
        // its third photo can be deleted, leaving two.
        assertFalse(shadowOf(caption(321002, 1, 0)).getOptionsMenu().findItem(R.id.delete_photo_overflow).isVisible());
        PhotoCaptionActivity activity = caption(321001, 3, 2);
        shadowOf(activity).clickMenuItem(R.id.delete_photo_overflow);
        waitUntil(activity::isFinishing);
        assertEquals(2, photos(0).size());
    }

    @Test
    public void photosAreReorderedByDraggingButTheCoverCannotBePickedUp() throws Exception {
        PhotoReorderActivity activity = open(PhotoReorderActivity.class, 321001);
        RecyclerView grid = grid(activity, 3);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        // ItemTouchHelper attaches itself as the grid's last item decoration, and its callback is
        // read from the private mCallback field.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(grid.getItemDecorationAt(grid.getItemDecorationCount() - 1));
        // Shifting right by 16 keeps the drag bits of the packed flags: zero for the cover at
        // position 0, non-zero for the others.
        assertEquals(0, drag.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(0)) >> 16);
        assertTrue(drag.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(1)) >> 16 != 0);
        // Moving position 2 onto 1 and then clearing the view completes the drag, so saving sends
        // [9001, 9003, 9002].
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(2), grid.findViewHolderForAdapterPosition(1));
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(1));
        activity.findViewById(R.id.saveOrderButton).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("[9001, 9003, 9002]", ids());
    }

    @Test
    public void aFailedUploadCanBeRemovedAndStaleUploadsExpire() throws Exception {
        String failed = new FileUtil(context()).copyToCache(picture()).toString();
        // Seeds a failed upload as position 3 of 321001, so the gallery shows four entries.
        store.addUpload(321001, 3, failed, PhotoUploadStatus.FAILED, 0, null);
        PhotoActivity activity = open(PhotoActivity.class, 321001);
        RecyclerView grid = grid(activity, 4);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        // Removing the failed entry deletes both its record and its cached file.
        assertFalse(store.hasUpload(failed) || new FileUtil(context()).fileExists(Uri.parse(failed)));

        String stale = new FileUtil(context()).copyToCache(picture()).toString();
        store.addUpload(321001, 3, stale, PhotoUploadStatus.UPLOADING, 0, null);
        // This record's file does not exist; after this step hasUpload is false for it, and
        // getPendingUploads returns one entry.
        store.addUpload(321001, 4, "file:///gone.png", PhotoUploadStatus.IN_PROGRESS, 0, 77L);
        assertEquals(1, store.getPendingUploads(321001).size());
        assertTrue(store.hasUpload(stale) && !store.hasUpload("file:///gone.png"));
        // Moves the Joda clock 181,000 ms ahead; afterwards the UPLOADING record is no longer
        // held, while one pending upload is still returned.
        DateTimeUtils.setCurrentMillisOffset(181_000);
        try {
            assertEquals(1, store.getPendingUploads(321001).size());
            assertFalse(store.hasUpload(stale));
        } finally {
            // The offset is global to Joda-Time, so the system clock is restored even when an
            // assertion fails.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
