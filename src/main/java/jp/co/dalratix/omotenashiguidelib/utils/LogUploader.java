package jp.co.dalratix.omotenashiguidelib.utils;

import android.content.Context;

import java.io.File;

import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;

/**
 * 保存されたログファイル（filesDir/omotenashi_log.zip）をサーバに送り、送れたら消す
 */
public class LogUploader {

    private static final LogUploader instance = new LogUploader();

    public static LogUploader getInstance() {
        return instance;
    }

    public void upload(Context context) {
        final File file = new File(context.getFilesDir(), "omotenashi_log.zip");
        if (file.exists() && OmotenashiGuide.getInstance().getService().sendLogTextFile(file)) {
            file.delete();
        }
    }
}
