/*
 * Supplies the player's video cache locations and cache queries. Each of five categories gets its
 * own subdirectory under a single root. That path is built and created on the first request, then
 * reused. Cache lookups are delegated to the engine's static helpers. setCacheRoot must run before
 * the first directory getter, because a path is fixed once computed and a later root change does
 * not affect it.
 */
package app.player.media.cachedir;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.TTVideoEngine;

import app.player.api.PlayerSettings;
import app.player.api.log.PlayerLogger;
import app.player.api.model.VideoCacheTask;

import java.io.File;

//用于配置缓存文件路径
public class CacheDirConfig implements PlayerSettings.CacheDirProvider {

    /**
     * 缓存文件存放子目录
     */
    public String feedDir = "tt_video_feed";
    public String rewardFullDir = "tt_video_reward_full";
    public String brandDir = "tt_video_brand";
    public String splashDir = "tt_video_splash";
    public String defaultDir = "tt_video_default";

    /**
     * 缓存路径（合并之后）
     */
    public String feedPath = null;
    /**
     * Each path stays null until its getter first runs, and afterwards it is returned unchanged.
     */
    public String rewardFullPath = null;
    public String brandPath = null;
    public String splashPath = null;
    public String defaultPath = null;

    /**
     * 缓存目录路径
     */
    public String cacheRoot = null;

    @Override
    public void migrateCacheFiles() {
    }

    @Override
    public boolean isVideoCached(VideoCacheTask task) {
        boolean isCached = false;
        DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfoByFilePath(task.getKey(), task.filePath);
        if (cacheInfo != null) {
            PlayerLogger.log("CacheDirConstants", "isVideoCached:  mCacheSizeFromZero =", cacheInfo.mCacheSizeFromZero, "  mMediaSize=", cacheInfo.mMediaSize);
            // A video counts as cached only when the bytes held from offset zero equal the full
            // media size. For example, 3 MB cached of 5 MB gives false. When the engine has no
            // info, the result is also false.
            isCached = (cacheInfo.mCacheSizeFromZero == cacheInfo.mMediaSize);
        }
        return isCached;
    }

    @Override
    public void setCacheRoot(String path) {
        // Paths that were already built keep the old root.
        this.cacheRoot = path;
    }

    @Override
    public long getCacheFileSize(VideoCacheTask task) {
        // The lookup uses only the task's key; unlike isVideoCached, the file path plays no part.
        long cacheFileSize = TTVideoEngine.getCacheFileSize(task.getKey());
        return cacheFileSize;
    }

    @Override
    public String getFeedCacheDir() {
        if (feedPath == null) {
            // If cacheRoot was never set, the concatenation gives "null" followed by the separator
            // and subdirectory, which is a relative path.
            feedPath = cacheRoot + File.separator + feedDir;
            File cacheDir = new File(feedPath);
            if (!cacheDir.exists()) {
                // The result of mkdirs is not checked, so the path is stored and returned even if
                // creation fails.
                cacheDir.mkdirs();
            }
        }
        return feedPath;
    }

    @Override
    public String getRewardFullCacheDir() {
        if (rewardFullPath == null) {
            rewardFullPath = cacheRoot + File.separator + rewardFullDir;
            File cacheDir = new File(rewardFullPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return rewardFullPath;
    }

    @Override
    public String getBrandCacheDir() {
        if (brandPath == null) {
            brandPath = cacheRoot + File.separator + brandDir;
            File cacheDir = new File(brandPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return brandPath;
    }

    @Override
    public String getSplashCacheDir() {
        if (splashPath == null) {
            splashPath = cacheRoot + File.separator + splashDir;
            File cacheDir = new File(splashPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return splashPath;
    }

    //默认 缓存路径
    @Override
    public String getDefaultCacheDir() {
        // This follows the same lazy build-and-create pattern as the other four getters.
        if (defaultPath == null) {
            defaultPath = cacheRoot + File.separator + defaultDir;
            File cacheDir = new File(defaultPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return defaultPath;
    }

}
