/*
 * Test helpers that read logs/<category> under the app's files dir, returning "" when the file
 * doesn't exist.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 测试辅助：读取 files/logs 下的日志文件
 */
class LogFiles {
    static String read(Context context, String category) throws Exception {
        File file = new File(context.getFilesDir(), "logs/" + category);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * 等待后台任务写入，最多10秒
     */
    static String await(Context context, String category, String text) throws Exception {
        // Polls every 100 ms up to 100 times, then returns the last read even if the text never
        // appeared, leaving the failure to the caller's assertion.
        for (int i = 0; i < 100 && !read(context, category).contains(text); i++) {
            Thread.sleep(100);
        }
        return read(context, category);
    }
}
