/*
 * Saves one GameText binding that pairs two paths: the target path goes in as the link and the
 * source path as the summary. doInBackground reads a Boolean flag as its first parameter and may
 * swap the paths before the binding is handed to EntitySaver.
 */
package cn.com.valrerix.gamemaster.ui;

import cn.com.valrerix.gamemaster.api.entity.GameText;
import cn.com.valrerix.gamemaster.storage.EntitySaver;
import cn.com.valrerix.gamemaster.util.BackgroundTask;

final class BindSdTask extends BackgroundTask {

    private GameText binding;
    private String sourcePath;
    private String targetPath;
    final ManualBindedSD sd;

    public BindSdTask(ManualBindedSD manualBindedSD, String sourcePath, String targetPath) {
        this.binding = new GameText();
        this.sd = manualBindedSD;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }

    @Override
    protected Object doInBackground(Object... parameter) {
        // The first parameter is a Boolean; true swaps the two paths before saving, so the
        // binding is stored the other way round.
        if ((Boolean) parameter[0]) {
            String temer = this.targetPath;
            this.targetPath = this.sourcePath;
            this.sourcePath = temer;
        }
        // After any swap, the link holds the target and the summary holds the source. With source
        // "a", target "b" and the flag true, the link becomes "a" and the summary "b".
        this.binding.setLink(this.targetPath);
        this.binding.setSummary(this.sourcePath);
        new EntitySaver(this.binding).save();
        return false;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object... parameter) {
        super.onProgressUpdate((Integer[]) parameter);
    }
}
