// Stand-in for the maker's photolib ViewLargePicActivity: a tiny viewer built in code that shows
// one picture with an "n/m" counter: file:// pictures decoded from the file, http(s) pictures
// downloaded with okhttp3. A picture that can't be had leaves the image empty and is logged.
package com.hxqc.photolib.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hxqc.photolib.model.ImageModel;
import com.hxqc.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ViewLargePicActivity extends Activity {

    /** int: index of the picture shown first. */
    public static final String EXTRA_POSITION = "position";
    /** ArrayList of ImageModel (Serializable). */
    public static final String EXTRA_MODELS = "models";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ArrayList<ImageModel> models = new ArrayList<>();
    private int position;
    private TextView counterView;
    private ImageView imageView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_MODELS);
        if (extra instanceof ArrayList) {
            models = (ArrayList<ImageModel>) extra;
        }
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (position < 0 || position >= models.size()) {
            position = 0;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        counterView = new TextView(this);
        imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        root.addView(counterView);
        root.addView(imageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        show();
    }

    private void show() {
        if (models.isEmpty()) {
            counterView.setText("0/0");
            return;
        }
        counterView.setText((position + 1) + "/" + models.size());
        ImageModel model = models.get(position);
        final String url = model == null ? null : model.largeUrl;
        if (url != null && url.startsWith("file://")) {
            File file = new File(url.substring("file://".length()));
            showBitmap(url, file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null);
        } else if (url != null && url.startsWith("http")) {
            new Thread(() -> {
                Bitmap bitmap = null;
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful()) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } catch (IOException | IllegalArgumentException e) {
                    DebugLog.e("ViewLargePic", e.toString());
                }
                final Bitmap shown = bitmap;
                runOnUiThread(() -> showBitmap(url, shown));
            }).start();
        } else {
            showBitmap(url, null);
        }
    }

    private void showBitmap(String url, Bitmap bitmap) {
        if (bitmap == null) {
            DebugLog.e("ViewLargePic", "no picture at " + url);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
