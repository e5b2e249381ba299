// Stand-in for the maker's photolib ViewLargePicActivity: a tiny viewer built in code; it loads
// file:// and content:// pictures only and fetches nothing from the network.
package com.hxqc.photolib.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hxqc.photolib.model.ImageModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewLargePicActivity extends Activity {

    /** int: index of the picture shown first. */
    public static final String EXTRA_POSITION = "position";
    /** ArrayList of ImageModel (Serializable). */
    public static final String EXTRA_MODELS = "models";

    private ArrayList<ImageModel> models = new ArrayList<>();
    private int position;
    private TextView counterView;
    private ImageView imageView;
    private TextView urlView;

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
        urlView = new TextView(this);
        root.addView(counterView);
        root.addView(imageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(urlView);
        setContentView(root);
        show();
    }

    private void show() {
        if (models.isEmpty()) {
            counterView.setText("0/0");
            imageView.setImageDrawable(null);
            urlView.setText("");
            return;
        }
        counterView.setText((position + 1) + "/" + models.size());
        ImageModel model = models.get(position);
        String url = model == null ? null : model.largeUrl;
        if (url != null && (url.startsWith("file://") || url.startsWith("content://"))) {
            imageView.setImageURI(Uri.parse(url));
            urlView.setText("");
        } else {
            imageView.setImageDrawable(null);
            urlView.setText(url == null ? "" : url);
        }
    }
}
