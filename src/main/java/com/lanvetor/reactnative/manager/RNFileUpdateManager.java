/*
 * Copies js bundles into place and updates them in the background from RNConfig.updateUrl. One
 * instance per application context is shared through getInstance. initConfig must run before
 * doCheckVersionBackground, because checkVersion writes the downloaded zip to savePath/saveNameZip
 * and unzips it into savePath. Each copy is a byte-for-byte stream copy through copy and write.
 * The downloaded version number is kept by RNVersionVerdifyUtil so the same version is not fetched
 * twice.
 */
package com.lanvetor.reactnative.manager;

import android.content.Context;

import com.hxqc.util.DebugLog;
import com.lanvetor.reactnative.config.RNConfig;
import com.lanvetor.reactnative.utils.RNVersionVerdifyUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * js bundle 文件的读写与后台热更新。bundle 原样保存，不做转换。
 */
public class RNFileUpdateManager {

    private static final String TAG = "rn_update";

    private static RNFileUpdateManager instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();

    private String savePath;
    private String saveNameZip;
    private String readFileName;

    private RNFileUpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Keyed on the application context: a different one creates a fresh instance whose paths stay
     * null until initConfig is called again.
     */
    public static synchronized RNFileUpdateManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new RNFileUpdateManager(app);
        }
        return instance;
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * 读取启动目录下的 bundle 并保存为 saveFile
     */
    public void localLoadDeCodeAndSave(String readFile, String saveFile) {
        try {
            // Errors, including a missing file, are only logged; the caller gets no signal, and
            // saveFile may be absent or partly written.
            copy(new FileInputStream(readFile), new File(saveFile));
        } catch (IOException e) {
            DebugLog.e(TAG, "读取 " + readFile + " 失败: " + e);
        }
    }

    /**
     * 读取 assets 中的 bundle 并保存为 savePath/saveName
     */
    public void assetLoadDecodeAndSaveRNFile(String assetPath, String savePath, String saveName) {
        try {
            copy(context.getAssets().open(assetPath), new File(savePath, saveName));
        } catch (IOException e) {
            DebugLog.e(TAG, "读取 assets/" + assetPath + " 失败: " + e);
        }
    }

    public void deleteExistsFile(String path) {
        File file = new File(path);
        // A missing file is not an error; only a failed delete is logged.
        if (file.exists() && !file.delete()) {
            DebugLog.e(TAG, "删除失败: " + path);
        }
    }

    public void initConfig(String savePath, String saveNameZip, String readFileName) {
        this.savePath = savePath;
        this.saveNameZip = saveNameZip;
        this.readFileName = readFileName;
    }

    /**
     * 在后台线程查询更新地址：{"version": N, "url": "zip 地址"}，N 大于本地记录时下载并解压到 savePath
     */
    public void doCheckVersionBackground() {
        final String updateUrl = RNConfig.updateUrl;
        // An empty or null address turns the check off entirely, and no thread is started.
        if (updateUrl == null || updateUrl.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkVersion(updateUrl);
                } catch (Exception e) {
                    DebugLog.e(TAG, "热更新失败: " + e);
                }
            }
        }).start();
    }

    private void checkVersion(String updateUrl) throws Exception {
        JSONObject info;
        try (Response response = client.newCall(new Request.Builder().url(updateUrl).build()).execute()) {
            info = new JSONObject(response.body().string());
        }
        int version = info.getInt("version");
        RNVersionVerdifyUtil verdifyUtil = new RNVersionVerdifyUtil(context);
        // Example: a remote version of 3 against a local 2 downloads, while 2 against 2 stops
        // here. Local is 0 before any update, so any positive remote version downloads.
        if (version <= verdifyUtil.getLocalVersion()) {
            DebugLog.i(TAG, "已是最新版本: " + version);
            return;
        }
        File zip = new File(savePath, saveNameZip);
        try (Response response = client.newCall(new Request.Builder().url(info.getString("url")).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("下载失败: " + response.code());
            }
            copy(response.body().byteStream(), zip);
        }
        // The zip is deleted whether or not extraction succeeds; files already extracted before a
        // failure stay in savePath.
        try {
            unzip(zip, new File(savePath));
        } finally {
            deleteExistsFile(zip.getAbsolutePath());
        }
        // Saved only after a successful unzip, so a failed update is retried on the next check.
        verdifyUtil.saveLocalVersion(version);
        DebugLog.i(TAG, "已更新到版本 " + version + "，下次启动时生成 " + readFileName);
    }

    private void unzip(File zip, File dir) throws IOException {
        boolean hasBundle = false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Only an entry named exactly BUNDLE_NAME at the archive root counts, and the
                // check runs after all entries are written.
                hasBundle |= entry.getName().equals(RNVersionVerdifyUtil.BUNDLE_NAME);
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Creates parent folders for entries whose directory entry did not come first.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // ZipInputStream reads stop at the end of the current entry, so write
                        // copies just this entry.
                        write(in, out);
                    }
                }
            }
        }
        if (!hasBundle) {
            throw new IOException("更新包中没有 " + RNVersionVerdifyUtil.BUNDLE_NAME);
        }
    }

    private void copy(InputStream in, File target) throws IOException {
        // Both streams are closed here, including the one the caller passed in.
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            write(input, out);
        }
    }

    private void write(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
