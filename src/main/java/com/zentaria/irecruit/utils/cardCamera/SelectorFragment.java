/*
 * Picks an image from the gallery for its host and hands the decoded Bitmap to the callback. When
 * the fragment is not yet added, open() only records a pending request, and onCreate then starts
 * the pick; so open() works whether it is called before or after the fragment is committed. A
 * cancelled or unreadable pick calls nothing. The callback is kept after a result, so the same
 * fragment can pick again.
 */
package com.zentaria.irecruit.utils.cardCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.InputStream;

/**
 * A fragment without a view that picks a card picture from the gallery for its host and hands it
 * to the callback; open() takes effect once the fragment is added.
 */
public class SelectorFragment extends Fragment {
    private static final int REQUEST_PICK = 1;
    private BitmapCallback callback;
    /**
     * Set by open() and cleared by pick(), so one open() starts at most one picker.
     */
    private boolean openPending;

    public static SelectorFragment newInstance() {
        return new SelectorFragment();
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    public void open() {
        openPending = true;
        if (isAdded()) {
            pick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (openPending) {
            pick();
        }
    }

    private void pick() {
        openPending = false;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = null;
            // Decode failures are caught and leave bitmap null, so the callback only receives a
            // decoded image.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && callback != null) {
                callback.onBitmapReceived(bitmap);
            }
        }
    }
}
