/*
 * Creates four files, registers a mounted storage volume at the external storage directory, and
 * opens the search screen. The test waits until the searching dialog closes, then checks the
 * result list. The .jpg is left out, and the three books are ordered by file name whatever their
 * folder. Each long press on the first row opens its properties dialog, and that dialog's buttons
 * copy or open the book. Setup and teardown borrow ReaderScreenTest's voice-service binding and
 * release steps.
 */
package com.belvavo.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.explorer.ViewIds;
import com.ixleria.tools.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The storage search: scan, sorted list, open, copy into the book folder, properties. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @org.junit.Before
    public void bindVoiceService() {
        // Binds the voice service before any activity starts.
        new ReaderScreenTest().bindVoiceService();
    }

    @After
    public void releaseApp() {
        new ReaderScreenTest().releaseApp();
    }

    @Test
    public void searchListsOpensCopiesAndShowsProperties() throws Exception {
        // the start has made the application object, as StartActivity does
        ReaderApplication.createInstance(org.robolectric.RuntimeEnvironment.getApplication());

        // The three bytes written here are what the copy's length is compared against further
        // down.
        File umd = ReaderScreenTest.write("novels/a.umd", new byte[] { 1, 2, 3 });
        File txt = ReaderScreenTest.write("notes/deep/z.txt", "Some words.".getBytes("UTF-8"));
        ReaderScreenTest.write("notes/photo.jpg", new byte[] { 1 });
        ReaderScreenTest.write("novels/m.txt", "More words.".getBytes("UTF-8"));

        // the storage volume that Android lists for the device
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The volume is built with id "sd", the external storage directory as its path, label
        // "SD", the current user and state "mounted".
        shadowOf((android.os.storage.StorageManager) app.getSystemService(android.content.Context.STORAGE_SERVICE))
                .addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("sd", android.os.Environment.getExternalStorageDirectory(),
                        "SD", android.os.Process.myUserHandle(), "mounted").build());
        // setup() takes the activity through create, start and resume before the wait below.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        // Polls until the searching dialog is no longer showing, so the list is read only after
        // the scan has finished.
        ReaderScreenTest.await(() -> !ReaderScreenTest.dialog().isShowing()); // the searching dialog has gone
        android.widget.AbsListView list = (android.widget.AbsListView) search.get().findViewById(R.id.search_list);
        // Four files were written, but only a.umd, m.txt and z.txt are counted; photo.jpg is
        // excluded.
        assertEquals(3, list.getAdapter().getCount());
        // sorted by name, whatever their folders
        assertEquals(umd.getPath(), ((com.ixleria.explorer.FileItem) search.get().results.get(0)).getPath());
        assertEquals(txt.getPath(), ((com.ixleria.explorer.FileItem) search.get().results.get(2)).getPath());

        // a long press shows the properties; copy puts the book into the book folder, once
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The properties dialog's title is the bare file name, not its path.
        assertEquals("a.umd", ((TextView) ReaderScreenTest.dialog().findViewById(ViewIds.search_title)).getText().toString());
        ReaderScreenTest.press(IdRes.btn_negative);
        File copy = new File(BookUtil.getBookDir(), "a.umd");
        // The copy has the source's three bytes, under the same name in the book folder.
        assertEquals(3, copy.length());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ReaderScreenTest.press(IdRes.btn_negative);
        // Copying the same file a second time leaves the first copy and shows the "already exists"
        // toast.
        assertEquals(search.get().getString(R.string.search_copy_exist), ShadowToast.getTextOfLatestToast());

        // open returns the book to the bookshelf
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ReaderScreenTest.press(IdRes.btn_positive);
        assertTrue(search.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search.get()).getResultCode());
        // The result carries the searched file's own path under "bookpath", not the path of the
        // copy in the book folder.
        assertEquals(umd.getPath(), shadowOf(search.get()).getResultIntent().getStringExtra("bookpath"));
    }
}
