// Stands in for PictureSelector: opens the system's picker, copies what it hands back into the cache
// folder and returns the copies' paths as LocalMedia; previews pictures in a full-screen pager and
// hands video and audio to the system's viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static Context appContext;
    static int maxSelectNum = 9;
    static boolean compress;
    private final Activity activity;
    private int theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        theme = themeStyleId;
        return this;
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        ContentResolver resolver = appContext.getContentResolver();
        // Picks beyond maxSelectNum are dropped, and a pick whose copy fails is skipped, so the
        // list can be shorter than what the user chose.
        for (Uri uri : uris.subList(0, Math.min(maxSelectNum, uris.size()))) {
            String type = resolver.getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File file = new File(PictureFileUtils.getCacheDir(appContext),
                    "IMG_" + System.nanoTime() + (ext == null ? "" : "." + ext));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                continue;
            }
            // With compress set, compressPath is just the uncompressed copy, while the library
            // fills it with a compressed image.
            result.add(new LocalMedia(file.getPath(), compress ? file.getPath() : null, type == null ? "image/jpeg" : type));
        }
        return result;
    }

    public void openExternalPreview(int position, final List<LocalMedia> list) {
        final Dialog dialog = new Dialog(activity, theme);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView view = new ImageView(activity);
                Glide.with(activity).load(list.get(i).getPath()).into(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    private void view(String path, String mime) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), mime));
    }

    /**
     * Video goes to the system's viewer here, not to the library's own player.
     */
    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }
}
